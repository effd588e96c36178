// Stand-in for the game's DataComponents (Minecraft 1.21.1), not the real game: the item data
// components used here.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {
    public static final DataComponentType<CustomData> BLOCK_ENTITY_DATA = new DataComponentType<>("block_entity_data");
}
