// Stand-in for the game's KeyMapping (Minecraft 1.21.1, with NeoForge's conflict context), not the
// real game: a press of its key counts a click while its context is active, once registered.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final IKeyConflictContext keyConflictContext;
    private final int keyCode;
    private int clickCount;
    private boolean isDown;

    public KeyMapping(String name, IKeyConflictContext keyConflictContext, InputConstants.Type inputType, int keyCode, String category) {
        this.name = name;
        this.keyConflictContext = keyConflictContext;
        this.keyCode = keyCode;
    }

    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return isDown && keyConflictContext.isActive();
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /** A key went down or up: every registered mapping of that key whose context is active sees it. */
    public static void set(int keyCode, boolean down) {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) {
            if (m.keyCode == keyCode && (!down || m.keyConflictContext.isActive())) {
                m.setDown(down);
                if (down) {
                    m.clickCount++;
                }
            }
        }
    }

    public static void releaseAll() {
        for (KeyMapping m : Minecraft.getInstance().options.keyMappings) {
            m.setDown(false);
        }
    }
}
