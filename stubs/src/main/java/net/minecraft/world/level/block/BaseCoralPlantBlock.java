// Stand-in for the game's BaseCoralPlantBlock (Minecraft 1.21.1), not the real game: only its type is named here.
package net.minecraft.world.level.block;

public abstract class BaseCoralPlantBlock extends Block {
    protected BaseCoralPlantBlock() {
        super(false);
    }
}
