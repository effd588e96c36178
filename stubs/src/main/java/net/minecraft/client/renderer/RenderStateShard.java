// Stand-in for the game's RenderStateShard (Minecraft 1.21.1), not the real game: named render
// states with nothing behind them, as nothing is drawn on a screen here.
package net.minecraft.client.renderer;

/**
 * Shards here carry only a name, which toString returns; unlike the game's shards, they hold no
 * setup or clear step, so applying one changes no render state.
 */
public abstract class RenderStateShard {
    public static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard("position_color");
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    public static final CullStateShard NO_CULL = new CullStateShard("no_cull");
    public static final DepthTestStateShard NO_DEPTH_TEST = new DepthTestStateShard("no_depth_test");
    public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard("color_write");
    protected final String name;

    protected RenderStateShard(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        ShaderStateShard(String name) { super(name); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        TransparencyStateShard(String name) { super(name); }
    }

    public static class CullStateShard extends RenderStateShard {
        CullStateShard(String name) { super(name); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        DepthTestStateShard(String name) { super(name); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        WriteMaskStateShard(String name) { super(name); }
    }
}
