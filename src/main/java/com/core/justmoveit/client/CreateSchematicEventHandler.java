package com.core.justmoveit.client;

import com.core.justmoveit.Config;
import com.core.justmoveit.util.Outliner;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side event handler for structure preview and editing.
 * Manages tool interactions, rendering, and input handling for structure
 * editing.
 * 
 * <p>
 * This class is the entry point for all client-side structure functionality:
 * </p>
 * <ul>
 * <li>Captures player input (key presses, mouse clicks/scrolls)</li>
 * <li>Renders outlines, ghost blocks, and HUD elements</li>
 * <li>Delegates to {@link SchematicAndQuillHandler} for tool logic</li>
 * </ul>
 * 
 * <p>
 * <strong>Important:</strong> This class is only active on the client side.
 * </p>
 * 
 * @see SchematicAndQuillHandler
 * @see Outliner
 */
@EventBusSubscriber(modid = "justmoveit", value = Dist.CLIENT)
public class CreateSchematicEventHandler {

    /** The main handler for structure tool functionality */
    private static final SchematicAndQuillHandler handler = new SchematicAndQuillHandler();

    /** Cached rendering matrices for the bypass outline system */
    private static Matrix4f lastModelViewMatrix;
    /**
     * Set in the world render pass and reused by the GUI pass, which has no access to these
     * matrices. They stay null until the first AFTER_PARTICLES stage, so GUI rendering must
     * null-check them.
     */
    private static Matrix4f lastProjectionMatrix;
    private static Vec3 lastCameraPosition;

    // ========== Tick Events ==========

    /**
     * Handles client tick events for key input and animation updates.
     * 
     * @param event The client tick event
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Pre event) {
        // Update handler state
        handler.tick();
        Outliner.getInstance().tick();

        // Handle key bindings
        if (KeyBindings.ACTIVATE_RELOCATION.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // The toggle needs an in-world player. Presses on the menu or while loading are
            // consumed and dropped.
            if (mc.player != null) {
                if (handler.isActive()) {
                    handler.deactivate();
                } else {
                    handler.activate();
                }
            }
        }

        if (KeyBindings.UNDO.consumeClick()) {
            handler.undo();
        }

        if (KeyBindings.QUICK_PRINT.consumeClick()) {
            handler.printInstantly();
        }

        if (KeyBindings.COPY.consumeClick()) {
            handler.copySelection();
        }

        if (KeyBindings.PRINTER_SETTINGS.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Only opens when no other screen is showing, so an open screen is never replaced.
            if (mc.player != null && mc.screen == null) {
                PrinterSettingsScreen.open();
            }
        }

        if (KeyBindings.DELETE_ZONE.consumeClick()) {
            handler.deleteSelection();
        }

        if (KeyBindings.PICKUP_ZONE.consumeClick()) {
            handler.pickupSelection();
        }

        if (KeyBindings.SAVE_SCHEMATIC.consumeClick()) {
            handler.saveSelectionAsCreateSchematic();
        }

        if (KeyBindings.LOAD_SCHEMATIC.consumeClick()) {
            Minecraft mc = Minecraft.getInstance();
            // Same guard as the printer settings key. The callback runs when the load screen
            // delivers a choice.
            if (mc.player != null && mc.screen == null) {
                mc.setScreen(new SchematicLoadScreen(handler::loadCreateSchematic));
            }
        }
    }

    // ========== Input Events ==========

    /**
     * Handles mouse scroll; cancels the event when the handler consumes it.
     * 
     * @param event The mouse scroll event
     */
    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (handler.mouseScrolled(event.getScrollDeltaY())) {
            event.setCanceled(true);
        }
    }

    /**
     * Handles mouse clicks; cancels the event when the handler consumes it.
     * 
     * @param event The mouse button event
     */
    @SubscribeEvent
    public static void onMouseInput(InputEvent.MouseButton.Pre event) {
        // Releases and repeats pass false, so the handler sees only the press as a click.
        if (handler.onMouseInput(event.getButton(), event.getAction() == GLFW.GLFW_PRESS)) {
            event.setCanceled(true);
        }
    }

    // ========== Render Events ==========

    /**
     * Main rendering callback for world-space rendering.
     * Renders ghost preview and outlines.
     * 
     * @param event The render level stage event
     */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // This event fires once per stage each frame. Filtering to one stage draws the preview
        // exactly once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        // Capture matrices for the bypass outline
        lastModelViewMatrix = new Matrix4f(event.getModelViewMatrix());
        // Copies are kept because the cached matrices outlive this event. Capture happens before
        // the player check, so the GUI pass keeps the latest matrices.
        lastProjectionMatrix = new Matrix4f(event.getProjectionMatrix());
        lastCameraPosition = event.getCamera().getPosition();

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return;

        // Render ghost preview if structure is loaded
        if (handler.hasCapturedStructure()) {
            MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
            handler.render(
                    event.getPoseStack(),
                    buffer,
                    event.getCamera().getPosition());
            // Flushing here draws the ghost blocks before the outline pass, which reuses the same
            // buffer source.
            buffer.endBatch();
        }

        // 3D outline pass
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();
        Outliner.getInstance().render(
                event.getPoseStack(),
                buffer,
                event.getCamera().getPosition());
        buffer.endBatch();
    }

    /**
     * Renders the shader bypass outline and tool menu over the GUI.
     * 
     * @param event The render GUI event, fired once per frame after the whole HUD
     */
    @SubscribeEvent
    public static void onRenderGuiLayer(RenderGuiEvent.Post event) {
        // Render 2D shader bypass outlines (disabled by default)
        if (Config.SHOW_SHADER_BYPASS_OUTLINE.get()
                && lastModelViewMatrix != null
                && lastProjectionMatrix != null
                && lastCameraPosition != null) {
            Outliner.getInstance().renderScreenSpace(
                    event.getGuiGraphics(),
                    lastModelViewMatrix,
                    lastProjectionMatrix,
                    lastCameraPosition);
        }

        // The tool menu and the action menu are checked separately, so both can draw in the same
        // frame.
        ToolSelectionScreen toolSelection = handler.getToolSelectionScreen();

        if (toolSelection != null) {
            float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            toolSelection.renderPassive(event.getGuiGraphics(), partialTick);
        }

        SelectionActionScreen actionSelection = handler.getActionSelectionScreen();

        if (actionSelection != null) {
            float partialTick = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
            actionSelection.renderPassive(event.getGuiGraphics(), partialTick);
        }
    }

    // ========== Public Utilities ==========

    /**
     * Gets the schematic and quill handler instance.
     * 
     * @return The handler managing tool state
     */
    public static SchematicAndQuillHandler getHandler() {
        return handler;
    }
}
