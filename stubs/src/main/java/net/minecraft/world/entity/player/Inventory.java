// Stand-in for the game's player Inventory (Minecraft 1.21.1), not the real game: 36 slots, the
// first nine the hotbar, the selected one in the main hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public void clearContent() {
        items.replaceAll(s -> ItemStack.EMPTY);
    }

    /**
     * Merges the stack into matching stacks, then into empty slots. What fits leaves the given stack;
     * false when some of it is left over.
     */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
                ItemStack slot = items.get(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int n = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(n);
                    stack.shrink(n);
                } else if (pass == 1 && slot.isEmpty()) {
                    int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(i, stack.copyWithCount(n));
                    stack.shrink(n);
                }
            }
        }
        return stack.isEmpty();
    }

    /** The game's hotbar scroll: one slot a notch, wrapping over the nine hotbar slots. */
    public void swapPaint(double direction) {
        selected = Math.floorMod(selected - (int) Math.signum(direction), 9);
    }
}
