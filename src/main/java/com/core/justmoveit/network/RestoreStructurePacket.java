/*
 * Puts a stored structure back at the position it was taken from, or discards it if the stored
 * entry is a copy. The handler runs on the server thread and reads the origin and the blocks from
 * StructureStorage. It sets each block at the origin plus its relative position, with no rotation
 * or mirror, and reloads block-entity data at the new coordinates before reporting the count to
 * the player.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to restore a structure to its original position.
 */
public record RestoreStructurePacket(UUID structureId) implements CustomPacketPayload {

    public static final Type<RestoreStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "restore_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, RestoreStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeUUID(packet.structureId),
        buf -> new RestoreStructurePacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(RestoreStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            StructureStorage storage = StructureStorage.get(level);

            // If this is a copy, discard it.
            if (storage.isCopyMode(packet.structureId)) {
                // No block is placed for a copy: the handler returns right after clearing it, and
                // the player gets no message.
                storage.clearStructure(packet.structureId);
                return;
            }

            BlockPos originalPos = storage.getOriginalPosition(packet.structureId);
            // The origin is checked before the blocks, so an unknown origin is reported even when
            // blocks are stored.
            if (originalPos == null) {
                player.displayClientMessage(
                    Component.literal("§cCannot restore - original position unknown"), true);
                return;
            }

            List<BlockData> blocks = storage.getStructure(packet.structureId, true);
            // A null list and an empty list both count as not found, and nothing in the world
            // changes.
            if (blocks == null || blocks.isEmpty()) {
                player.displayClientMessage(
                    Component.literal("§cCannot restore - structure not found"), true);
                return;
            }

            JustMoveIt.LOGGER.info("JustMoveIt RestoreStructurePacket: Restoring {} blocks at {}", blocks.size(), originalPos);

            // Replace blocks at original position
            for (BlockData blockData : blocks) {
                BlockPos worldPos = originalPos.offset(blockData.relativePos);
                
                // UPDATE_ALL updates neighbours and notifies clients
                level.setBlock(worldPos, blockData.state, Block.UPDATE_ALL);

                // Restore block entity data
                if (blockData.blockEntityData != null) {
                    // The entity is fetched after setBlock so that the one created for the new
                    // state receives the data; the coordinates are replaced on a copy of the tag,
                    // which leaves the stored list untouched.
                    BlockEntity be = level.getBlockEntity(worldPos);
                    if (be != null) {
                        CompoundTag nbtToLoad = blockData.blockEntityData.copy();
                        nbtToLoad.putInt("x", worldPos.getX());
                        nbtToLoad.putInt("y", worldPos.getY());
                        nbtToLoad.putInt("z", worldPos.getZ());
                        be.loadWithComponents(nbtToLoad, level.registryAccess());
                        be.setChanged();
                    }
                }
            }

            // The count reported is the size of the list, not the number of setBlock calls that
            // actually changed a block.
            player.displayClientMessage(
                Component.translatable("message.justmoveit.restored_blocks", blocks.size()), true);
        });
    }
}
