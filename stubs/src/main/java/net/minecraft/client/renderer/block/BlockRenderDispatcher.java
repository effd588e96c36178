// Stand-in for the game's BlockRenderDispatcher (Minecraft 1.21.1), not the real game: every block
// is drawn as a unit cube, six white quads in the block's render type.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (state.isAir()) {
            return;
        }
        // The buffer is chosen only by whether the block can be replaced (cutout) or not (solid),
        // whereas the game takes the render types from the block's model.
        VertexConsumer consumer = bufferSource.getBuffer(state.canBeReplaced() ? RenderType.cutout() : RenderType.solid());
        PoseStack.Pose pose = poseStack.last();
        for (Direction face : Direction.values()) {
            int n = face.getAxis().ordinal();
            float at = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 1 : 0;
            float[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
            for (float[] c : corners) {
                float[] p = new float[3];
                p[n] = at;
                p[(n + 1) % 3] = c[0];
                p[(n + 2) % 3] = c[1];
                consumer.addVertex(pose, p[0], p[1], p[2]).setColor(1f, 1f, 1f, 1f).setUv(c[0], c[1])
                        .setOverlay(packedOverlay).setLight(packedLight)
                        .setNormal(pose, face.getStepX(), face.getStepY(), face.getStepZ());
            }
        }
    }
}
