package com.core.justmoveit.util;

import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

public class VecHelper {

    /**
     * The centre of the block at pos, half a block past its min corner on each axis.
     */
    public static Vec3 getCenterOf(Vec3i pos) {
        return Vec3.atCenterOf(pos);
    }
}
