/*
 * Carries a client-chosen schematic file name to the server, which reads that file into block
 * data, stores it as a new structure and sends the new structure id back to the same player. The
 * handler runs on the server thread through enqueueWork. It cleans the name with SchematicFiles
 * before resolving a path, reads and decodes the compressed file, and reports each outcome to the
 * player as a chat message, or as an action-bar message when the load succeeds.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.schematic.SchematicFiles;
import com.core.justmoveit.server.StructureStorage;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LoadSchematicPacket(String fileName) implements CustomPacketPayload {
    public static final Type<LoadSchematicPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "load_schematic")
    );

    /**
     * writeUtf and readUtf both enforce the 128-character limit, so a longer name fails on either
     * side instead of being cut short.
     */
    public static final StreamCodec<FriendlyByteBuf, LoadSchematicPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> buf.writeUtf(packet.fileName, 128),
        buf -> new LoadSchematicPacket(buf.readUtf(128))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LoadSchematicPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            try {
                String safeName = SchematicFiles.sanitizeFileName(packet.fileName);
                Path file = SchematicFiles.resolve(safeName);
                CompoundTag root = SchematicFiles.readCompressed(file);
                List<BlockData> blocks = SchematicFiles.readBlocks(level, root);
                // An empty block list stops here, so no empty structure is stored and no id is
                // sent to the client.
                if (blocks.isEmpty()) {
                    player.displayClientMessage(Component.literal("§cSchematic has no placeable blocks"), false);
                    return;
                }
                StructureStorage storage = StructureStorage.get(level);
                // The returned id is what the client needs in order to refer to these blocks in
                // later packets such as paste or restore.
                UUID structureId = storage.storeStructure(blocks, null);
                NetworkHandler.sendToClient(player, new StructureIdPacket(structureId));
                player.displayClientMessage(Component.literal("§aLoaded schematic: §f" + file.getFileName() + " §7(" + blocks.size() + " blocks)"), true);
                JustMoveIt.LOGGER.info("Loaded schematic {} into structure {}", file, structureId);
            } catch (Exception e) {
                JustMoveIt.LOGGER.error("Failed to load schematic {}", packet.fileName, e);
                player.displayClientMessage(Component.literal("§cFailed to load schematic: " + e.getMessage()), false);
            }
        });
    }
}
