/*
 * Shows a settings screen with a column of six toggle buttons and a Close button. Five buttons
 * change the shared PrinterSettings object, and the sixth flips the shader-bypass value in Config.
 * Each button callback first changes its setting and then rebuilds its own label from the new
 * state. render draws the widgets and the title, then a tooltip for whichever button is hovered.
 * open() shows a new instance, and onClose returns straight to the game.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * GUI screen for configuring printer settings.
 */
public class PrinterSettingsScreen extends Screen {

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    /**
     * Each row is the 20-pixel button height plus a 4-pixel gap.
     */
    private static final int SPACING = 24;

    /**
     * Fetched once when the screen is built. Button presses change this object directly, so
     * nothing needs saving when the screen closes.
     */
    private final PrinterSettings settings;

    /**
     * Kept as fields so render can check which button is hovered. They are assigned again each
     * time init runs.
     */
    private Button replaceModeButton;
    private Button skipMissingButton;
    private Button protectBEButton;
    private Button survivalModeButton;
    private Button useMESystemButton;
    private Button shaderBypassOutlineButton;

    public PrinterSettingsScreen() {
        super(Component.translatable("gui.justmoveit.printer_settings.title"));
        this.settings = PrinterSettings.get();
    }

    /**
     * The game calls init when the screen opens and again on resize, so all widgets are rebuilt
     * from the current settings each time.
     */
    @Override
    protected void init() {
        super.init();

        int centerX = this.width / 2;
        // Example with a scaled height of 240: startY is 38, and the rows sit at 38, 62, 86, 110,
        // 134 and 158. Close is at 38 + 144 + 10 = 192, and the title at 240 / 2 − 104 = 16.
        int startY = this.height / 2 - 82;

        // Replace Mode button
        replaceModeButton = Button.builder(getReplaceModeText(), b -> {
            // The setting changes before setMessage, so the new label shows the new value and not
            // the old one.
            settings.cycleReplaceMode();
            b.setMessage(getReplaceModeText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(replaceModeButton);

        // Skip Missing Blocks button
        skipMissingButton = Button.builder(getSkipMissingText(), b -> {
            settings.toggleSkipMissingBlocks();
            b.setMessage(getSkipMissingText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(skipMissingButton);

        // Protect Block Entities button
        protectBEButton = Button.builder(getProtectBEText(), b -> {
            settings.toggleProtectBlockEntities();
            b.setMessage(getProtectBEText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 2, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(protectBEButton);

        // Survival Mode button
        survivalModeButton = Button.builder(getSurvivalModeText(), b -> {
            settings.toggleSurvivalMode();
            b.setMessage(getSurvivalModeText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 3, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(survivalModeButton);

        // Use ME System button
        useMESystemButton = Button.builder(getUseMESystemText(), b -> {
            settings.toggleUseMESystem();
            b.setMessage(getUseMESystemText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 4, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(useMESystemButton);

        // Shader-compatible outline fallback button
        shaderBypassOutlineButton = Button.builder(getShaderBypassOutlineText(), b -> {
            // Flips the value in the config itself rather than in PrinterSettings, so the GUI
            // render handler sees the change on the next frame.
            Config.SHOW_SHADER_BYPASS_OUTLINE.set(!Config.SHOW_SHADER_BYPASS_OUTLINE.get());
            b.setMessage(getShaderBypassOutlineText());
        })
                .bounds(centerX - BUTTON_WIDTH / 2, startY + SPACING * 5, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(shaderBypassOutlineButton);

        // Close button
        Button closeButton = Button.builder(
                Component.translatable("gui.justmoveit.printer_settings.close"),
                b -> onClose())
                .bounds(centerX - 50, startY + SPACING * 6 + 10, 100, BUTTON_HEIGHT)
                .build();
        addRenderableWidget(closeButton);
    }

    private Component getReplaceModeText() {
        // The switch expression has no default branch, so adding a ReplaceMode constant without a
        // case here stops the code compiling.
        String modeKey = switch (settings.getReplaceMode()) {
            case DONT_REPLACE -> "gui.justmoveit.printer_settings.replace_mode.dont_replace";
            case SOLID_WITH_SOLID -> "gui.justmoveit.printer_settings.replace_mode.solid_with_solid";
            case SOLID_WITH_ANY -> "gui.justmoveit.printer_settings.replace_mode.solid_with_any";
            case SOLID_WITH_EMPTY -> "gui.justmoveit.printer_settings.replace_mode.solid_with_empty";
        };
        return Component.translatable("gui.justmoveit.printer_settings.replace_mode")
                .append(": ")
                .append(Component.translatable(modeKey));
    }

    private Component getSkipMissingText() {
        // §a and §c are Minecraft formatting codes for green and red, so ON shows green and OFF
        // shows red.
        String status = settings.isSkipMissingBlocks() ? "§aON" : "§cOFF";
        return Component.translatable("gui.justmoveit.printer_settings.skip_missing")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getProtectBEText() {
        String status = settings.isProtectBlockEntities() ? "§aON" : "§cOFF";
        return Component.translatable("gui.justmoveit.printer_settings.protect_be")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getSurvivalModeText() {
        String status = settings.isSurvivalMode() ? "§aON" : "§cOFF";
        return Component.translatable("gui.justmoveit.printer_settings.survival_mode")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getUseMESystemText() {
        String status = settings.isUseMESystem() ? "§aON" : "§cOFF";
        return Component.translatable("gui.justmoveit.printer_settings.use_me_system")
                .append(": ")
                .append(Component.literal(status));
    }

    private Component getShaderBypassOutlineText() {
        String status = Config.SHOW_SHADER_BYPASS_OUTLINE.get() ? "§aON" : "§cOFF";
        // A literal rather than a translation key, so this label shows the same text in every
        // language.
        return Component.literal("Shader Bypass Outline")
                .append(": ")
                .append(Component.literal(status));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order is background and widgets (super.render draws the background first), title,
        // then tooltip, so neither is covered by the background and the tooltip ends up on top.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Title
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 104, 0xFFFFFF);

        // Tooltips for buttons
        if (replaceModeButton.isHovered()) {
            // The else-if chain means at most one tooltip is drawn per frame, and the first
            // hovered button in this order wins.
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.replace_mode.tooltip"),
                    mouseX, mouseY);
        } else if (skipMissingButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.skip_missing.tooltip"),
                    mouseX, mouseY);
        } else if (protectBEButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.protect_be.tooltip"),
                    mouseX, mouseY);
        } else if (survivalModeButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.survival_mode.tooltip"),
                    mouseX, mouseY);
        } else if (useMESystemButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.translatable("gui.justmoveit.printer_settings.use_me_system.tooltip"),
                    mouseX, mouseY);
        } else if (shaderBypassOutlineButton.isHovered()) {
            graphics.renderTooltip(this.font,
                    Component.literal("Extra 2D outline for shader packs. Off by default."),
                    mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open, even in single player.
        return false;
    }

    @Override
    public void onClose() {
        // Sets no screen instead of going back to a previous one, so closing always returns to the
        // game.
        Minecraft.getInstance().setScreen(null);
    }

    public static void open() {
        // A new instance each time, so init runs fresh and every label reflects the current
        // settings.
        Minecraft.getInstance().setScreen(new PrinterSettingsScreen());
    }
}
