/*
 * Holds the mod's NeoForge configuration. Every setting is defined in turn on one shared builder
 * and kept as a typed handle whose get() returns the current value. Static fields are set up from
 * top to bottom, so each definition runs before SPEC is built near the end of the class. The
 * render blacklist is also copied into an immutable Set that starts as {"framedblocks"}. That copy
 * is replaced by onConfigLoad whenever a ModConfigEvent for SPEC arrives on the mod bus.
 */
package com.core.justmoveit;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for Just Move It mod.
 */
public class Config {

    /**
     * Must stay above every definition, because each field below chains onto this builder while
     * the class initialises. The order of the define calls is the order in which the settings are
     * written out.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // --- Structure Processing ---
    public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_X = BUILDER
            .comment("Maximum structure width (X axis) that can be relocated")
            .defineInRange("maxSelectionSizeX", 32, 1, 256);

    /**
     * The spec accepts only 1 to 256 (default 32), the same range as the X and Z limits.
     */
    public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_Y = BUILDER
            .comment("Maximum structure height (Y axis) that can be relocated")
            .defineInRange("maxSelectionSizeY", 32, 1, 256);

    public static final ModConfigSpec.IntValue MAX_SELECTION_SIZE_Z = BUILDER
            .comment("Maximum structure length (Z axis) that can be relocated")
            .defineInRange("maxSelectionSizeZ", 32, 1, 256);

    /**
     * The default of 32768 equals 32 × 32 × 32, so a selection at the default size limits on all
     * three axes fits exactly.
     */
    public static final ModConfigSpec.IntValue MAX_BLOCK_COUNT = BUILDER
            .comment("Maximum total blocks that can be in a structure")
            .defineInRange("maxBlockCount", 32768, 1, 1000000);

    // --- Visual Settings ---
    public static final ModConfigSpec.BooleanValue SHOW_SELECTION_OUTLINE = BUILDER
            .comment("Show visual outline for selected area")
            .define("showSelectionOutline", true);

    /**
     * The client GUI render handler calls get() on this every frame, and PrinterSettingsScreen
     * flips it with set(), so a change shows up on the next frame.
     */
    public static final ModConfigSpec.BooleanValue SHOW_SHADER_BYPASS_OUTLINE = BUILDER
            .comment("Draw an extra 2D screen-space outline over shaders.",
                    "Useful only when shader packs hide the normal 3D outline.",
                    "Disabled by default because it is a compatibility fallback.")
            .define("showShaderBypassOutline", false);

    public static final ModConfigSpec.BooleanValue SHOW_PREVIEW_GHOST_BLOCKS = BUILDER
            .comment("Show ghost blocks for structure preview")
            .define("showPreviewGhostBlocks", true);

    public static final ModConfigSpec.BooleanValue SHOW_COLLISION_HIGHLIGHTING = BUILDER
            .comment("Highlight blocks that would collide (red/green)")
            .define("showCollisionHighlighting", true);

    /**
     * Accepted range is 0.0 to 1.0, default 0.6.
     */
    public static final ModConfigSpec.DoubleValue GHOST_BLOCK_ALPHA = BUILDER
            .comment("Transparency of ghost blocks (0.0 = invisible, 1.0 = opaque)")
            .defineInRange("ghostBlockAlpha", 0.6, 0.0, 1.0);

    // --- Collision Settings ---
    public static final ModConfigSpec.EnumValue<CollisionMode> COLLISION_MODE = BUILDER
            .comment("How to handle block collisions during placement",
                    "PREVENT: Don't allow placement if any collision",
                    "REPLACE: Replace existing blocks",
                    "IGNORE: Place anyway (not recommended)")
            .defineEnum("collisionMode", CollisionMode.PREVENT);

    /**
     * defineEnum stores the constant's name, so renaming a constant means a config file written
     * with the old name no longer matches it.
     */
    public enum CollisionMode {
        PREVENT,
        REPLACE,
        IGNORE
    }

    // --- Safety Settings ---
    public static final ModConfigSpec.BooleanValue REQUIRE_LOADED_CHUNKS = BUILDER
            .comment("Require all chunks in selection to be loaded")
            .define("requireLoadedChunks", true);

    /**
     * Defaults to false, so bedrock is excluded unless this is turned on.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_BEDROCK_RELOCATION = BUILDER
            .comment("Allow relocating bedrock blocks (dangerous!)")
            .define("allowBedrockRelocation", false);

    // --- Performance Settings ---
    public static final ModConfigSpec.BooleanValue PRESERVE_BLOCK_ENTITIES = BUILDER
            .comment("Preserve BlockEntity data (chests, furnaces, etc.)")
            .define("preserveBlockEntities", true);

    /**
     * The default of 50 ms is the whole length of one tick at 20 ticks per second (1000 / 20), and
     * the range is 1 to 1000 ms.
     */
    public static final ModConfigSpec.IntValue CAPTURE_TICK_BUDGET = BUILDER
            .comment("Maximum milliseconds per tick for structure capture")
            .defineInRange("captureTickBudget", 50, 1, 1000);

    /**
     * Same range and default as the capture budget, but it is set separately for placement.
     */
    public static final ModConfigSpec.IntValue PLACEMENT_TICK_BUDGET = BUILDER
            .comment("Maximum milliseconds per tick for structure placement")
            .defineInRange("placementTickBudget", 50, 1, 1000);

    // --- Debug Settings ---
    public static final ModConfigSpec.BooleanValue DEBUG_MODE = BUILDER
            .comment("Enable debug logging and visualization")
            .define("debugMode", false);

    /**
     * Defaults to false, like DEBUG_MODE, and can be set independently of it.
     */
    public static final ModConfigSpec.BooleanValue LOG_STRUCTURE_OPERATIONS = BUILDER
            .comment("Log structure capture and placement operations")
            .define("logStructureOperations", false);

    // --- Render Settings ---
    public static final ModConfigSpec.ConfigValue<List<? extends String>> RENDER_BLACKLIST = BUILDER
            .comment("List of mod IDs whose blocks will NOT be rendered in ghost preview.",
                    "These blocks will still be placed correctly, just not shown in preview.",
                    "Useful for mods that cause rendering issues (lag, crashes).",
                    "Example: [\"framedblocks\", \"someothermod\"]")
            .defineListAllowEmpty("renderBlacklist",
                    List.of("framedblocks"),
                    () -> "",
                    (obj) -> obj instanceof String);

    // Cached blacklist for fast lookup at runtime
    private static Set<String> renderBlacklistSet = Set.of("framedblocks");

    /**
     * Built only after every define call above, so a value defined below this line would not
     * belong to SPEC.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Gets the cached render blacklist as a Set for fast lookups.
     * 
     * @return Set of mod IDs to exclude from preview rendering
     */
    public static Set<String> getRenderBlacklist() {
        // Until the first config load this returns the hard-coded default, which matches the
        // list's default value.
        return renderBlacklistSet;
    }

    /**
     * Called when config is loaded/reloaded to update cached values.
     */
    public static void onConfigLoad() {
        // Reads the list as the spec currently holds it, after load or reload.
        List<? extends String> list = RENDER_BLACKLIST.get();
        // Set.copyOf makes an immutable set and drops duplicate IDs. Replacing the reference
        // instead of changing the set means a reader sees either the old set or the new one, never
        // a half-built one.
        renderBlacklistSet = Set.copyOf(list);
        JustMoveIt.LOGGER.info("JustMoveIt: Render blacklist updated: {}", renderBlacklistSet);
    }

    /**
     * Validates item names in config.
     */
    private static boolean validateItemName(final Object obj) {
        return obj instanceof String itemName && BuiltInRegistries.ITEM.containsKey(
                ResourceLocation.parse(itemName));
    }

    // ========== Event Handlers ==========

    @EventBusSubscriber(modid = "justmoveit", bus = EventBusSubscriber.Bus.MOD)
    public static class ConfigEvents {

        /**
         * ModConfigEvent covers both first load and reload, so the cached set is refreshed in both
         * cases.
         */
        @SubscribeEvent
        public static void onLoad(final ModConfigEvent event) {
            // Only events for this mod's SPEC refresh the cache, and any other config is ignored.
            if (event.getConfig().getSpec() == SPEC) {
                onConfigLoad();
            }
        }
    }
}
