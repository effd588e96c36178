// Stand-in for the game's Block (Minecraft 1.21.1), not the real game: a block type with its states.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    /** The setBlock flags that update the neighbours and send the change to the clients. */
    public static final int UPDATE_ALL = 3;

    private final boolean replaceable;
    private final StateDefinition<Block, BlockState> stateDefinition;

    /** Replaceable blocks (air, short grass) give way when something is placed into them. */
    public Block(boolean replaceable, Property<?>... properties) {
        this.replaceable = replaceable;
        this.stateDefinition = new StateDefinition<>(this, List.of(properties));
    }

    public BlockState defaultBlockState() {
        return stateDefinition.getPossibleStates().get(0);
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public boolean isAir() {
        return this == Blocks.AIR;
    }

    public boolean isReplaceable() {
        return replaceable;
    }

    public Set<TagKey<Block>> getTags() {
        return Set.of();
    }

    public BlockState rotate(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState mirror(BlockState state, Mirror mirror) {
        return state;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
