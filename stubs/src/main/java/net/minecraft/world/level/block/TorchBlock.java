// Stand-in for the game's TorchBlock (Minecraft 1.21.1), not the real game.
package net.minecraft.world.level.block;

public class TorchBlock extends Block {
    public TorchBlock() {
        super(false);
    }
}
