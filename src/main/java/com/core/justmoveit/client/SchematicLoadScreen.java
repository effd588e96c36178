/*
 * Shows a centered column of buttons, one per schematic file name, and hands the clicked name to
 * the callback after closing the screen. The layout is recomputed in init from the current width
 * and height, but the file list is the one read in the constructor.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.schematic.SchematicFiles;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SchematicLoadScreen extends Screen {
    private final Consumer<String> onSelect;
    private final List<String> files;

    public SchematicLoadScreen(Consumer<String> onSelect) {
        super(Component.literal("Load Create Schematic"));
        this.onSelect = onSelect;
        // Read once here, so a resize, which reruns init, reuses this list instead of rescanning.
        this.files = SchematicFiles.listSchematicFiles();
    }

    @Override
    protected void init() {
        int panelWidth = 260;
        int x = (this.width - panelWidth) / 2;
        // The top edge is half the height minus 100, but never above 36, which leaves room for the
        // two header lines drawn in render; at height 240 this gives 36.
        int y = Math.max(36, this.height / 2 - 100);

        if (files.isEmpty()) {
            Button empty = this.addRenderableWidget(Button.builder(Component.literal("No .nbt files in schematics"), button -> {})
                    .bounds(x, y + 28, panelWidth, 20).build());
            empty.active = false;
        } else {
            // At most eight names get buttons, each 24 pixels below the last, so the eighth sits
            // at y + 196.
            int visible = Math.min(files.size(), 8);
            for (int i = 0; i < visible; i++) {
                String file = files.get(i);
                this.addRenderableWidget(Button.builder(Component.literal(file), button -> {
                    // The screen is closed before the callback runs, so a screen the callback
                    // opens is not replaced by this close.
                    Minecraft.getInstance().setScreen(null);
                    onSelect.accept(file);
                }).bounds(x, y + 28 + i * 24, panelWidth, 20).build());
            }
        }

        this.addRenderableWidget(Button.builder(Component.literal("Close"), button -> Minecraft.getInstance().setScreen(null))
                .bounds(x, this.height - 34, panelWidth, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, then the widgets, so the texts come after it.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, Math.max(18, this.height / 2 - 120), 0xFFFFFF);
        graphics.drawCenteredString(this.font, Component.literal("Folder: schematics"), this.width / 2, Math.max(30, this.height / 2 - 108), 0xAAAAAA);
    }
}
