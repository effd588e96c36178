// Stand-in for the game's Rotation (Minecraft 1.21.1), not the real game: quarter turns about Y.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Rotation getRotated(Rotation other) {
        return values()[(ordinal() + other.ordinal()) % 4];
    }

    public Direction rotate(Direction d) {
        if (d.getAxis().isVertical()) {
            return d;
        }
        for (int i = 0; i < ordinal(); i++) {
            d = d.getClockWise();
        }
        return d;
    }
}
