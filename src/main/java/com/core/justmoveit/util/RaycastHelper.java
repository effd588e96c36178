package com.core.justmoveit.util;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class RaycastHelper {

    /**
     * Steps block by block along the player's look ray from the eyes, up to range blocks, and stops
     * at the first block the predicate accepts. The block the eyes are in is not tested, since the
     * ray enters it through no face.
     */
    public static PredicateTraceResult rayTraceUntil(Player player, double range, Predicate<BlockPos> predicate) {
        Vec3 start = player.getEyePosition();
        Vec3 dir = player.getLookAngle();

        int x = (int) Math.floor(start.x);
        int y = (int) Math.floor(start.y);
        int z = (int) Math.floor(start.z);
        int stepX = dir.x > 0 ? 1 : -1;
        int stepY = dir.y > 0 ? 1 : -1;
        int stepZ = dir.z > 0 ? 1 : -1;
        // Distance along the ray to the next block boundary on each axis, and between two
        // boundaries. An axis the ray runs parallel to is never crossed.
        double tMaxX = boundary(start.x, x, dir.x);
        double tMaxY = boundary(start.y, y, dir.y);
        double tMaxZ = boundary(start.z, z, dir.z);
        double tDeltaX = dir.x == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir.x);
        double tDeltaY = dir.y == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir.y);
        double tDeltaZ = dir.z == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir.z);

        while (true) {
            double t;
            Direction face;
            // Crossing the nearest boundary enters the next block through the face that looks
            // back along the step: moving +x enters through the west face.
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > range)
                return new PredicateTraceResult(null);
            if (predicate.test(new BlockPos(x, y, z)))
                return new PredicateTraceResult(face);
        }
    }

    private static double boundary(double start, int block, double dir) {
        if (dir > 0)
            return (block + 1 - start) / dir;
        if (dir < 0)
            return (block - start) / dir;
        return Double.POSITIVE_INFINITY;
    }

    public static class PredicateTraceResult {
        private final Direction facing;

        /**
         * A null face means the ray reached its range without the predicate accepting a block.
         */
        PredicateTraceResult(Direction facing) {
            this.facing = facing;
        }

        public boolean missed() {
            return facing == null;
        }

        public Direction getFacing() {
            return facing;
        }
    }
}
