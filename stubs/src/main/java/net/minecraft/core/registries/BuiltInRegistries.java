// Stand-in for the game's BuiltInRegistries (Minecraft 1.21.1), not the real game.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Filled when the game starts: Blocks, then Items, register themselves here. */
public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>("minecraft:air");
    public static final DefaultedRegistry<Item> ITEM = new DefaultedRegistry<>("minecraft:air");
}
