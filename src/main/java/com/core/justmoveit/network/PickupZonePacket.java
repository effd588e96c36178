package com.core.justmoveit.network;

import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureCapture;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to take the blocks of an area into the player's inventory.
 */
public record PickupZonePacket(BlockPos start, BlockPos end) implements CustomPacketPayload {

    public static final Type<PickupZonePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "pickup_zone")
    );

    public static final StreamCodec<FriendlyByteBuf, PickupZonePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
        },
        buf -> new PickupZonePacket(buf.readBlockPos(), buf.readBlockPos())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(PickupZonePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();

            StructureCapture.Captured captured = StructureCapture.capture(player, packet.start, packet.end, "Pickup");
            if (captured == null)
                return;

            // The items are made before the blocks go, while their block entities still exist.
            for (BlockData block : captured.blocks()) {
                ItemStack stack = new ItemStack(block.state.getBlock());
                // Blocks without an item, such as fluids, give nothing.
                if (stack.isEmpty())
                    continue;
                if (block.blockEntityData != null) {
                    BlockEntity be = level.getBlockEntity(captured.min().offset(block.relativePos));
                    if (be != null) {
                        be.saveToItem(stack, level.registryAccess());
                    }
                }
                // Whatever the full inventory cannot take is dropped at the player.
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }

            StructureCapture.remove(level, captured);
            player.displayClientMessage(
                Component.translatable("message.justmoveit.picked_up_blocks", captured.blocks().size()), true);
        });
    }
}
