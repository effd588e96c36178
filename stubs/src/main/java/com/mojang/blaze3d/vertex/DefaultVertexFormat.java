// Stand-in for the game's DefaultVertexFormat (Minecraft 1.21.1), not the real game.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("block");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
}
