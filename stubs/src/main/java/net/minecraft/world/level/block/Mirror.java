// Stand-in for the game's Mirror (Minecraft 1.21.1), not the real game: LEFT_RIGHT flips north and
// south (z), FRONT_BACK flips east and west (x).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    public Direction mirror(Direction d) {
        if (this == LEFT_RIGHT && d.getAxis() == Direction.Axis.Z || this == FRONT_BACK && d.getAxis() == Direction.Axis.X) {
            return d.getOpposite();
        }
        return d;
    }
}
