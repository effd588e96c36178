// Stand-in for the game's InteractionHand (Minecraft 1.21.1), not the real game.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
