// Stand-in for the game's BlockState (Minecraft 1.21.1), not the real game: a block with one value
// for each of its properties. States are shared, so equal states are the same object.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(values);
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    /**
     * This is false for every block shown here, whose tag sets are empty; the game reads the
     * block's registered tags.
     */
    public boolean is(TagKey<Block> tag) {
        return owner.getTags().contains(tag);
    }

    public boolean isAir() {
        return owner.isAir();
    }

    public boolean canBeReplaced() {
        return owner.isReplaceable();
    }

    /**
     * The context is ignored, where the game also refuses when the held item is this block's own
     * item.
     */
    public boolean canBeReplaced(BlockPlaceContext context) {
        return owner.isReplaceable();
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public BlockState rotate(Rotation rotation) {
        return owner.rotate(this, rotation);
    }

    /** NeoForge's level-aware form; no block here depends on the level. */
    public BlockState rotate(LevelAccessor level, BlockPos pos, Rotation rotation) {
        return rotate(rotation);
    }

    public BlockState mirror(Mirror mirror) {
        return owner.mirror(this, mirror);
    }

    public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
        // No block here changes its shape for its neighbours.
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
        }
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> wanted = new LinkedHashMap<>(values);
        if (!wanted.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
        }
        wanted.put(property, value);
        // A value the property does not allow matches no state, so orElseThrow throws
        // NoSuchElementException; the game throws IllegalArgumentException.
        return owner.getStateDefinition().getPossibleStates().stream()
                .filter(s -> s.values.equals(wanted)).findFirst().orElseThrow();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        StringBuilder sb = new StringBuilder("Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}");
        if (!values.isEmpty()) {
            sb.append('[');
            values.forEach((p, v) -> sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",")
                    .append(p.getName()).append('=').append(((Property) p).getName(v)));
            sb.append(']');
        }
        return sb.toString();
    }
}
