/*
 * Lists the five placement tools in their offered order. Each tool has a display name, an icon and
 * help text, which is returned as a new list of text components on each call.
 */
package com.core.justmoveit.client.tools;

import com.core.justmoveit.client.gui.AllIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public enum ToolType {
    MOVE("Move", AllIcons.I_TOOL_MOVE_XZ, 
        "Move Horizontally", "Ctrl+Scroll to move", "in player facing direction"),
    MOVE_Y("Move Y", AllIcons.I_TOOL_MOVE_Y, 
        "Move Vertically", "Ctrl+Scroll to move up/down"),
    ROTATE("Rotate", AllIcons.I_TOOL_ROTATE, 
        "Rotate Structure", "Ctrl+Scroll to rotate 90 degrees"),
    FLIP("Mirror", AllIcons.I_TOOL_MIRROR, 
        "Mirror Structure", "Ctrl+Scroll to mirror"),
    FINISH("Finish", AllIcons.I_CONFIRM, 
        "Finish Placement", "Click to place the structure");
    
    private final String displayName;
    private final AllIcons icon;
    private final String[] descriptionLines;
    
    /**
     * Description lines arrive as varargs: MOVE passes three and the others pass two, so callers
     * cannot assume a fixed count.
     */
    ToolType(String displayName, AllIcons icon, String... descriptionLines) {
        this.displayName = displayName;
        this.icon = icon;
        this.descriptionLines = descriptionLines;
    }
    
    public Component getDisplayName() {
        return Component.literal(displayName);
    }
    
    public AllIcons getIcon() {
        return icon;
    }
    
    /**
     * Built anew on each call from the stored strings, one component per line.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        for (String line : descriptionLines) {
            list.add(Component.literal(line));
        }
        return list;
    }
    
    public static List<ToolType> getTools() {
        return Arrays.asList(MOVE, MOVE_Y, ROTATE, FLIP, FINISH);
    }
    
    public static List<ToolType> getTools(boolean creative) {
        // Gives the same five tools for either value of creative.
        return getTools();
    }
}
