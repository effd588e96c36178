package com.core.justmoveit.util;

import net.minecraft.client.Minecraft;

/**
 * The game's partial tick, the fraction of the current tick that has passed at this frame.
 */
public class AnimationTickHolder {

    public static float getPartialTicks() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }
}
