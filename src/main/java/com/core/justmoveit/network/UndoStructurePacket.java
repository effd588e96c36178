/*
 * Sends a structure's UUID as a network payload and, on the server, puts the stored blocks of that
 * structure back at their saved original position. The handler reads the origin and the block list
 * from StructureStorage for the player's level. It then places the blocks in two passes, solid
 * ones first and support-dependent ones second. Saved block entity data is loaded only after every
 * block is placed. The handler then runs neighbour and shape updates, sends client syncs and tells
 * the player the result.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The payload carries only the key into StructureStorage; the position and blocks are looked up
 * when it is handled, not sent over the network.
 */
public record UndoStructurePacket(
        UUID structureId
) implements CustomPacketPayload {

    public static final Type<UndoStructurePacket> TYPE = new Type<>(
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                    "justmoveit",
                    "undo_structure"
            )
    );

    /**
     * The codec writes and reads the single UUID, so any field added later must be written and
     * read in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, UndoStructurePacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        buf.writeUUID(packet.structureId);
                    },
                    buf -> new UndoStructurePacket(
                            buf.readUUID()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UndoStructurePacket packet, IPayloadContext context) {
        // The work is queued onto the main game thread so the world is not changed from the
        // network thread; contexts whose player is not a ServerPlayer are ignored.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            JustMoveIt.LOGGER.info("JustMoveIt UndoStructurePacket.handle: structureId={}",
                    packet.structureId
            );

            ServerLevel level = player.serverLevel();
            StructureStorage storage = StructureStorage.get(level);

            BlockPos originalPos = storage.getOriginalPosition(packet.structureId);
            // A missing origin only logs an error and gives the player no message, unlike a
            // missing block list below.
            if (originalPos == null) {
                JustMoveIt.LOGGER.error("JustMoveIt Undo: original position not found!");
                return;
            }

            List<BlockData> blocks = storage.getStructure(packet.structureId, true);
            if (blocks == null) {
                JustMoveIt.LOGGER.error("JustMoveIt Undo: structure {} not found in storage!", packet.structureId);
                player.displayClientMessage(Component.literal("§cError: Cannot undo - structure not found!"), true);
                return;
            }

            JustMoveIt.LOGGER.info("JustMoveIt Undo: restoring {} blocks to original position", blocks.size());

            List<BlockData> solidBlocks = new ArrayList<>();
            List<BlockData> attachableBlocks = new ArrayList<>();

            for (BlockData blockData : blocks) {
                BlockState state = blockData.state;
                Block block = state.getBlock();

                // Blocks that need something next to or below them are found by block tag or by
                // block class; for example a torch or a carpet goes to the attachable list, stone
                // goes to the solid list.
                boolean isAttachable = state.is(BlockTags.CROPS) ||
                        state.is(BlockTags.SAPLINGS) ||
                        state.is(BlockTags.FLOWERS) ||
                        state.is(BlockTags.DOORS) ||
                        state.is(BlockTags.WOODEN_DOORS) ||
                        state.is(BlockTags.BUTTONS) ||
                        state.is(BlockTags.WOODEN_BUTTONS) ||
                        state.is(BlockTags.RAILS) ||
                        state.is(BlockTags.PRESSURE_PLATES) ||
                        block instanceof net.minecraft.world.level.block.TorchBlock ||
                        block instanceof net.minecraft.world.level.block.BedBlock ||
                        block instanceof net.minecraft.world.level.block.SugarCaneBlock ||
                        block instanceof net.minecraft.world.level.block.CactusBlock ||
                        block instanceof net.minecraft.world.level.block.LeverBlock ||
                        block instanceof net.minecraft.world.level.block.SnowLayerBlock ||
                        block instanceof net.minecraft.world.level.block.CarpetBlock ||
                        block instanceof net.minecraft.world.level.block.BaseCoralPlantBlock ||
                        block instanceof net.minecraft.world.level.block.BambooStalkBlock ||
                        block instanceof net.minecraft.world.level.block.VineBlock ||
                        block instanceof net.minecraft.world.level.block.LadderBlock ||
                        block instanceof net.minecraft.world.level.block.SignBlock ||
                        block instanceof net.minecraft.world.level.block.BannerBlock;

                if (isAttachable) {
                    attachableBlocks.add(blockData);
                } else {
                    solidBlocks.add(blockData);
                }
            }

            // Solid blocks are placed before the blocks that attach to them
            for (BlockData blockData : solidBlocks) {
                // Stored positions are relative to the origin, so an origin of (10, 64, 5) with a
                // relative position of (1, 0, 2) places the block at (11, 64, 7).
                BlockPos worldPos = originalPos.offset(blockData.relativePos);
                // Both placement passes use flag value 18, and neighbour updates for the whole
                // structure are done in a later pass.
                level.setBlock(worldPos, blockData.state, 18);
            }

            for (BlockData blockData : attachableBlocks) {
                BlockPos worldPos = originalPos.offset(blockData.relativePos);
                level.setBlock(worldPos, blockData.state, 18);
            }

            // Block entity data is applied only after both placement passes, because a block
            // entity exists only once its block is in the world; positions where none was created
            // are skipped.
            for (BlockData blockData : blocks) {
                if (blockData.blockEntityData != null) {
                    BlockPos worldPos = originalPos.offset(blockData.relativePos);
                    BlockEntity be = level.getBlockEntity(worldPos);

                    if (be != null) {
                        // The stored tag is copied so the saved data is not changed, and x, y and
                        // z are overwritten so the loaded entity sits at its restored position,
                        // not where it was captured.
                        CompoundTag nbtToLoad = blockData.blockEntityData.copy();
                        nbtToLoad.putInt("x", worldPos.getX());
                        nbtToLoad.putInt("y", worldPos.getY());
                        nbtToLoad.putInt("z", worldPos.getZ());
                        be.loadWithComponents(nbtToLoad, level.registryAccess());
                        be.setChanged();
                    }
                }
            }

            // Neighbour notifications and shape updates run once every block is back, so
            // connecting blocks see their final neighbours rather than a half-rebuilt structure.
            for (BlockData blockData : blocks) {
                BlockPos worldPos = originalPos.offset(blockData.relativePos);
                BlockState state = level.getBlockState(worldPos);
                level.blockUpdated(worldPos, state.getBlock());
                state.updateNeighbourShapes(level, worldPos, Block.UPDATE_ALL);
            }

            // A separate final pass pushes each restored block state to clients.
            for (BlockData blockData : blocks) {
                BlockPos worldPos = originalPos.offset(blockData.relativePos);
                BlockState state = level.getBlockState(worldPos);
                level.sendBlockUpdated(worldPos, state, state, Block.UPDATE_ALL);
            }

            player.displayClientMessage(
                    Component.literal("§aUndo successful! Restored " + blocks.size() + " blocks."),
                    true
            );
        });
    }
}
