/*
 * Sends the Paste and Rotate payloads straight from the test and checks what the server does with
 * them. Paste takes an id that StructureStorage returned for stored blocks, a target position and
 * optional place settings. Rotate turns a stored structure, and after ticks the client's ghost
 * preview shows the turned shape. shape() moves positions so their min corner is at 0,0,0, so that
 * two layouts can be compared wherever they sit.
 */
package com.core.justmoveit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.network.PasteStructurePacket;
import com.core.justmoveit.network.RotateStructurePacket;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 15 and 16: the server calls that no key sends, Paste and Rotate with its sync. */
class ServerCallsTest extends GameSession {
    @BeforeAll
    static void boot() throws Exception {
        start();
    }

    @Test
    void pastePlacesAStoredStructureTurnedAndMirrored() {
        CompoundTag chest = new CompoundTag();
        chest.putString("id", "minecraft:chest");
        chest.putString("Text", "hello");
        // Positions are relative: the chest is at the origin with its text, the stone is one east,
        // and the furnace is one south, facing north toward the chest.
        UUID id = StructureStorage.get(Game.server()).storeStructure(new ArrayList<>(List.of(
                new BlockData(Blocks.CHEST.defaultBlockState(), BlockPos.ZERO, chest),
                new BlockData(Blocks.STONE.defaultBlockState(), new BlockPos(1, 0, 0), null),
                new BlockData(Blocks.FURNACE.defaultBlockState().setValue(FurnaceBlock.FACING, Direction.NORTH), new BlockPos(0, 0, 1), null))), null);
        // After the quarter turn and the mirror, the stone ends one south of the chest and the
        // furnace one east of it, as the expected lines show.
        PacketDistributor.sendToServer(new PasteStructurePacket(id, new BlockPos(10, -60, 10),
                new StructurePlaceSettings().setRotation(Rotation.CLOCKWISE_90).setMirror(Mirror.FRONT_BACK)));
        // One tick is enough for the server to handle the payload and report.
        assertEquals("[action bar] Placed 3 blocks", last("tick"));
        // The furnace faced the chest, and still does once turned and mirrored east to west.
        assertEquals(List.of("block 10 -60 10 minecraft:chest {Text:\"hello\"}", "block 10 -60 11 minecraft:stone",
                "block 11 -60 10 minecraft:furnace[facing=west] {}"), blocks(8, -60, 8, 12, -60, 12));

        // Nothing goes outside the loaded chunks.
        id = StructureStorage.get(Game.server()).storeStructure(new ArrayList<>(List.of(
                new BlockData(Blocks.STONE.defaultBlockState(), BlockPos.ZERO, null))), null);
        // Null settings are accepted, and a target this far out lies outside the loaded chunks, so
        // nothing is placed.
        PacketDistributor.sendToServer(new PasteStructurePacket(id, new BlockPos(1000, -60, 1000), null));
        assertEquals("[action bar] Placed 0 blocks", last("tick"));
        assertEquals(List.of(), blocks(1000, -60, 1000, 1000, -60, 1000));
    }

    @Test
    void rotateTurnsTheStoredStructureAndItsPreview() throws Exception {
        // The extra stone at 2,-60,31 makes an L, which a quarter turn visibly changes; the check
        // after the rotate depends on that.
        run("fill 0 -60 30 2 -60 30 minecraft:stone", "setblock 2 -60 31 minecraft:stone", "key m");
        select(new BlockPos(0, -60, 30), new BlockPos(2, -60, 31));
        // C copies the L, save writes the world data, and the look and right-click aim the copy so
        // that its ghosts are drawn.
        run("key c", "tick", "save", "tp 20.5 -60 40.5", "look 23 -61 44", "click right");
        // The stored structure's id is read from the saved world data, since nothing else shows it
        // to the test.
        CompoundTag saved = NbtIo.readCompressed(gameDir.resolve("saves/world/data/justmoveit_structures.dat"), NbtAccounter.unlimitedHeap());
        UUID id = saved.getCompound("data").getList("Structures", 10).getCompound(0).getUUID("Id");
        List<BlockPos> before = ghosts();

        PacketDistributor.sendToServer(new RotateStructurePacket(id, Rotation.CLOCKWISE_90));
        // Two ticks let the payload reach the server and the turned structure come back to the
        // preview.
        run("tick", "tick");
        List<BlockPos> after = ghosts();
        // Each ghost is turned by mapping x, z to -z, x. For example, the L's cells
        // (0,0),(1,0),(2,0),(2,1) become (0,0),(0,1),(0,2),(-1,2), which shift to
        // (1,0),(1,1),(1,2),(0,2). Only the shapes are compared, because the pivot of the turn is
        // not checked.
        assertEquals(shape(before.stream().map(p -> new BlockPos(-p.getZ(), p.getY(), p.getX())).toList()), shape(after));
        assertNotEquals(shape(before), shape(after));
        run("key p", "tick");
        // The placed blocks have to sit exactly where the turned ghosts were drawn.
        assertEquals(after, blocks(10, -60, 30, 30, -60, 50).stream().map(GameSession::pos).sorted().toList());
    }

    /** The positions moved so that their min corner is at 0, 0, 0. */
    static List<BlockPos> shape(List<BlockPos> positions) {
        // The min is taken on each axis separately, so it need not be one of the positions. An
        // empty list gives 0,0,0 and stays empty.
        BlockPos min = new BlockPos(positions.stream().mapToInt(BlockPos::getX).min().orElse(0),
                positions.stream().mapToInt(BlockPos::getY).min().orElse(0), positions.stream().mapToInt(BlockPos::getZ).min().orElse(0));
        // Sorting makes the comparison independent of the order the positions came in.
        return positions.stream().map(p -> p.subtract(min)).sorted().toList();
    }
}
