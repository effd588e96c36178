// Stand-in for the game's Item (Minecraft 1.21.1), not the real game.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    @Override
    public Item asItem() {
        return this;
    }

    /**
     * This is fixed at 64 here, while the game's limit varies by item.
     */
    public int getDefaultMaxStackSize() {
        return 64;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
