package com.core.justmoveit.client;

/**
 * The printer's choices for placing a structure, kept in memory for the running game. The
 * integrated server reads the same instance, so this class must not touch client-only classes.
 */
public class PrinterSettings {

    private static final PrinterSettings INSTANCE = new PrinterSettings();

    /**
     * Which existing blocks a placement may overwrite. "Solid" means a block that is neither air
     * nor replaceable.
     */
    public enum ReplaceMode {
        DONT_REPLACE,
        SOLID_WITH_SOLID,
        SOLID_WITH_ANY,
        SOLID_WITH_EMPTY
    }

    private ReplaceMode replaceMode = ReplaceMode.DONT_REPLACE;
    private boolean skipMissingBlocks = false;
    private boolean protectBlockEntities = true;
    private boolean survivalMode = false;
    private boolean useMESystem = false;

    public static PrinterSettings get() {
        return INSTANCE;
    }

    public ReplaceMode getReplaceMode() {
        return replaceMode;
    }

    public void cycleReplaceMode() {
        // Steps through the modes in declaration order and wraps back to the first.
        ReplaceMode[] modes = ReplaceMode.values();
        replaceMode = modes[(replaceMode.ordinal() + 1) % modes.length];
    }

    public boolean isSkipMissingBlocks() {
        return skipMissingBlocks;
    }

    public void toggleSkipMissingBlocks() {
        skipMissingBlocks = !skipMissingBlocks;
    }

    public boolean isProtectBlockEntities() {
        return protectBlockEntities;
    }

    public void toggleProtectBlockEntities() {
        protectBlockEntities = !protectBlockEntities;
    }

    public boolean isSurvivalMode() {
        return survivalMode;
    }

    public void toggleSurvivalMode() {
        survivalMode = !survivalMode;
    }

    public boolean isUseMESystem() {
        return useMESystem;
    }

    public void toggleUseMESystem() {
        useMESystem = !useMESystem;
    }

    /**
     * Printing is free unless survival printing is on, in which case every block costs an item.
     */
    public boolean isCheatMode() {
        return !survivalMode;
    }
}
