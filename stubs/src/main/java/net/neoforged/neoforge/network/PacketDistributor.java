// Stand-in for NeoForge's PacketDistributor (NeoForge 21.1), not the real loader: a payload is
// encoded with its registered codec and decoded again on the other side, as the game does even in
// single player; the receiving side handles it on its next tick.
package net.neoforged.neoforge.network;

import net.minecraft.client.main.Game;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Game.send(PayloadRegistrar.TO_SERVER, payload);
        for (CustomPacketPayload p : payloads) {
            Game.send(PayloadRegistrar.TO_SERVER, p);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Game.send(PayloadRegistrar.TO_CLIENT, payload);
        for (CustomPacketPayload p : payloads) {
            Game.send(PayloadRegistrar.TO_CLIENT, p);
        }
    }
}
