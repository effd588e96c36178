/*
 * Keeps a set of box outlines, one per caller-chosen slot key, that stay alive only while the
 * caller keeps refreshing them, and draws them either as world geometry or as a flat rectangle on
 * the GUI. A caller passes a slot and a box to chaseAABB on every update; tick() counts each entry
 * down and drops any that stopped being refreshed. Between ticks, render pushes quads for every
 * live outline into one custom render type, and renderScreenSpace projects each box's corners to
 * draw a framed rectangle. The AABBOutline returned for a slot is kept across calls, so styling
 * set through its fluent setters or through OutlineParams persists until the entry expires.
 */
package com.core.justmoveit.util;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector4f;

/**
 * Outliner for drawing AABB outlines, checkered faces and screen-space boxes for tracked slots.
 */
public class Outliner {
    /**
     * All callers share this one instance and therefore one outline map, so slot keys from
     * different callers must not collide.
     */
    private static final Outliner INSTANCE = new Outliner();

    public static Outliner getInstance() {
        return INSTANCE;
    }

    /**
     * Quads with position and colour only, blended translucently. With depth testing off, outlines
     * draw over terrain even when hidden behind blocks. With culling off, a quad shows from both
     * sides whatever its vertex order. Only colour is written, so the depth buffer is left as it
     * was.
     */
    private static final RenderType OUTLINE_QUADS = RenderType.create(
            "justmoveit_outline_quads",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS,
            1536,
            false,
            true, RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.NO_DEPTH_TEST)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /**
     * One entry per slot; the key's equals and hashCode decide whether two calls refer to the same
     * outline.
     */
    private final Map<Object, OutlineEntry> outlines = new HashMap<>();

    /**
     * Creates the entry on the first call for a slot and afterwards reuses it, replacing only the
     * bounds and restarting the countdown. Because the same AABBOutline comes back each time,
     * callers can style it once. Trace: chase sets 2; tick leaves 1 and keeps it; a second tick
     * with no chase in between leaves 0 and removes it. An outline therefore survives one missed
     * update but not two in a row.
     */
    public AABBOutline chaseAABB(Object slot, AABB box) {
        OutlineEntry entry = outlines.computeIfAbsent(slot, k -> new OutlineEntry(new AABBOutline()));
        entry.outline.setBounds(box);
        // The constructor already starts at 2; this line restarts the countdown for entries that
        // already exist.
        entry.ticksTillRemoval = 2;
        return entry.outline;
    }

    /**
     * Drops the outline at once instead of waiting for it to time out; an unknown slot is ignored
     * by the map.
     */
    public void remove(Object slot) {
        outlines.remove(slot);
    }

    /**
     * Must be called once per game tick for expiry to work; without it, entries are never removed.
     */
    public void tick() {
        Iterator<Map.Entry<Object, OutlineEntry>> iterator = outlines.entrySet().iterator();
        while (iterator.hasNext()) {
            OutlineEntry entry = iterator.next().getValue();
            entry.ticksTillRemoval--;
            if (entry.ticksTillRemoval <= 0) {
                // Removing through the iterator is required here; removing through the map while
                // looping would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    /**
     * Draws in HashMap iteration order, which has no fixed relation to the order of chaseAABB
     * calls. The camera position is passed down so each outline can draw in camera-relative space.
     */
    public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera) {
        for (OutlineEntry entry : outlines.values()) {
            entry.outline.render(ms, buffer, camera);
        }
    }

    public void renderScreenSpace(GuiGraphics graphics, Matrix4f modelView, Matrix4f projection, Vec3 camera) {
        // Any missing matrix or camera position skips the whole pass, as does an empty map, which
        // avoids reading the GUI size for nothing.
        if (modelView == null || projection == null || camera == null || outlines.isEmpty()) {
            return;
        }

        // GUI-scaled size, so projected points come out in the same units GuiGraphics.fill
        // expects.
        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        for (OutlineEntry entry : outlines.values()) {
            entry.outline.renderScreenSpace(graphics, modelView, projection, camera, width, height);
        }
    }

    /**
     * Pairs an outline with its countdown; the countdown is read and changed only by chaseAABB and
     * tick.
     */
    private static class OutlineEntry {
        AABBOutline outline;
        int ticksTillRemoval = 2;

        OutlineEntry(AABBOutline outline) {
            this.outline = outline;
        }
    }

    /**
     * Holds one box and its style, and turns them into vertices for the outline render type or
     * into a screen rectangle. Bounds start as a unit cube at the origin until setBounds is
     * called.
     */
    public static class AABBOutline {
        private AABB bounds = new AABB(0, 0, 0, 1, 1, 1);
        /**
         * Packed as 0xRRGGBB with no alpha byte; opacity comes from alpha for edges and from a
         * fixed 0.12 for the checker faces.
         */
        private int color = 0x6888BB;
        /**
         * Full thickness of each edge beam and side length of each corner cube, in world units.
         */
        private float lineWidth = 0.1f;
        private float alpha = 1.0f;

        /**
         * Null means no face is highlighted. When set, that face is left out of the checker pass
         * and filled with highlightColor instead.
         */
        private Direction highlightedFace = null;
        private int highlightColor = 0xFFE066;
        private float highlightAlpha = 0.18f;
        private boolean showFaces = true;

        /**
         * The box grows by this amount on every side before any drawing, so a 1-block box is drawn
         * 1.004 wide.
         */
        private static final double Z_OFFSET = 0.002;

        /**
         * Stores the given box as is; a null box makes every draw method return without output.
         */
        public void setBounds(AABB bounds) {
            this.bounds = bounds;
        }

        public AABB getBounds() {
            return bounds;
        }

        public AABBOutline colored(int color) {
            this.color = color;
            return this;
        }

        public AABBOutline lineWidth(float width) {
            this.lineWidth = width;
            return this;
        }

        public AABBOutline highlightFace(Direction face) {
            this.highlightedFace = face;
            return this;
        }

        public AABBOutline highlightColor(int color) {
            this.highlightColor = color;
            return this;
        }

        public AABBOutline highlightAlpha(float alpha) {
            this.highlightAlpha = alpha;
            return this;
        }

        public AABBOutline withFaceTextures(Object tex1, Object tex2) {
            showFaces = true;
            return this;
        }

        /**
         * Returns a new wrapper on each call, and every wrapper writes straight into this outline.
         */
        public OutlineParams getParams() {
            return new OutlineParams(this);
        }

        /**
         * Expects world-space bounds. The pose is shifted by minus the camera position, so
         * vertices are given in world coordinates but end up relative to the camera. Pushing and
         * popping the pose keeps the shift from leaking to the caller. Quads are added in this
         * order: faces, highlight, edges, then corners.
         */
        public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera) {
            if (bounds == null)
                return;

            ms.pushPose();
            ms.translate(-camera.x, -camera.y, -camera.z);

            // Unpacks 0xRRGGBB into 0 to 1 floats; for the default 0x6888BB this gives r = 104/255
            // ≈ 0.408, g = 136/255 ≈ 0.533 and b = 187/255 ≈ 0.733.
            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;

            AABB inflatedBounds = bounds.inflate(Z_OFFSET);

            if (showFaces) {
                renderCheckeredFaces(ms, buffer, inflatedBounds, r, g, b, 0.12f);
            }

            if (highlightedFace != null) {
                // Pushed out a further 0.001, so the highlight quad sits just outside the plane
                // where the checker faces lie.
                renderHighlightedFace(ms, buffer, inflatedBounds.inflate(0.001), highlightedFace);
            }

            renderEdgeBeams(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);
            renderCornerJoints(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);

            ms.popPose();
        }

        /**
         * Projects the eight corners of the slightly grown box, takes the pixel bounding rectangle
         * of those that project, and draws it as a 2-pixel frame with a shadow. Draws nothing when
         * no corner projects or when the clamped rectangle is under 2 pixels wide or high.
         */
        public void renderScreenSpace(GuiGraphics graphics, Matrix4f modelView, Matrix4f projection,
                Vec3 camera, int screenWidth, int screenHeight) {
            if (bounds == null)
                return;

            Vec3[] corners = getCorners(bounds.inflate(Z_OFFSET));
            ScreenPoint[] points = new ScreenPoint[corners.length];
            // Min and max start at opposite ends of the screen, so the first corner that projects
            // inside the screen replaces them.
            int minX = screenWidth;
            int minY = screenHeight;
            int maxX = 0;
            int maxY = 0;
            boolean hasVisiblePoint = false;

            for (int i = 0; i < corners.length; i++) {
                points[i] = project(corners[i], modelView, projection, camera, screenWidth, screenHeight);
                // Corners behind the camera or far outside the view add nothing, so the rectangle
                // spans only the corners that remain.
                if (points[i] == null) {
                    continue;
                }

                minX = Math.min(minX, points[i].x);
                minY = Math.min(minY, points[i].y);
                maxX = Math.max(maxX, points[i].x);
                maxY = Math.max(maxY, points[i].y);
                hasVisiblePoint = true;
            }

            if (!hasVisiblePoint) {
                return;
            }

            // Clamps the rectangle to the screen, because projected points may lie up to half a
            // screen beyond each edge.
            minX = Math.max(0, Math.min(screenWidth, minX));
            minY = Math.max(0, Math.min(screenHeight, minY));
            maxX = Math.max(0, Math.min(screenWidth, maxX));
            maxY = Math.max(0, Math.min(screenHeight, maxY));

            // Under 2 pixels the 2-pixel frame strips would cover each other, so thin or
            // off-screen remnants are skipped.
            if (maxX - minX < 2 || maxY - minY < 2) {
                return;
            }

            // Forces the alpha byte to fully opaque, since color holds only RGB.
            int argb = 0xFF000000 | color;
            int shadow = 0xAA000000;
            // The shadow is drawn first and offset 1 pixel right and down, so the coloured frame
            // drawn next covers most of it and leaves a dark edge on the lower right.
            drawScreenRect(graphics, minX + 1, minY + 1, maxX + 1, maxY + 1, shadow, 2);
            drawScreenRect(graphics, minX, minY, maxX, maxY, argb, 2);
        }

        private Vec3[] getCorners(AABB box) {
            return new Vec3[] {
                    new Vec3(box.minX, box.minY, box.minZ),
                    new Vec3(box.maxX, box.minY, box.minZ),
                    new Vec3(box.maxX, box.minY, box.maxZ),
                    new Vec3(box.minX, box.minY, box.maxZ),
                    new Vec3(box.minX, box.maxY, box.minZ),
                    new Vec3(box.maxX, box.maxY, box.minZ),
                    new Vec3(box.maxX, box.maxY, box.maxZ),
                    new Vec3(box.minX, box.maxY, box.maxZ)
            };
        }

        /**
         * Moves the point into camera-relative space, then applies the model-view and projection
         * matrices. JOML's transform changes the vector in place and returns it. Returns null for
         * points at or behind the near side (w ≤ 0.01) and for points whose normalised coordinates
         * fall outside ±2, which keeps pixel values bounded.
         */
        private ScreenPoint project(Vec3 world, Matrix4f modelView, Matrix4f projection, Vec3 camera,
                int screenWidth, int screenHeight) {
            Vector4f clip = new Vector4f(
                    (float) (world.x - camera.x),
                    (float) (world.y - camera.y),
                    (float) (world.z - camera.z),
                    1.0f);

            clip = modelView.transform(clip);
            clip = projection.transform(clip);

            if (clip.w() <= 0.01f) {
                return null;
            }

            float ndcX = clip.x() / clip.w();
            float ndcY = clip.y() / clip.w();
            if (ndcX < -2.0f || ndcX > 2.0f || ndcY < -2.0f || ndcY > 2.0f) {
                return null;
            }

            // Maps normalised -1..1 to 0..size, flipping y because screen y grows downward.
            // Example: ndcX 0.5 on a 400-wide screen gives (0.25 + 0.5) × 400 = 300, and ndcY 0.5
            // on a 200-high screen gives (0.5 - 0.25) × 200 = 50.
            int x = Math.round((ndcX * 0.5f + 0.5f) * screenWidth);
            int y = Math.round((0.5f - ndcY * 0.5f) * screenHeight);
            return new ScreenPoint(x, y);
        }

        /**
         * Draws a hollow frame as four filled strips: top, bottom, left and right. Each strip
         * reaches thickness pixels inward from the rectangle's edge, so nothing is drawn outside
         * the given bounds.
         */
        private void drawScreenRect(GuiGraphics graphics, int minX, int minY, int maxX, int maxY,
                int color, int thickness) {
            graphics.fill(minX, minY, maxX, minY + thickness, color);
            graphics.fill(minX, maxY - thickness, maxX, maxY, color);
            graphics.fill(minX, minY, minX + thickness, maxY, color);
            graphics.fill(maxX - thickness, minY, maxX, maxY, color);
        }

        private record ScreenPoint(int x, int y) {
        }

        /**
         * Puts a cube of side size on each of the eight corners. Each beam stops exactly at the
         * corner along its own axis, so without these cubes the outer half-width region at every
         * corner would be left open.
         */
        private void renderCornerJoints(PoseStack ms, MultiBufferSource buffer, AABB box,
                float r, float g, float b, float a, float size) {
            VertexConsumer consumer = buffer.getBuffer(OUTLINE_QUADS);
            Matrix4f matrix = ms.last().pose();

            float half = size / 2;
            float minX = (float) box.minX;
            float minY = (float) box.minY;
            float minZ = (float) box.minZ;
            float maxX = (float) box.maxX;
            float maxY = (float) box.maxY;
            float maxZ = (float) box.maxZ;

            renderCornerCube(consumer, matrix, minX, minY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, minY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, minY, maxZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, minX, minY, maxZ, half, r, g, b, a);

            renderCornerCube(consumer, matrix, minX, maxY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, maxY, minZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, maxX, maxY, maxZ, half, r, g, b, a);
            renderCornerCube(consumer, matrix, minX, maxY, maxZ, half, r, g, b, a);
        }

        /**
         * Emits the six faces of an axis-aligned cube centred on the point as 24 vertices: bottom,
         * top, the two z faces, then the two x faces.
         */
        private void renderCornerCube(VertexConsumer consumer, Matrix4f matrix,
                float x, float y, float z, float half, float r, float g, float b, float a) {
            float x1 = x - half, x2 = x + half;
            float y1 = y - half, y2 = y + half;
            float z1 = z - half, z2 = z + half;

            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);

            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);

            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);

            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);

            consumer.addVertex(matrix, x1, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y1, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x1, y2, z1).setColor(r, g, b, a);

            consumer.addVertex(matrix, x2, y1, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z1).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y2, z2).setColor(r, g, b, a);
            consumer.addVertex(matrix, x2, y1, z2).setColor(r, g, b, a);
        }

        /**
         * Draws all twelve edges, four along each axis, as square prisms centred on the edge line.
         * With the default lineWidth of 0.1, half is 0.05, so each beam reaches 0.05 beyond the
         * box surface.
         */
        private void renderEdgeBeams(PoseStack ms, MultiBufferSource buffer, AABB box,
                float r, float g, float b, float a, float width) {
            VertexConsumer consumer = buffer.getBuffer(OUTLINE_QUADS);
            Matrix4f matrix = ms.last().pose();

            float half = width / 2;
            float minX = (float) box.minX;
            float minY = (float) box.minY;
            float minZ = (float) box.minZ;
            float maxX = (float) box.maxX;
            float maxY = (float) box.maxY;
            float maxZ = (float) box.maxZ;

            render3DBeamX(consumer, matrix, minX, minY, minZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, minY, maxZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, maxY, minZ, maxX, half, r, g, b, a);
            render3DBeamX(consumer, matrix, minX, maxY, maxZ, maxX, half, r, g, b, a);

            render3DBeamZ(consumer, matrix, minX, minY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, maxX, minY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, minX, maxY, minZ, maxZ, half, r, g, b, a);
            render3DBeamZ(consumer, matrix, maxX, maxY, minZ, maxZ, half, r, g, b, a);

            render3DBeamY(consumer, matrix, minX, minY, minZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, maxX, minY, minZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, maxX, minY, maxZ, maxY, half, r, g, b, a);
            render3DBeamY(consumer, matrix, minX, minY, maxZ, maxY, half, r, g, b, a);
        }

        /**
         * Emits only the four lengthwise sides of a beam along x, from x1 to x2 (top, bottom, +z
         * and -z), as 16 vertices; the ends are left open.
         */
        private void render3DBeamX(VertexConsumer c, Matrix4f m, float x1, float y, float z, float x2,
                float half, float r, float g, float b, float a) {
            c.addVertex(m, x1, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z - half).setColor(r, g, b, a);

            c.addVertex(m, x1, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x1, y - half, z + half).setColor(r, g, b, a);

            c.addVertex(m, x1, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z + half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z + half).setColor(r, g, b, a);

            c.addVertex(m, x1, y - half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x1, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y + half, z - half).setColor(r, g, b, a);
            c.addVertex(m, x2, y - half, z - half).setColor(r, g, b, a);
        }

        /**
         * Same as the x beam but along y, from y1 to y2: the +z, -z, -x and +x sides.
         */
        private void render3DBeamY(VertexConsumer c, Matrix4f m, float x, float y1, float z, float y2,
                float half, float r, float g, float b, float a) {
            c.addVertex(m, x - half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z + half).setColor(r, g, b, a);

            c.addVertex(m, x - half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z - half).setColor(r, g, b, a);

            c.addVertex(m, x - half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y1, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x - half, y2, z - half).setColor(r, g, b, a);

            c.addVertex(m, x + half, y1, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z - half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y2, z + half).setColor(r, g, b, a);
            c.addVertex(m, x + half, y1, z + half).setColor(r, g, b, a);
        }

        /**
         * Same as the x beam but along z, from z1 to z2: the +y, -y, -x and +x sides.
         */
        private void render3DBeamZ(VertexConsumer c, Matrix4f m, float x, float y, float z1, float z2,
                float half, float r, float g, float b, float a) {
            c.addVertex(m, x - half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z2).setColor(r, g, b, a);

            c.addVertex(m, x - half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z1).setColor(r, g, b, a);

            c.addVertex(m, x - half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z1).setColor(r, g, b, a);
            c.addVertex(m, x - half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x - half, y - half, z2).setColor(r, g, b, a);

            c.addVertex(m, x + half, y - half, z1).setColor(r, g, b, a);
            c.addVertex(m, x + half, y - half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z2).setColor(r, g, b, a);
            c.addVertex(m, x + half, y + half, z1).setColor(r, g, b, a);
        }

        /**
         * Fills every face of the box with a checkerboard of 1-unit cells, except the highlighted
         * face, which renderHighlightedFace covers instead.
         */
        private void renderCheckeredFaces(PoseStack ms, MultiBufferSource buffer, AABB box,
                float r, float g, float b, float alpha) {
            VertexConsumer consumer = buffer.getBuffer(OUTLINE_QUADS);
            Matrix4f matrix = ms.last().pose();

            float checkerSize = 1.0f;

            for (Direction face : Direction.values()) {
                if (face == highlightedFace)
                    continue;
                renderCheckerFace(consumer, matrix, box, face, r, g, b, alpha, checkerSize);
            }
        }

        /**
         * Picks the plane and its two in-plane ranges for the face. flip only reverses the vertex
         * order for the max-side face; with culling off, both orders are visible.
         */
        private void renderCheckerFace(VertexConsumer consumer, Matrix4f matrix, AABB box, Direction face,
                float r, float g, float b, float alpha, float size) {
            float minX = (float) box.minX;
            float minY = (float) box.minY;
            float minZ = (float) box.minZ;
            float maxX = (float) box.maxX;
            float maxY = (float) box.maxY;
            float maxZ = (float) box.maxZ;

            switch (face) {
                case DOWN:
                    renderCheckerPlaneY(consumer, matrix, minX, maxX, minZ, maxZ, minY, r, g, b, alpha, size, false);
                    break;
                case UP:
                    renderCheckerPlaneY(consumer, matrix, minX, maxX, minZ, maxZ, maxY, r, g, b, alpha, size, true);
                    break;
                case NORTH:
                    renderCheckerPlaneZ(consumer, matrix, minX, maxX, minY, maxY, minZ, r, g, b, alpha, size, false);
                    break;
                case SOUTH:
                    renderCheckerPlaneZ(consumer, matrix, minX, maxX, minY, maxY, maxZ, r, g, b, alpha, size, true);
                    break;
                case WEST:
                    renderCheckerPlaneX(consumer, matrix, minZ, maxZ, minY, maxY, minX, r, g, b, alpha, size, false);
                    break;
                case EAST:
                    renderCheckerPlaneX(consumer, matrix, minZ, maxZ, minY, maxY, maxX, r, g, b, alpha, size, true);
                    break;
            }
        }

        /**
         * Walks cells of the given size starting at the minimum corner and fills those whose
         * floored index sum is even. Java's % keeps the sign, so an odd negative sum gives -1 and
         * is skipped like a positive odd one. The last cell is cut off at the maximum. Example:
         * inflated x from 9.998 to 12.002 gives cells starting at 9.998 (index 9, skipped with z
         * index 0), 10.998 (index 10) and 11.998, the last cut to 0.004 wide. size must be
         * positive or the loops never end; the caller fixes it at 1.
         */
        private void renderCheckerPlaneY(VertexConsumer consumer, Matrix4f matrix,
                float minX, float maxX, float minZ, float maxZ,
                float y, float r, float g, float b, float alpha, float size, boolean flip) {
            for (float x = minX; x < maxX; x += size) {
                for (float z = minZ; z < maxZ; z += size) {
                    int ix = (int) Math.floor(x / size);
                    int iz = (int) Math.floor(z / size);
                    if ((ix + iz) % 2 == 0) {
                        float x2 = Math.min(x + size, maxX);
                        float z2 = Math.min(z + size, maxZ);

                        if (flip) {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                        } else {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }

        /**
         * Same checker walk as the y plane, using x and y on a plane of constant z.
         */
        private void renderCheckerPlaneZ(VertexConsumer consumer, Matrix4f matrix,
                float minX, float maxX, float minY, float maxY,
                float z, float r, float g, float b, float alpha, float size, boolean flip) {
            for (float x = minX; x < maxX; x += size) {
                for (float y = minY; y < maxY; y += size) {
                    int ix = (int) Math.floor(x / size);
                    int iy = (int) Math.floor(y / size);
                    if ((ix + iy) % 2 == 0) {
                        float x2 = Math.min(x + size, maxX);
                        float y2 = Math.min(y + size, maxY);

                        if (flip) {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                        } else {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x2, y, z).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }

        /**
         * Same checker walk, using z and y on a plane of constant x.
         */
        private void renderCheckerPlaneX(VertexConsumer consumer, Matrix4f matrix,
                float minZ, float maxZ, float minY, float maxY,
                float x, float r, float g, float b, float alpha, float size, boolean flip) {
            for (float z = minZ; z < maxZ; z += size) {
                for (float y = minY; y < maxY; y += size) {
                    int iz = (int) Math.floor(z / size);
                    int iy = (int) Math.floor(y / size);
                    if ((iz + iy) % 2 == 0) {
                        float z2 = Math.min(z + size, maxZ);
                        float y2 = Math.min(y + size, maxY);

                        if (flip) {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                        } else {
                            consumer.addVertex(matrix, x, y, z).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z2).setColor(r, g, b, alpha);
                            consumer.addVertex(matrix, x, y2, z).setColor(r, g, b, alpha);
                        }
                    }
                }
            }
        }

        /**
         * Fills the whole chosen face with one quad in the highlight colour. The default 0xFFE066
         * unpacks to r = 1.0, g = 224/255 ≈ 0.878 and b = 102/255 = 0.4, at alpha 0.18.
         */
        private void renderHighlightedFace(PoseStack ms, MultiBufferSource buffer, AABB box, Direction face) {
            float hr = ((highlightColor >> 16) & 0xFF) / 255f;
            float hg = ((highlightColor >> 8) & 0xFF) / 255f;
            float hb = (highlightColor & 0xFF) / 255f;
            float ha = highlightAlpha;

            VertexConsumer consumer = buffer.getBuffer(OUTLINE_QUADS);
            Matrix4f matrix = ms.last().pose();

            float minX = (float) box.minX;
            float minY = (float) box.minY;
            float minZ = (float) box.minZ;
            float maxX = (float) box.maxX;
            float maxY = (float) box.maxY;
            float maxZ = (float) box.maxZ;

            switch (face) {
                case NORTH:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    break;
                case SOUTH:
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    break;
                case WEST:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    break;
                case EAST:
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    break;
                case DOWN:
                    consumer.addVertex(matrix, minX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, minY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, minY, maxZ).setColor(hr, hg, hb, ha);
                    break;
                case UP:
                    consumer.addVertex(matrix, minX, maxY, minZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, minX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, maxZ).setColor(hr, hg, hb, ha);
                    consumer.addVertex(matrix, maxX, maxY, minZ).setColor(hr, hg, hb, ha);
                    break;
            }
        }

        /**
         * Draws only the edge beams, with no camera shift, no faces, no highlight and no corner
         * cubes. The bounds are taken in whatever space the caller's pose stack already has.
         */
        public void renderLocal(PoseStack ms, MultiBufferSource buffer) {
            if (bounds == null)
                return;

            float r = ((color >> 16) & 0xFF) / 255f;
            float g = ((color >> 8) & 0xFF) / 255f;
            float b = (color & 0xFF) / 255f;

            AABB inflatedBounds = bounds.inflate(Z_OFFSET);

            renderEdgeBeams(ms, buffer, inflatedBounds, r, g, b, alpha, lineWidth);
        }

    }

    /**
     * Lets callers change colour and line width of an outline without holding the outline itself.
     * Changes go straight into the outline's private fields, which the enclosing class allows.
     */
    public static class OutlineParams {
        private final AABBOutline outline;

        OutlineParams(AABBOutline outline) {
            this.outline = outline;
        }

        /**
         * Same effect as AABBOutline.colored: 0xRRGGBB without an alpha byte.
         */
        public OutlineParams colored(int color) {
            outline.color = color;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            outline.lineWidth = width;
            return this;
        }

    }
}
