/*
 * Clears an area at a player's request. The handler runs on the server thread and passes "Delete"
 * to StructureCapture.capture. It then removes what was captured and shows the block count in the
 * action bar. Nothing is stored, so unlike a cut the removed blocks cannot be placed or restored
 * later.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.server.StructureCapture;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to clear the blocks of an area.
 */
public record DeleteZonePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    public static final Type<DeleteZonePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "delete_zone")
    );

    public static final StreamCodec<FriendlyByteBuf, DeleteZonePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            // The reader below must read start and end in this same order.
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
        },
        buf -> new DeleteZonePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(DeleteZonePacket packet, IPayloadContext context) {
        // enqueueWork moves the body onto the main server thread, where the level may be changed.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();

            // On a null capture the handler stops before removing anything or sending a message.
            StructureCapture.Captured captured = StructureCapture.capture(player, packet.start, packet.end, "Delete");
            if (captured == null)
                return;

            StructureCapture.remove(player.serverLevel(), captured);
            // The count comes from the capture, not from what remove actually cleared.
            player.displayClientMessage(
                Component.translatable("message.justmoveit.deleted_blocks", captured.blocks().size()), true);
        });
    }
}
