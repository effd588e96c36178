/*
 * Keeps each level's captured block structures under random UUIDs and persists them through
 * Minecraft's SavedData so they survive restarts. Three concurrent maps share the same keys: block
 * lists, optional original positions and copy-mode flags. The store and clear paths update all
 * three together and call setDirty so the level writes the change. load and save convert between
 * these maps and a "Structures" list of compound tags.
 */
package com.core.justmoveit.server;

import com.core.justmoveit.data.BlockData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class StructureStorage extends SavedData {
    private static final String DATA_NAME = "justmoveit_structures";

    /**
     * This map decides which IDs exist: hasStructure and save look only here, so position or mode
     * entries without a block list are never reported or saved.
     */
    private final Map<UUID, List<BlockData>> structures = new ConcurrentHashMap<>();
    private final Map<UUID, BlockPos> originalPositions = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> copyModes = new ConcurrentHashMap<>();

    /**
     * Returns the level's single shared instance: it is read through load when saved data exists
     * under DATA_NAME, otherwise it starts empty from the no-arg constructor.
     */
    public static StructureStorage get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(StructureStorage::new, StructureStorage::load),
            DATA_NAME
        );
    }

    public static StructureStorage load(CompoundTag tag, HolderLookup.Provider provider) {
        StructureStorage storage = new StructureStorage();
        ListTag entries = tag.getList("Structures", Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            UUID id = entry.getUUID("Id");

            List<BlockData> blocks = new ArrayList<>();
            ListTag blockTags = entry.getList("Blocks", Tag.TAG_COMPOUND);
            for (int j = 0; j < blockTags.size(); j++) {
                blocks.add(BlockData.fromNBT(blockTags.getCompound(j), provider));
            }

            storage.structures.put(id, blocks);
            storage.copyModes.put(id, entry.getBoolean("CopyMode"));
            // The position is packed into one long by BlockPos.asLong and unpacked with
            // BlockPos.of; it is absent for structures stored without a position.
            if (entry.contains("OriginalPos", Tag.TAG_LONG)) {
                storage.originalPositions.put(id, BlockPos.of(entry.getLong("OriginalPos")));
            }
        }
        return storage;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
        ListTag entries = new ListTag();
        for (Map.Entry<UUID, List<BlockData>> entry : structures.entrySet()) {
            UUID id = entry.getKey();
            CompoundTag entryTag = new CompoundTag();
            entryTag.putUUID("Id", id);
            // The fallback matches isCopyMode, so an entry with no flag is saved as a copy exactly
            // when it has no position.
            entryTag.putBoolean("CopyMode", copyModes.getOrDefault(id, !originalPositions.containsKey(id)));

            BlockPos originalPos = originalPositions.get(id);
            if (originalPos != null) {
                entryTag.putLong("OriginalPos", originalPos.asLong());
            }

            ListTag blockTags = new ListTag();
            for (BlockData blockData : entry.getValue()) {
                blockTags.add(blockData.toNBT());
            }
            entryTag.put("Blocks", blockTags);

            entries.add(entryTag);
        }
        tag.put("Structures", entries);
        return tag;
    }

    // A structure without an original position is stored in copy mode
    public UUID storeStructure(List<BlockData> structure, BlockPos originalPos) {
        // The returned ID is the caller's only handle for later lookup or removal.
        UUID id = UUID.randomUUID();
        structures.put(id, structure);
        copyModes.put(id, originalPos == null);
        if (originalPos != null) {
            originalPositions.put(id, originalPos);
        }
        // Without this the new structure is not saved and is lost on restart.
        setDirty();
        return id;
    }

    /**
     * With clear set, this acts as a take: it removes the blocks, position and mode together and
     * returns the blocks. An unknown ID yields null in both modes. Without clear, the stored list
     * itself is returned.
     */
    public List<BlockData> getStructure(UUID id, boolean clear) {
        if (clear) {
            List<BlockData> structure = structures.remove(id);
            if (structure != null) {
                originalPositions.remove(id);
                copyModes.remove(id);
                setDirty();
            }
            return structure;
        }
        return structures.get(id);
    }

    public boolean hasStructure(UUID id) {
        return structures.containsKey(id);
    }

    /**
     * An unknown ID leaves all maps untouched and does not mark the data dirty.
     */
    public void clearStructure(UUID id) {
        if (structures.remove(id) != null) {
            originalPositions.remove(id);
            copyModes.remove(id);
            setDirty();
        }
    }

    public BlockPos getOriginalPosition(UUID id) {
        return originalPositions.get(id);
    }

    public boolean isCopyMode(UUID id) {
        // For example, an ID stored with a position and flag false returns false, while an ID
        // missing from every map returns true because it has no position.
        return copyModes.getOrDefault(id, !originalPositions.containsKey(id));
    }
}
