// Stand-in for the game's RenderType (Minecraft 1.21.1), not the real game: a named type that the
// recorded quads are grouped by.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private static final RenderType SOLID = create("solid", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 4194304, true, false, CompositeState.builder().createCompositeState(true));
    private static final RenderType CUTOUT = create("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432, true, false, CompositeState.builder().createCompositeState(true));
    private static final RenderType TRANSLUCENT = create("translucent", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432, true, true, CompositeState.builder().createCompositeState(true));

    private RenderType(String name) {
        super(name);
    }

    public static RenderType solid() { return SOLID; }
    public static RenderType cutout() { return CUTOUT; }
    public static RenderType translucent() { return TRANSLUCENT; }

    /**
     * Only the name is kept; the vertex format, mode, buffer size, crumbling and sorting flags and
     * the composite state are ignored, while the game's RenderType keeps and applies them when
     * drawing.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }

    public static final class CompositeState {
        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder setShaderState(ShaderStateShard s) { return this; }
            public CompositeStateBuilder setTransparencyState(TransparencyStateShard s) { return this; }
            public CompositeStateBuilder setCullState(CullStateShard s) { return this; }
            public CompositeStateBuilder setDepthTestState(DepthTestStateShard s) { return this; }
            public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard s) { return this; }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
