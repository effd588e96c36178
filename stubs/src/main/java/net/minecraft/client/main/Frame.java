// Part of the game stand-in (not the real game): what one frame drew. World quads are grouped by
// render type and colour with the box they span; GUI draws are kept as lines. A texture that no jar
// holds is marked MISSING.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Frame {
    private static Frame current = new Frame(Vec3.ZERO);
    private static Frame last = current;

    /** One quad in world coordinates with the colour of its first corner (ARGB). */
    public record Quad(String renderType, int argb, List<Vec3> corners) {
        public AABB box() {
            AABB b = new AABB(corners.get(0), corners.get(0));
            for (Vec3 c : corners) {
                b = new AABB(Math.min(b.minX, c.x), Math.min(b.minY, c.y), Math.min(b.minZ, c.z),
                        Math.max(b.maxX, c.x), Math.max(b.maxY, c.y), Math.max(b.maxZ, c.z));
            }
            return b;
        }
    }

    private final Vec3 camera;
    public final List<Quad> quads = new ArrayList<>();
    public final List<String> gui = new ArrayList<>();

    private Frame(Vec3 camera) {
        this.camera = camera;
    }

    static void begin(Vec3 camera) {
        current = new Frame(camera);
    }

    static void end() {
        last = current;
    }

    public static Frame current() {
        return current;
    }

    /** The last whole frame. */
    public static Frame last() {
        return last;
    }

    public static boolean textureExists(ResourceLocation texture) {
        return Frame.class.getClassLoader().getResource("assets/" + texture.getNamespace() + "/" + texture.getPath()) != null;
    }

    /** Vertices come camera-relative, as the level stages get them. */
    public void addQuad(String renderType, List<float[]> vertices) {
        float[] first = vertices.get(0);
        int argb = (int) first[6] << 24 | (int) first[3] << 16 | (int) first[4] << 8 | (int) first[5];
        quads.add(new Quad(renderType, argb, vertices.stream().map(v -> camera.add(v[0], v[1], v[2])).toList()));
    }

    /** Two decimals, and no sign on a zero that float error left slightly negative. */
    private static String round(double v) {
        return String.format("%.2f", Math.round(v * 100) / 100.0 + 0.0);
    }

    public void gui(String line) {
        gui.add(line);
    }

    public List<String> describe() {
        Map<String, List<Quad>> groups = new LinkedHashMap<>();
        for (Quad q : quads) {
            groups.computeIfAbsent(String.format("%s #%06X alpha %.2f", q.renderType, q.argb & 0xFFFFFF, (q.argb >>> 24) / 255f),
                    k -> new ArrayList<>()).add(q);
        }
        List<String> lines = new ArrayList<>();
        groups.forEach((key, qs) -> {
            AABB b = qs.get(0).box();
            for (Quad q : qs) {
                AABB o = q.box();
                b = new AABB(Math.min(b.minX, o.minX), Math.min(b.minY, o.minY), Math.min(b.minZ, o.minZ),
                        Math.max(b.maxX, o.maxX), Math.max(b.maxY, o.maxY), Math.max(b.maxZ, o.maxZ));
            }
            lines.add(String.format("quads %s: %d from (%s, %s, %s) to (%s, %s, %s)", key, qs.size(),
                    round(b.minX), round(b.minY), round(b.minZ), round(b.maxX), round(b.maxY), round(b.maxZ)));
        });
        gui.forEach(g -> lines.add("gui " + g));
        return lines;
    }
}
