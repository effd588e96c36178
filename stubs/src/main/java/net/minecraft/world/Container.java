// Stand-in for the game's Container (Minecraft 1.21.1), not the real game.
package net.minecraft.world;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int getContainerSize();

    ItemStack getItem(int slot);

    default int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).is(item)) {
                n += getItem(i).getCount();
            }
        }
        return n;
    }
}
