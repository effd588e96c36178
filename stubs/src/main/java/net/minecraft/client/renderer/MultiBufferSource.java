// Stand-in for the game's MultiBufferSource (Minecraft 1.21.1), not the real game: the buffer source
// records each quad (render type, colour, corners in the world) into the frame instead of drawing it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.main.Frame;

/**
 * Vertices are collected per render type, keeping only position and colour; texture, lightmap and
 * normal calls are ignored, and endBatch hands each full group of four to the current Frame
 * instead of drawing as the game does.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> building = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return building.computeIfAbsent(renderType, Recorder::new);
        }

        public void endBatch() {
            building.values().forEach(Recorder::flush);
            building.clear();
        }

        public void endBatch(RenderType renderType) {
            Recorder r = building.remove(renderType);
            if (r != null) {
                r.flush();
            }
        }
    }

    final class Recorder implements VertexConsumer {
        private final RenderType type;
        private final List<float[]> vertices = new ArrayList<>();

        Recorder(RenderType type) {
            this.type = type;
        }

        private float[] current() {
            return vertices.get(vertices.size() - 1);
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices.add(new float[] {x, y, z, 255, 255, 255, 255});
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            float[] v = current();
            v[3] = red;
            v[4] = green;
            v[5] = blue;
            v[6] = alpha;
            return this;
        }

        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }

        void flush() {
            for (int i = 0; i + 3 < vertices.size(); i += 4) {
                Frame.current().addQuad(type.toString(), vertices.subList(i, i + 4));
            }
            vertices.clear();
        }
    }
}
