package com.core.justmoveit.client;

import com.core.justmoveit.Config;
import com.core.justmoveit.util.SchematicLevel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Draws the blocks of a SchematicLevel as translucent ghosts. The caller's pose must already map
 * structure-local positions to the world.
 */
public class SchematicRenderer {

    private final SchematicLevel level;

    public SchematicRenderer(SchematicLevel level) {
        this.level = level;
    }

    public void render(PoseStack ms, MultiBufferSource buffer) {
        float alpha = Config.GHOST_BLOCK_ALPHA.get().floatValue();
        // Every render type the block renderer asks for is sent to the translucent buffer, so the
        // lowered alpha blends even for blocks that are normally solid or cut out.
        MultiBufferSource ghostBuffer = type -> new GhostVertexConsumer(buffer.getBuffer(RenderType.translucent()), alpha);
        BlockRenderDispatcher dispatcher = Minecraft.getInstance().getBlockRenderer();
        Set<String> blacklist = Config.getRenderBlacklist();

        level.getBlocks().forEach((pos, state) -> {
            // Blocks of blacklisted mods are still placed, only left out of the preview.
            if (blacklist.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace()))
                return;
            ms.pushPose();
            ms.translate(pos.getX(), pos.getY(), pos.getZ());
            // Full brightness keeps the ghost readable whatever the light at its place.
            dispatcher.renderSingleBlock(state, ms, ghostBuffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            ms.popPose();
        });
    }

    /**
     * Passes every vertex on unchanged but for its alpha, which is scaled by the ghost alpha.
     */
    private static class GhostVertexConsumer implements VertexConsumer {
        private final VertexConsumer delegate;
        private final float alpha;

        GhostVertexConsumer(VertexConsumer delegate, float alpha) {
            this.delegate = delegate;
            this.alpha = alpha;
        }

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            delegate.addVertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            delegate.setColor(red, green, blue, (int) (alpha * this.alpha));
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            delegate.setUv(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            delegate.setUv1(u, v);
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            delegate.setUv2(u, v);
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            delegate.setNormal(x, y, z);
            return this;
        }
    }
}
