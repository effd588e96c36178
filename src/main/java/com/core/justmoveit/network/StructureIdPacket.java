package com.core.justmoveit.network;

import com.core.justmoveit.client.SchematicAndQuillHandler;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from server to client with the id under which a captured or loaded structure is
 * stored.
 */
public record StructureIdPacket(UUID structureId) implements CustomPacketPayload {

    public static final Type<StructureIdPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "structure_id")
    );

    public static final StreamCodec<FriendlyByteBuf, StructureIdPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeUUID(packet.structureId),
        buf -> new StructureIdPacket(buf.readUUID())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the client side.
     */
    public static void handle(StructureIdPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> SchematicAndQuillHandler.setCurrentStructureId(packet.structureId));
    }
}
