// Stand-in for the game's BedBlock (Minecraft 1.21.1), not the real game: only its type is named here.
package net.minecraft.world.level.block;

public abstract class BedBlock extends Block {
    protected BedBlock() {
        super(false);
    }
}
