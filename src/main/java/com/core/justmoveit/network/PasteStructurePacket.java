/*
 * Lets a client ask the server to place a stored structure at a chosen position, rotated and
 * mirrored as requested. The codec sends the structure id, the target position and, behind a
 * presence flag, only the rotation and mirror of the placement settings. The handler looks the
 * blocks up in StructureStorage and transforms each relative position and block state. It skips
 * positions the player may not change, sets the remaining blocks and reloads saved block-entity
 * data at the new positions. It ends by telling the player how many blocks were placed.
 */
package com.core.justmoveit.network;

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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to paste a previously copied structure.
 */
public record PasteStructurePacket(
    UUID structureId,
    BlockPos targetPos,
    StructurePlaceSettings settings
) implements CustomPacketPayload {

    public static final Type<PasteStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "paste_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, PasteStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeUUID(packet.structureId);
            buf.writeBlockPos(packet.targetPos);
            // A boolean flag marks whether settings follow, so a null settings survives the trip;
            // only rotation and mirror are carried, and every other field of
            // StructurePlaceSettings is left out.
            if (packet.settings != null) {
                buf.writeBoolean(true);
                buf.writeEnum(packet.settings.getRotation());
                buf.writeEnum(packet.settings.getMirror());
            } else {
                buf.writeBoolean(false);
            }
        },
        buf -> {
            UUID id = buf.readUUID();
            BlockPos pos = buf.readBlockPos();
            StructurePlaceSettings settings = null;
            if (buf.readBoolean()) {
                // Apart from the two fields read back, the rebuilt settings holds the defaults of
                // a new StructurePlaceSettings.
                settings = new StructurePlaceSettings();
                settings.setRotation(buf.readEnum(Rotation.class));
                settings.setMirror(buf.readEnum(Mirror.class));
            }
            return new PasteStructurePacket(id, pos, settings);
        }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(PasteStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            StructureStorage storage = StructureStorage.get(level);
            List<BlockData> blocks = storage.getStructure(packet.structureId, true);

            // Null and empty lists both end the paste before any block is changed.
            if (blocks == null || blocks.isEmpty()) {
                player.displayClientMessage(
                    Component.translatable("message.justmoveit.structure_not_found"), true);
                return;
            }

            // Missing settings mean no rotation and no mirror, so the blocks keep their stored
            // layout and facings.
            Rotation rotation = packet.settings != null ? packet.settings.getRotation() : Rotation.NONE;
            Mirror mirror = packet.settings != null ? packet.settings.getMirror() : Mirror.NONE;

            int placed = 0;
            for (BlockData blockData : blocks) {
                BlockPos relPos = blockData.relativePos;

                // Apply rotation to relative position
                BlockPos rotatedRel = relPos.rotate(rotation);

                // Apply mirror: LEFT_RIGHT flips north and south (z) and FRONT_BACK east and west
                // (x), the axes along which BlockState.mirror turns the blocks' facings.
                if (mirror == Mirror.FRONT_BACK) {
                    // Rotation is applied before the mirror. For example, relative (2,0,1) becomes
                    // (-1,0,2) after CLOCKWISE_90, and FRONT_BACK then turns it into (1,0,2).
                    rotatedRel = new BlockPos(-rotatedRel.getX(), rotatedRel.getY(), rotatedRel.getZ());
                } else if (mirror == Mirror.LEFT_RIGHT) {
                    rotatedRel = new BlockPos(rotatedRel.getX(), rotatedRel.getY(), -rotatedRel.getZ());
                }

                // Calculate world position
                BlockPos worldPos = packet.targetPos.offset(rotatedRel);
                // The client picks the target, so no block goes where this player may not change
                // the world: outside the loaded chunks, the world border or spawn protection.
                if (!level.isLoaded(worldPos) || !level.mayInteract(player, worldPos))
                    continue;

                // Apply rotation and mirror to block state
                BlockState state = blockData.state.rotate(rotation).mirror(mirror);

                // setBlock returns false when the same state is already there, so placed counts
                // only real changes, and block-entity data is loaded only for those positions.
                if (level.setBlock(worldPos, state, Block.UPDATE_ALL)) {
                    placed++;

                    // Restore block entity data with new position
                    if (blockData.blockEntityData != null) {
                        // The block entity is fetched after setBlock because placing the state
                        // creates it; a state without one leaves be null, and the saved data goes
                        // unused.
                        BlockEntity be = level.getBlockEntity(worldPos);
                        if (be != null) {
                            CompoundTag nbtToLoad = blockData.blockEntityData.copy();
                            // The stored tag still holds the coordinates it was captured at, so x,
                            // y and z are overwritten on a copy, which leaves blockData intact for
                            // later pastes.
                            nbtToLoad.putInt("x", worldPos.getX());
                            nbtToLoad.putInt("y", worldPos.getY());
                            nbtToLoad.putInt("z", worldPos.getZ());
                            // loadWithComponents needs the registry access to decode
                            // registry-bound data such as item components.
                            be.loadWithComponents(nbtToLoad, level.registryAccess());
                            be.setChanged();
                        }
                    }
                }
            }

            // placed can be lower than the block count when positions were skipped or already held
            // the same state.
            player.displayClientMessage(
                Component.translatable("message.justmoveit.pasted_blocks", placed), true);
        });
    }
}
