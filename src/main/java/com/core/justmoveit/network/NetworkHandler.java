/*
 * Registers the mod's custom payloads with NeoForge networking under protocol version "1", and
 * offers two helpers that send a payload to one player or to the server. Registration runs once on
 * the mod event bus when RegisterPayloadHandlersEvent fires. Each payload is bound to its TYPE,
 * its STREAM_CODEC and its static handle method, so a packet can only be sent or received after
 * this step. Eleven payloads are server-bound and two are client-bound.
 */
package com.core.justmoveit.network;

import com.core.justmoveit.JustMoveIt;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "justmoveit", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server must register the same version string on this channel; a peer with a
        // different value is rejected.
        PayloadRegistrar registrar = event.registrar("1");

        // Server-bound: client sends to server
        registrar.playToServer(RotateStructurePacket.TYPE, RotateStructurePacket.STREAM_CODEC,
                (packet, context) -> RotateStructurePacket.handle(packet, context));

        registrar.playToServer(CutStructurePacket.TYPE, CutStructurePacket.STREAM_CODEC,
                (packet, context) -> CutStructurePacket.handle(packet, context));

        registrar.playToServer(CopyStructurePacket.TYPE, CopyStructurePacket.STREAM_CODEC,
                (packet, context) -> CopyStructurePacket.handle(packet, context));

        registrar.playToServer(PasteStructurePacket.TYPE, PasteStructurePacket.STREAM_CODEC,
                (packet, context) -> PasteStructurePacket.handle(packet, context));

        registrar.playToServer(RestoreStructurePacket.TYPE, RestoreStructurePacket.STREAM_CODEC,
                (packet, context) -> RestoreStructurePacket.handle(packet, context));

        registrar.playToServer(PlaceStructurePacket.TYPE, PlaceStructurePacket.STREAM_CODEC,
                (packet, context) -> PlaceStructurePacket.handle(packet, context));

        registrar.playToServer(UndoStructurePacket.TYPE, UndoStructurePacket.STREAM_CODEC,
                (packet, context) -> UndoStructurePacket.handle(packet, context));

        registrar.playToServer(DeleteZonePacket.TYPE, DeleteZonePacket.STREAM_CODEC,
                (packet, context) -> DeleteZonePacket.handle(packet, context));

        registrar.playToServer(PickupZonePacket.TYPE, PickupZonePacket.STREAM_CODEC,
                (packet, context) -> PickupZonePacket.handle(packet, context));

        registrar.playToServer(SaveSchematicPacket.TYPE, SaveSchematicPacket.STREAM_CODEC,
                (packet, context) -> SaveSchematicPacket.handle(packet, context));

        // The codec and handler must come from the same record as TYPE, because the registrar
        // decodes each incoming id with the codec registered beside it.
        registrar.playToServer(LoadSchematicPacket.TYPE, LoadSchematicPacket.STREAM_CODEC,
                (packet, context) -> LoadSchematicPacket.handle(packet, context));

        // Client-bound: server sends to client
        registrar.playToClient(SyncTransformPacket.TYPE, SyncTransformPacket.STREAM_CODEC,
                (packet, context) -> SyncTransformPacket.handle(packet, context));

        // Client-bound payloads are handled on the client; StructureIdPacket carries the id that
        // LoadSchematicPacket sends back after storing a schematic.
        registrar.playToClient(StructureIdPacket.TYPE, StructureIdPacket.STREAM_CODEC,
                (packet, context) -> StructureIdPacket.handle(packet, context));

        JustMoveIt.LOGGER.info("Network packets registered");
    }

    /**
     * Only works after registration, and the payload must be one registered with playToClient for
     * the player's client to accept it.
     */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Sends through the client's own connection, so it only makes sense on the client and only for
     * the server-bound payloads registered above.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }
}
