/*
 * Manages schematic .nbt files in a schematics folder under the game directory and turns their
 * contents into BlockData lists. Incoming names are cleaned and resolved inside that folder before
 * any file is touched. Tags are written and read as gzip-compressed NBT, with a size limit on
 * reads. Folder listings are sorted newest first. readSize and readBlocks parse a loaded tag's
 * size list, its palette or first entry of palettes, and its blocks list.
 */
package com.core.justmoveit.schematic;

import com.core.justmoveit.data.BlockData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.FMLPaths;

public final class SchematicFiles {
    /**
     * Timestamps have one-second resolution, so two default names made within the same second are
     * identical.
     */
    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
    /**
     * Limit of 512 MiB passed to NbtAccounter, which aborts a read that tries to use more.
     */
    private static final long MAX_NBT_BYTES = 512L * 1024L * 1024L;

    private SchematicFiles() {
    }

    public static Path schematicsDir() {
        return FMLPaths.GAMEDIR.get().resolve("schematics");
    }

    public static String defaultFileName() {
        return "justmoveit_" + LocalDateTime.now().format(FILE_TIME) + ".nbt";
    }

    /**
     * Example: "a\\b/My Build!.NBT" becomes "a/b/My Build!.NBT", keeps only "My Build!.NBT", turns
     * '!' into '_', and keeps the ending because the .nbt check ignores case, giving "My
     * Build_.NBT"; null or blank input gets a timestamped default name.
     */
    public static String sanitizeFileName(String fileName) {
        String clean = fileName == null ? "" : fileName.trim().replace('\\', '/');
        int slash = clean.lastIndexOf('/');
        if (slash >= 0) {
            clean = clean.substring(slash + 1);
        }

        clean = clean.replaceAll("[^a-zA-Z0-9._ -]", "_");
        if (clean.isBlank()) {
            clean = defaultFileName();
        }
        if (!clean.toLowerCase(Locale.ROOT).endsWith(".nbt")) {
            clean += ".nbt";
        }

        return clean;
    }

    public static Path resolve(String fileName) throws IOException {
        Path dir = schematicsDir();
        Files.createDirectories(dir);
        // After cleaning, the normalized path is also checked against the folder, so a result
        // outside the schematics directory is rejected with an IOException.
        Path file = dir.resolve(sanitizeFileName(fileName)).normalize();
        if (!file.startsWith(dir.normalize())) {
            throw new IOException("Invalid schematic path");
        }
        return file;
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        Files.createDirectories(file.getParent());
        // CREATE with TRUNCATE_EXISTING overwrites any existing file of the same name instead of
        // appending to it.
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING))))) {
            NbtIo.write(tag, out);
        }
    }

    public static CompoundTag readCompressed(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file, StandardOpenOption.READ))))) {
            return NbtIo.read(in, NbtAccounter.create(MAX_NBT_BYTES));
        }
    }

    public static List<String> listSchematicFiles() {
        Path dir = schematicsDir();
        if (!Files.isDirectory(dir)) {
            return List.of();
        }

        // A missing folder or a listing error gives an empty list; files whose modified time can't
        // be read count as 0 and so sort last.
        try (Stream<Path> stream = Files.list(dir)) {
            return stream
                    .filter(Files::isRegularFile)
                    .filter(path -> path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".nbt"))
                    .sorted(Comparator.comparingLong(SchematicFiles::lastModified).reversed())
                    .map(path -> path.getFileName().toString())
                    .toList();
        } catch (IOException e) {
            return List.of();
        }
    }

    private static long lastModified(Path path) {
        try {
            return Files.getLastModifiedTime(path).toMillis();
        } catch (IOException e) {
            return 0;
        }
    }

    public static Vec3i readSize(CompoundTag schematicTag) {
        // A missing or shorter size list gives Vec3i.ZERO instead of an error.
        ListTag size = schematicTag.getList("size", Tag.TAG_INT);
        if (size.size() < 3) {
            return Vec3i.ZERO;
        }
        return new Vec3i(size.getInt(0), size.getInt(1), size.getInt(2));
    }

    public static List<BlockData> readBlocks(CompoundTag schematicTag, HolderLookup.Provider provider) {
        // A single palette list is used when present; otherwise the first entry of palettes is
        // used, and with neither the palette is empty, so every block is skipped.
        ListTag palette = schematicTag.contains("palette", Tag.TAG_LIST)
                ? schematicTag.getList("palette", Tag.TAG_COMPOUND)
                : firstPalette(schematicTag);
        ListTag blocks = schematicTag.getList("blocks", Tag.TAG_COMPOUND);
        HolderLookup.RegistryLookup<Block> blockLookup = provider.lookupOrThrow(Registries.BLOCK);
        List<BlockData> result = new ArrayList<>();

        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag blockTag = blocks.getCompound(i);
            int stateIndex = blockTag.getInt("state");
            // Blocks with an out-of-range palette index, an air state or fewer than three position
            // values are dropped without error.
            if (stateIndex < 0 || stateIndex >= palette.size()) {
                continue;
            }

            BlockState state = NbtUtils.readBlockState(blockLookup, palette.getCompound(stateIndex));
            if (state.isAir()) {
                continue;
            }

            ListTag posTag = blockTag.getList("pos", Tag.TAG_INT);
            if (posTag.size() < 3) {
                continue;
            }

            BlockPos pos = new BlockPos(posTag.getInt(0), posTag.getInt(1), posTag.getInt(2));
            // Block entity data is copied so the returned BlockData does not share tags with the
            // source schematic.
            CompoundTag blockEntity = blockTag.contains("nbt", Tag.TAG_COMPOUND)
                    ? blockTag.getCompound("nbt").copy()
                    : null;
            result.add(new BlockData(state, pos, blockEntity));
        }

        return result;
    }


    /**
     * Convenience overload that uses the level's registries for the block lookup.
     */
    public static List<BlockData> readBlocks(Level level, CompoundTag schematicTag) {
        return readBlocks(schematicTag, level.registryAccess());
    }

    private static ListTag firstPalette(CompoundTag schematicTag) {
        ListTag palettes = schematicTag.getList("palettes", Tag.TAG_LIST);
        if (palettes.isEmpty()) {
            return new ListTag();
        }
        return palettes.getList(0);
    }
}
