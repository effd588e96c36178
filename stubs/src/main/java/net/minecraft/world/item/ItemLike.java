// Stand-in for the game's ItemLike (Minecraft 1.21.1), not the real game.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
