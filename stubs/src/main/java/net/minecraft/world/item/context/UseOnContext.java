// Stand-in for the game's UseOnContext (Minecraft 1.21.1), not the real game.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;

    /**
     * Unlike the game's, this keeps no level or held item.
     */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hitResult;
    }

    public Player getPlayer() { return player; }
    public InteractionHand getHand() { return hand; }
    protected BlockHitResult getHitResult() { return hitResult; }
}
