package com.core.justmoveit.network;

import com.core.justmoveit.client.CreateSchematicEventHandler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client after a stored structure was turned, so the preview of it
 * turns the same way.
 */
public record SyncTransformPacket(UUID structureId, Rotation rotation) implements CustomPacketPayload {

    public static final Type<SyncTransformPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "sync_transform")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncTransformPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeUUID(packet.structureId);
            buf.writeEnum(packet.rotation);
        },
        buf -> new SyncTransformPacket(buf.readUUID(), buf.readEnum(Rotation.class))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the client side.
     */
    public static void handle(SyncTransformPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> CreateSchematicEventHandler.getHandler().syncRotation(packet.structureId, packet.rotation));
    }
}
