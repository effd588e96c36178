package com.core.justmoveit.server;

import com.core.justmoveit.Config;
import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The one capture rule that cut, copy, delete and pickup share.
 */
public final class StructureCapture {

    /**
     * The captured blocks, each positioned relative to min. The list is a mutable ArrayList
     * because RotateStructurePacket replaces its elements in place once it is stored.
     */
    public record Captured(List<BlockData> blocks, BlockPos min) {}

    private StructureCapture() {}

    /**
     * Reads the inclusive box between the two corners, given in either order. Returns null after
     * telling the player why the box was refused.
     */
    public static Captured capture(ServerPlayer player, BlockPos start, BlockPos end, String operation) {
        ServerLevel level = player.serverLevel();
        BlockPos min = new BlockPos(
            Math.min(start.getX(), end.getX()),
            Math.min(start.getY(), end.getY()),
            Math.min(start.getZ(), end.getZ())
        );
        BlockPos max = new BlockPos(
            Math.max(start.getX(), end.getX()),
            Math.max(start.getY(), end.getY()),
            Math.max(start.getZ(), end.getZ())
        );
        if (!allows(player, min, max))
            return null;

        List<BlockData> blocks = new ArrayList<>();
        int nonAir = 0;
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir())
                continue;
            if (++nonAir > Config.MAX_BLOCK_COUNT.get()) {
                player.displayClientMessage(Component.translatable("message.justmoveit.too_many_blocks",
                        Config.MAX_BLOCK_COUNT.get()), true);
                return null;
            }
            // Bedrock counts toward the limit but stays where it is, so it is neither stored nor
            // removed.
            if (state.is(Blocks.BEDROCK) && !Config.ALLOW_BEDROCK_RELOCATION.get())
                continue;

            CompoundTag nbt = null;
            if (Config.PRESERVE_BLOCK_ENTITIES.get()) {
                BlockEntity be = level.getBlockEntity(pos);
                if (be != null) {
                    nbt = be.saveWithFullMetadata(level.registryAccess());
                }
            }
            blocks.add(new BlockData(state, pos.subtract(min), nbt));
        }

        if (Config.LOG_STRUCTURE_OPERATIONS.get()) {
            JustMoveIt.LOGGER.info("JustMoveIt {}: captured {} blocks from {} to {}", operation, blocks.size(), min, max);
        }
        return new Captured(blocks, min);
    }

    /**
     * Whether the inclusive box from min to max keeps within the size limits and, when the config
     * asks for it, lies in loaded chunks. Tells the player why when it does not.
     */
    public static boolean allows(ServerPlayer player, BlockPos min, BlockPos max) {
        int sizeX = max.getX() - min.getX() + 1;
        int sizeY = max.getY() - min.getY() + 1;
        int sizeZ = max.getZ() - min.getZ() + 1;

        if (sizeX > Config.MAX_SELECTION_SIZE_X.get() || sizeY > Config.MAX_SELECTION_SIZE_Y.get()
                || sizeZ > Config.MAX_SELECTION_SIZE_Z.get()) {
            player.displayClientMessage(Component.translatable("message.justmoveit.selection_too_large",
                    sizeX, sizeY, sizeZ, Config.MAX_SELECTION_SIZE_X.get(), Config.MAX_SELECTION_SIZE_Y.get(),
                    Config.MAX_SELECTION_SIZE_Z.get()), true);
            return false;
        }

        if (Config.REQUIRE_LOADED_CHUNKS.get() && !player.serverLevel().hasChunksAt(min, max)) {
            player.displayClientMessage(Component.translatable("message.justmoveit.area_not_loaded"), true);
            return false;
        }
        return true;
    }

    /**
     * Sets every captured block to air with flag 18, as UndoStructurePacket sets blocks.
     */
    public static void remove(ServerLevel level, Captured captured) {
        for (BlockData block : captured.blocks()) {
            BlockPos pos = captured.min().offset(block.relativePos);
            // A container whose data was kept is emptied first, or the game would also drop its
            // items on the ground when the block goes, duplicating them.
            if (block.blockEntityData != null) {
                Clearable.tryClear(level.getBlockEntity(pos));
            }
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 18);
        }
    }
}
