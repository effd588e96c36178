// Stand-in for the game's Items (Minecraft 1.21.1), not the real game: the block items of the
// stand-in's blocks.
package net.minecraft.world.item;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers an item under each listed block's id, with air as a plain Item; the game's Items holds
 * far more.
 */
public class Items {
    public static final Item AIR = register(Blocks.AIR);
    public static final Item STONE = register(Blocks.STONE);
    public static final Item GRASS_BLOCK = register(Blocks.GRASS_BLOCK);
    public static final Item DIRT = register(Blocks.DIRT);
    public static final Item BEDROCK = register(Blocks.BEDROCK);
    public static final Item SHORT_GRASS = register(Blocks.SHORT_GRASS);
    public static final Item TORCH = register(Blocks.TORCH);
    public static final Item CHEST = register(Blocks.CHEST);
    public static final Item FURNACE = register(Blocks.FURNACE);

    private static Item register(Block block) {
        return DefaultedRegistry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block).toString(),
                block == Blocks.AIR ? new Item() : new BlockItem(block));
    }
}
