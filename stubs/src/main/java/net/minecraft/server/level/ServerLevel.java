// Stand-in for the game's ServerLevel (Minecraft 1.21.1), not the real game: the authoritative
// world. Each block it changes is copied to the client's level, as the game's sync does; changed
// blocks and saved data are written to the world folder when the game saves.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final Path worldFolder;
    private final DimensionDataStorage dataStorage;
    private final Level client;

    public ServerLevel(Path worldFolder, Level client) throws IOException {
        this.worldFolder = worldFolder;
        this.client = client;
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"), registryAccess());
        Path blocks = worldFolder.resolve("blocks.dat");
        if (Files.exists(blocks)) {
            ListTag list = NbtIo.readCompressed(blocks, NbtAccounter.unlimitedHeap()).getList("Blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.getCompound(i);
                BlockPos pos = BlockPos.of(entry.getLong("Pos"));
                setBlock(pos, NbtUtils.readBlockState(registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.BLOCK), entry.getCompound("State")), 3);
                if (entry.contains("Nbt") && getBlockEntity(pos) != null) {
                    getBlockEntity(pos).loadWithComponents(entry.getCompound("Nbt"), registryAccess());
                }
            }
        }
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    /** A single-player game has no spawn protection, so only the default world border limits it. */
    @Override
    public boolean mayInteract(Player player, BlockPos pos) {
        return pos.getX() >= -29999984 && pos.getX() < 29999984 && pos.getZ() >= -29999984 && pos.getZ() < 29999984;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!super.setBlock(pos, state, flags)) {
            return false;
        }
        client.setBlock(pos, state, flags);
        return true;
    }

    /** Writes the changed blocks, their block entities and the saved data. */
    public void save() throws IOException {
        ListTag list = new ListTag();
        changed.forEach((pos, state) -> {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", pos.asLong());
            entry.put("State", NbtUtils.writeBlockState(state));
            BlockEntity be = getBlockEntity(pos);
            if (be != null) {
                entry.put("Nbt", be.saveWithFullMetadata(registryAccess()));
            }
            list.add(entry);
        });
        CompoundTag root = new CompoundTag();
        root.put("Blocks", list);
        Files.createDirectories(worldFolder);
        NbtIo.writeCompressed(root, worldFolder.resolve("blocks.dat"));
        dataStorage.save();
    }
}
