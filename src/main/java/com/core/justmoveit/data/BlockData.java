/*
 * Holds one captured block: its state, a position relative to some origin, and optional
 * block-entity NBT. It converts to and from a compound tag. toNBT writes the keys x, y, z and
 * state, plus blockEntity only when that data is present, and fromNBT reads the same keys back.
 */
package com.core.justmoveit.data;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.level.block.state.BlockState;

public class BlockData {
    public final BlockState state;
    public final BlockPos relativePos;
    public final CompoundTag blockEntityData; // null si aucune entité de bloc
    
    public BlockData(BlockState state, BlockPos pos, CompoundTag blockEntityData) {
        this.state = state;
        this.relativePos = pos;
        this.blockEntityData = blockEntityData;
    }
    
    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("x", relativePos.getX());
        tag.putInt("y", relativePos.getY());
        tag.putInt("z", relativePos.getZ());
        tag.put("state", NbtUtils.writeBlockState(state));
        if (blockEntityData != null) {
            tag.put("blockEntity", blockEntityData);
        }
        return tag;
    }
    
    public static BlockData fromNBT(CompoundTag tag, HolderLookup.Provider provider) {
        // Missing coordinate keys read as 0, which is what CompoundTag.getInt returns for absent
        // entries.
        BlockPos pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        // Needs the block registry from the provider; lookupOrThrow throws if the provider lacks
        // it.
        BlockState state = NbtUtils.readBlockState(
            provider.lookupOrThrow(Registries.BLOCK),
            tag.getCompound("state")
        );
        // A missing blockEntity key yields null, matching what toNBT leaves out; when present, the
        // compound is copied so the new BlockData does not share it with the source tag.
        CompoundTag blockEntityTag = tag.contains("blockEntity") ? tag.getCompound("blockEntity").copy() : null;
        return new BlockData(state, pos, blockEntityTag);
    }
}
