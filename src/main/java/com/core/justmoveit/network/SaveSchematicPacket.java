/*
 * Writes a cuboid of the world, chosen by two corners sent from the client, to a compressed
 * schematic file. The handler orders the corners into a min and max box, lets StructureCapture
 * reject boxes beyond its limits, and captures the box with a StructureTemplate. It then saves the
 * template to NBT and writes it under a cleaned file name through SchematicFiles. The player gets
 * a chat message on success and on failure.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.schematic.SchematicFiles;
import com.core.justmoveit.server.StructureCapture;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SaveSchematicPacket(BlockPos start, BlockPos end, String fileName) implements CustomPacketPayload {
    public static final Type<SaveSchematicPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("justmoveit", "save_schematic")
    );

    /**
     * start and end are read back in the order they were written; the name uses the same
     * 128-character limit as LoadSchematicPacket.
     */
    public static final StreamCodec<FriendlyByteBuf, SaveSchematicPacket> STREAM_CODEC = StreamCodec.of(
        (buf, packet) -> {
            buf.writeBlockPos(packet.start);
            buf.writeBlockPos(packet.end);
            buf.writeUtf(packet.fileName, 128);
        },
        buf -> new SaveSchematicPacket(buf.readBlockPos(), buf.readBlockPos(), buf.readUtf(128))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SaveSchematicPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            ServerLevel level = player.serverLevel();
            // Either corner may be the larger one on any axis; for example, start (5,70,-2) and
            // end (1,64,3) give min (1,64,-2) and max (5,70,3).
            BlockPos min = new BlockPos(
                Math.min(packet.start.getX(), packet.end.getX()),
                Math.min(packet.start.getY(), packet.end.getY()),
                Math.min(packet.start.getZ(), packet.end.getZ())
            );
            BlockPos max = new BlockPos(
                Math.max(packet.start.getX(), packet.end.getX()),
                Math.max(packet.start.getY(), packet.end.getY()),
                Math.max(packet.start.getZ(), packet.end.getZ())
            );
            // The corners come from the client, so the box is held to the limits of a capture
            // before the server reads it.
            if (!StructureCapture.allows(player, min, max))
                return;
            // The size includes both corners, so the example box measures 5 by 7 by 6.
            Vec3i size = new Vec3i(
                max.getX() - min.getX() + 1,
                max.getY() - min.getY() + 1,
                max.getZ() - min.getZ() + 1
            );

            try {
                // Use StructureTemplate to capture blocks, block entities and entities, skipping air.
                StructureTemplate template = new StructureTemplate();
                // The template stores block positions relative to min, so loading the file does
                // not depend on where the box stood.
                template.fillFromWorld(level, min, size, true, Blocks.AIR);
                CompoundTag root = template.save(new CompoundTag());
                // The name goes through the same sanitize and resolve steps as in
                // LoadSchematicPacket before the file is written.
                String safeName = SchematicFiles.sanitizeFileName(packet.fileName);
                Path file = SchematicFiles.resolve(safeName);
                SchematicFiles.writeCompressed(root, file);
                player.displayClientMessage(Component.literal("§aSaved Create schematic: §f" + file.getFileName()), false);
                JustMoveIt.LOGGER.info("Saved schematic {} from {} to {}", file, min, max);
            } catch (Exception e) {
                // Any capture, encoding or write failure is logged with its trace, and only its
                // message is shown to the player.
                JustMoveIt.LOGGER.error("Failed to save schematic", e);
                player.displayClientMessage(Component.literal("§cFailed to save schematic: " + e.getMessage()), false);
            }
        });
    }
}
