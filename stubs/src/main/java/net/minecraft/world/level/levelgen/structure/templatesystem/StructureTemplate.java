// Stand-in for the game's StructureTemplate (Minecraft 1.21.1), not the real game: a box of blocks
// saved in the game's structure .nbt layout (size, palette, blocks, entities, DataVersion).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private Vec3i size = Vec3i.ZERO;

    /** Copies the box at pos; blocks of toIgnore are left out, block entities saved with their id. */
    public void fillFromWorld(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        // withEntities is ignored here and no entities are captured, unlike the game, which
        // collects them when it is true.
        if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) {
            return;
        }
        this.size = size;
        blocks.clear();
        BlockPos max = pos.offset(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
        for (BlockPos at : BlockPos.betweenClosed(pos, max)) {
            BlockState state = level.getBlockState(at);
            if (toIgnore == null || !state.is(toIgnore)) {
                BlockEntity be = level.getBlockEntity(at);
                blocks.add(new StructureBlockInfo(at.subtract(pos), state, be == null ? null : be.saveWithId(level.registryAccess())));
            }
        }
    }

    public Vec3i getSize() {
        return size;
    }

    public CompoundTag save(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo info : blocks) {
            if (!palette.contains(info.state())) {
                palette.add(info.state());
            }
            CompoundTag entry = new CompoundTag();
            entry.put("pos", ints(info.pos().getX(), info.pos().getY(), info.pos().getZ()));
            entry.putInt("state", palette.indexOf(info.state()));
            if (info.nbt() != null) {
                entry.put("nbt", info.nbt().copy());
            }
            blockList.add(entry);
        }
        ListTag paletteList = new ListTag();
        palette.forEach(s -> paletteList.add(NbtUtils.writeBlockState(s)));
        tag.put("size", ints(size.getX(), size.getY(), size.getZ()));
        tag.put("palette", paletteList);
        tag.put("blocks", blockList);
        // Always empty here; the game writes its captured entities and stamps its running data
        // version rather than a fixed one.
        tag.put("entities", new ListTag());
        tag.putInt("DataVersion", 3955);
        return tag;
    }

    public void load(HolderGetter<Block> blockGetter, CompoundTag tag) {
        blocks.clear();
        ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        // Only the first of several palettes is read and entities are skipped here, while the game
        // loads all of both.
        ListTag paletteTag = tag.contains("palettes", Tag.TAG_LIST)
                ? tag.getList("palettes", Tag.TAG_LIST).getList(0) : tag.getList("palette", Tag.TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(NbtUtils.readBlockState(blockGetter, paletteTag.getCompound(i)));
        }
        ListTag blockList = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.getCompound(i);
            ListTag p = entry.getList("pos", Tag.TAG_INT);
            // A state index outside the palette throws here; the game falls back to air.
            blocks.add(new StructureBlockInfo(new BlockPos(p.getInt(0), p.getInt(1), p.getInt(2)),
                    palette.get(entry.getInt("state")), entry.contains("nbt") ? entry.getCompound("nbt") : null));
        }
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int v : values) {
            list.add(IntTag.valueOf(v));
        }
        return list;
    }

    /** Mirrors the position, then turns it about the pivot, as the game places structures. */
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = pos.getX();
        int z = pos.getZ();
        if (mirror == Mirror.LEFT_RIGHT) {
            z = -z;
        } else if (mirror == Mirror.FRONT_BACK) {
            x = -x;
        }
        int px = pivot.getX();
        int pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, pos.getY(), px + pz - x);
            case CLOCKWISE_90 -> new BlockPos(px + pz - z, pos.getY(), pz - px + x);
            case CLOCKWISE_180 -> new BlockPos(px + px - x, pos.getY(), pz + pz - z);
            default -> new BlockPos(x, pos.getY(), z);
        };
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
