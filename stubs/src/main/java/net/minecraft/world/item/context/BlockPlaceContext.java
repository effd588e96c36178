// Stand-in for the game's BlockPlaceContext (Minecraft 1.21.1), not the real game.
package net.minecraft.world.item.context;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        super(context.getPlayer(), context.getHand(), context.getHitResult());
    }
}
