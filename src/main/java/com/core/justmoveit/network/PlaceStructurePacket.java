package com.core.justmoveit.network;

import com.core.justmoveit.Config;
import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.client.PrinterSettings;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.server.StructureStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet sent from client to server to place a stored structure where its preview stood.
 */
public record PlaceStructurePacket(
    BlockPos targetPos,
    UUID structureId,
    Rotation rotation,
    Mirror mirror
) implements CustomPacketPayload {

    public static final Type<PlaceStructurePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "place_structure")
    );

    public static final StreamCodec<FriendlyByteBuf, PlaceStructurePacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.targetPos);
            buf.writeUUID(packet.structureId);
            buf.writeEnum(packet.rotation);
            buf.writeEnum(packet.mirror);
        },
        buf -> new PlaceStructurePacket(buf.readBlockPos(), buf.readUUID(),
            buf.readEnum(Rotation.class), buf.readEnum(Mirror.class))
    );

    /**
     * One block as it will be set: its world position, its turned state and its block entity data.
     */
    private record Placement(BlockPos pos, BlockState state, CompoundTag data) {}

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles this packet on the server side.
     */
    public static void handle(PlaceStructurePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            StructureStorage storage = StructureStorage.get(level);

            boolean copy = storage.isCopyMode(packet.structureId);
            // Read before a cut is taken, since taking it clears its position too.
            BlockPos originalPos = storage.getOriginalPosition(packet.structureId);
            // A copy stays stored so it can be printed again; a cut is taken.
            List<BlockData> blocks = storage.getStructure(packet.structureId, !copy);
            if (blocks == null) {
                player.displayClientMessage(
                    Component.translatable("message.justmoveit.structure_not_found"), true);
                return;
            }

            PrinterSettings settings = PrinterSettings.get();
            Config.CollisionMode collisionMode = Config.COLLISION_MODE.get();
            List<Placement> placements = new ArrayList<>();
            int collisions = 0;
            boolean forbidden = false;
            for (BlockData block : blocks) {
                // The same pivot (ZERO) and transform as hasBlockedPlacementPreview, so each block
                // lands where the preview showed it.
                BlockPos worldPos = packet.targetPos.offset(
                    StructureTemplate.transform(block.relativePos, packet.mirror, packet.rotation, BlockPos.ZERO));
                // As in PasteStructurePacket, a place where this player may not change the world is
                // not read; it counts as in the way and refuses the placement in every mode.
                if (!level.isLoaded(worldPos) || !level.mayInteract(player, worldPos)) {
                    forbidden = true;
                    collisions++;
                    continue;
                }
                // transform mirrors a position before it turns it, so the state is mirrored before
                // it is turned too, or a mirrored and turned block would face the wrong way.
                BlockState state = block.state.mirror(packet.mirror).rotate(packet.rotation);

                BlockState existing = level.getBlockState(worldPos);
                // "Solid" means non-air and not replaceable, as in hasBlockedPlacementPreview.
                boolean existingIsSolid = !existing.isAir() && !existing.canBeReplaced();
                boolean newIsSolid = !state.isAir();
                boolean protectedEntity = settings.isProtectBlockEntities() && level.getBlockEntity(worldPos) != null;
                boolean shouldPlace = switch (settings.getReplaceMode()) {
                    case DONT_REPLACE -> !existingIsSolid;
                    case SOLID_WITH_SOLID -> !existingIsSolid || newIsSolid;
                    case SOLID_WITH_ANY -> true;
                    case SOLID_WITH_EMPTY -> !existingIsSolid || !newIsSolid;
                };
                if (protectedEntity || !shouldPlace) {
                    collisions++;
                    // REPLACE still places over anything but a protected block entity; IGNORE
                    // places only where nothing collides.
                    if (protectedEntity || collisionMode == Config.CollisionMode.IGNORE)
                        continue;
                }
                placements.add(new Placement(worldPos, state, block.blockEntityData));
            }

            if (collisions > 0 && (forbidden || collisionMode == Config.CollisionMode.PREVENT)) {
                if (!copy && originalPos != null) {
                    // The client has already let go of a cut, so it goes back where it was taken
                    // from, as RestoreStructurePacket puts it.
                    for (BlockData block : blocks) {
                        place(level, originalPos.offset(block.relativePos), block.state, block.blockEntityData);
                    }
                    player.displayClientMessage(
                        Component.translatable("message.justmoveit.placement_blocked_restored", collisions), true);
                } else {
                    player.displayClientMessage(
                        Component.translatable("message.justmoveit.placement_blocked", collisions), true);
                }
                return;
            }

            // Survival printing pays one item per block; every item is checked before anything
            // is placed or taken.
            boolean pay = copy && settings.isSurvivalMode() && !player.isCreative();
            if (pay) {
                Inventory inventory = player.getInventory();
                Map<Item, Integer> left = new HashMap<>();
                Iterator<Placement> it = placements.iterator();
                while (it.hasNext()) {
                    Item item = it.next().state.getBlock().asItem();
                    int count = left.computeIfAbsent(item, inventory::countItem);
                    if (count > 0) {
                        left.put(item, count - 1);
                    } else if (settings.isSkipMissingBlocks()) {
                        it.remove();
                    } else {
                        player.displayClientMessage(Component.translatable("message.justmoveit.missing_item",
                            BuiltInRegistries.ITEM.getKey(item).toString()), true);
                        return;
                    }
                }
            }

            int placed = 0;
            for (Placement placement : placements) {
                if (place(level, placement.pos, placement.state, placement.data)) {
                    placed++;
                    if (pay) {
                        takeOne(player.getInventory(), placement.state.getBlock().asItem());
                    }
                }
            }

            if (Config.LOG_STRUCTURE_OPERATIONS.get()) {
                JustMoveIt.LOGGER.info("JustMoveIt Place: placed {} of {} blocks of structure {} at {}",
                    placed, blocks.size(), packet.structureId, packet.targetPos);
            }
            player.displayClientMessage(
                Component.translatable("message.justmoveit.pasted_blocks", placed), true);
        });
    }

    /**
     * Sets one block with UPDATE_ALL and loads its block entity data at the new position, as
     * PasteStructurePacket does.
     */
    private static boolean place(ServerLevel level, BlockPos pos, BlockState state, CompoundTag data) {
        if (!level.setBlock(pos, state, Block.UPDATE_ALL))
            return false;
        if (data != null) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) {
                CompoundTag nbtToLoad = data.copy();
                nbtToLoad.putInt("x", pos.getX());
                nbtToLoad.putInt("y", pos.getY());
                nbtToLoad.putInt("z", pos.getZ());
                be.loadWithComponents(nbtToLoad, level.registryAccess());
                be.setChanged();
            }
        }
        return true;
    }

    private static void takeOne(Inventory inventory, Item item) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.is(item)) {
                stack.shrink(1);
                return;
            }
        }
    }
}
