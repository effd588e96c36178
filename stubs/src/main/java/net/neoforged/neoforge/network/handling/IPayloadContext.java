// Stand-in for NeoForge's IPayloadContext (NeoForge 21.1), not the real loader.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server, the client's own player on the client. */
    Player player();

    /** Runs the task on the receiving side's main thread, which is where handlers already run here. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
