package com.core.justmoveit.network;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to turn a stored structure in place.
 */
public record RotateStructurePacket(UUID structureId, Rotation rotation) implements CustomPacketPayload {

    public static final Type<RotateStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "rotate_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, RotateStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeUUID(packet.structureId);
            buf.writeEnum(packet.rotation);
        },
        buf -> new RotateStructurePacket(buf.readUUID(), buf.readEnum(Rotation.class))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(RotateStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            StructureStorage storage = StructureStorage.get(player.serverLevel());

            List<BlockData> blocks = storage.getStructure(packet.structureId, false);
            if (blocks == null) {
                player.displayClientMessage(
                    Component.translatable("message.justmoveit.structure_not_found"), true);
                return;
            }

            // Turning about the origin can give negative positions, so the lowest turned corner
            // is found first and every block is shifted by it, back to a 0,0,0 min corner.
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            for (BlockData block : blocks) {
                BlockPos pos = StructureTemplate.transform(block.relativePos, Mirror.NONE, packet.rotation, BlockPos.ZERO);
                minX = Math.min(minX, pos.getX());
                minY = Math.min(minY, pos.getY());
                minZ = Math.min(minZ, pos.getZ());
            }
            for (int i = 0; i < blocks.size(); i++) {
                BlockData block = blocks.get(i);
                BlockPos pos = StructureTemplate.transform(block.relativePos, Mirror.NONE, packet.rotation, BlockPos.ZERO)
                    .offset(-minX, -minY, -minZ);
                blocks.set(i, new BlockData(block.state.rotate(packet.rotation), pos, block.blockEntityData));
            }
            // The list was changed in place, so the storage is marked for the next save by hand.
            storage.setDirty();

            NetworkHandler.sendToClient(player, new SyncTransformPacket(packet.structureId, packet.rotation));
        });
    }
}
