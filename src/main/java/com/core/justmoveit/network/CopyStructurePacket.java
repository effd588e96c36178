package com.core.justmoveit.network;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureCapture;
import com.core.justmoveit.server.StructureStorage;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to store a copy of an area, leaving the area as it is.
 */
public record CopyStructurePacket(BlockPos start, BlockPos end, boolean cheatMode) implements CustomPacketPayload {

    public static final Type<CopyStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "copy_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, CopyStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
            buf.writeBoolean(packet.cheatMode);
        },
        buf -> new CopyStructurePacket(buf.readBlockPos(), buf.readBlockPos(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(CopyStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();

            StructureCapture.Captured captured = StructureCapture.capture(player, packet.start, packet.end, "Copy");
            if (captured == null)
                return;

            List<BlockData> blocks = captured.blocks();
            // A survival print pays for blocks but not for their contents, so without cheat mode
            // the copy carries no block entity data and duplicates no container.
            if (!packet.cheatMode) {
                blocks.replaceAll(block -> new BlockData(block.state, block.relativePos, null));
            }
            UUID structureId = StructureStorage.get(player.serverLevel()).storeStructure(blocks, null);
            NetworkHandler.sendToClient(player, new StructureIdPacket(structureId));
        });
    }
}
