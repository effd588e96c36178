package com.core.justmoveit.network;

import com.core.justmoveit.server.StructureCapture;
import com.core.justmoveit.server.StructureStorage;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to take the blocks of an area away so they can be placed
 * elsewhere.
 */
public record CutStructurePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    public static final Type<CutStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "cut_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, CutStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
        },
        buf -> new CutStructurePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(CutStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            StructureCapture.Captured captured = StructureCapture.capture(player, packet.start, packet.end, "Cut");
            if (captured == null)
                return;

            StructureCapture.remove(level, captured);
            // Storing the min corner marks the structure as a move, so a restore or a refused
            // placement can put it back there.
            UUID structureId = StructureStorage.get(level).storeStructure(captured.blocks(), captured.min());
            NetworkHandler.sendToClient(player, new StructureIdPacket(structureId));
        });
    }
}
