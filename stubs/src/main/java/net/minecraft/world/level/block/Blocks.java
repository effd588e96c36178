// Stand-in for the game's Blocks (Minecraft 1.21.1), not the real game: the few blocks of the
// stand-in's world.
package net.minecraft.world.level.block;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Registers nine blocks under "minecraft:" ids, unlike the game's Blocks, which registers every
 * vanilla block.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(true));
    public static final Block STONE = register("stone", new Block(false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(false));
    public static final Block DIRT = register("dirt", new Block(false));
    public static final Block BEDROCK = register("bedrock", new Block(false));
    public static final Block SHORT_GRASS = register("short_grass", new Block(true));
    public static final Block TORCH = register("torch", new TorchBlock());
    public static final Block CHEST = register("chest", new ChestBlock());
    public static final Block FURNACE = register("furnace", new FurnaceBlock());

    private static Block register(String id, Block block) {
        return DefaultedRegistry.register(BuiltInRegistries.BLOCK, "minecraft:" + id, block);
    }
}
