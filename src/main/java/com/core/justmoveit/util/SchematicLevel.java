package com.core.justmoveit.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The blocks of a placement preview at structure-local positions, (0, 0, 0) being the template's
 * min corner. It is a plain holder, not a Level: nothing in it ticks, and it never changes the
 * client's world.
 */
public class SchematicLevel {

    private final ClientLevel level;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public SchematicLevel(ClientLevel level) {
        this.level = level;
    }

    /**
     * The flags are taken for the same call shape as Level.setBlock. With no neighbours to notify
     * and nothing to sync, they change nothing here.
     */
    public void setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir())
            blocks.remove(pos);
        else
            blocks.put(pos, state);
    }

    public void setBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        // Block entities expect a level; the client's one is lent so renderers that ask find it.
        blockEntity.setLevel(level);
        blockEntities.put(pos, blockEntity);
    }

    /**
     * Every non-air state by its structure-local position, as the renderer draws them.
     */
    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }
}
