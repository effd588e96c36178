// Stand-in for the game's DeltaTracker (Minecraft 1.21.1), not the real game: the console draws each
// frame right after a whole tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
        @Override public float getGameTimeDeltaTicks() { return 1.0F; }
        @Override public float getGameTimeDeltaPartialTick(boolean runsNormally) { return 1.0F; }
        @Override public float getRealtimeDeltaTicks() { return 1.0F; }
    };

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();
}
