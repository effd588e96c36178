/*
 * Defines the five selection actions, each with a display name, an RGB text color, an icon and
 * description lines. It also fixes the order in which the actions are offered.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.client.gui.ActionIcons;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public enum SelectionActionType {
    CUT("Cut", 0x44CC44, ActionIcons.CUT, 
        "Move selected area", "Removes blocks from source"),
    COPY("Copy", 0x33AAFF, ActionIcons.COPY, 
        "Copy selected area", "Leaves source blocks intact"),
    DELETE("Delete", 0xFF4444, ActionIcons.DELETE, 
        "Delete selected area", "Removes all blocks in zone"),
    PICKUP("Pickup", 0xFFDD55, ActionIcons.PICKUP, 
        "Pickup selected area", "Moves blocks with NBT to inventory"),
    CANCEL("Cancel", 0xAAAAAA, ActionIcons.CANCEL, 
        "Cancel selection", "Clear selected points");
    
    private final String displayName;
    private final int color;
    private final ActionIcons icon;
    private final String[] descriptionLines;
    
    /**
     * Trailing strings become the description lines; every constant here passes exactly two.
     */
    SelectionActionType(String displayName, int color, ActionIcons icon, String... descriptionLines) {
        this.displayName = displayName;
        this.color = color;
        this.icon = icon;
        this.descriptionLines = descriptionLines;
    }
    
    public Component getDisplayName() {
        return Component.literal(displayName);
    }
    
    public int getColor() {
        return color;
    }
    
    public ActionIcons getIcon() {
        return icon;
    }
    
    /**
     * Builds a new list of text components on each call, one per stored line, so a caller changing
     * the result leaves the constant untouched.
     */
    public List<Component> getDescription() {
        List<Component> list = new ArrayList<>();
        for (String line : descriptionLines) {
            list.add(Component.literal(line));
        }
        return list;
    }
    
    public static List<SelectionActionType> getActions() {
        // Fixed-size list whose order sets the icon positions and the scroll wrap order in the
        // selection HUD.
        return Arrays.asList(CUT, COPY, DELETE, PICKUP, CANCEL);
    }
}
