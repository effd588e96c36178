// Stand-in for the game's BlockEntityType (Minecraft 1.21.1), not the real game.
package net.minecraft.world.level.block.entity;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    static final Map<ResourceLocation, BlockEntityType<?>> BY_ID = new TreeMap<>();
    public static final BlockEntityType<BlockEntity> CHEST = new BlockEntityType<>("chest");
    public static final BlockEntityType<BlockEntity> FURNACE = new BlockEntityType<>("furnace");

    final ResourceLocation id;

    private BlockEntityType(String id) {
        this.id = ResourceLocation.withDefaultNamespace(id);
        BY_ID.put(this.id, this);
    }

    @SuppressWarnings("unchecked")
    public T create(BlockPos pos, BlockState state) {
        // This is always a plain BlockEntity, where the game's calls the type's factory for its
        // own subclass.
        return (T) new BlockEntity(this, pos, state);
    }

    public static ResourceLocation getKey(BlockEntityType<?> type) {
        return type.id;
    }
}
