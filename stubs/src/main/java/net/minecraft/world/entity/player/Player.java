// Stand-in for the game's Player (Minecraft 1.21.1), not the real game: the one person of the
// stand-in, with an inventory and a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private Inventory inventory = new Inventory(this);
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The client's and the server's copy of the one person share one inventory. */
    public void shareInventory(Player other) {
        this.inventory = other.inventory;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType mode) {
        this.gameMode = mode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public float getEyeHeight() {
        return isCrouching() ? 1.27F : 1.62F;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);

    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), getX(), getEyePosition().y - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
}
