/*
 * Runs a client-side area tool. In selection mode the player right-clicks two corners and picks an
 * action from a scroll menu, and that action goes to the server as a packet. Cut and copy also
 * record the area as a local block list and a template, then switch to paste mode. There a ghost
 * preview follows the crosshair until a right-click deploys it, and tools then rotate, flip, move
 * or finish the placement. tick updates the target and outlines, render draws the preview, and
 * mouseScrolled and onMouseInput route input by mode. The static structure id links the preview to
 * the server's stored copy, and print, undo and restore need it.
 */
package com.core.justmoveit.client;

import com.core.justmoveit.Config;
import com.core.justmoveit.JustMoveIt;
import com.core.justmoveit.client.tools.ToolType;
import com.core.justmoveit.data.BlockData;
import com.core.justmoveit.network.CopyStructurePacket;
import com.core.justmoveit.network.CutStructurePacket;
import com.core.justmoveit.network.DeleteZonePacket;
import com.core.justmoveit.network.LoadSchematicPacket;
import com.core.justmoveit.network.NetworkHandler;
import com.core.justmoveit.network.PickupZonePacket;
import com.core.justmoveit.network.PlaceStructurePacket;
import com.core.justmoveit.network.RestoreStructurePacket;
import com.core.justmoveit.network.SaveSchematicPacket;
import com.core.justmoveit.network.UndoStructurePacket;
import com.core.justmoveit.schematic.SchematicFiles;
import com.core.justmoveit.util.AnimationTickHolder;
import com.core.justmoveit.util.Outliner;
import com.core.justmoveit.util.RaycastHelper;
import com.core.justmoveit.util.SchematicLevel;
import com.core.justmoveit.util.VecHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.glfw.GLFW;

/**
 * One instance holds all tool state; which mode applies is read from pasteMode, and the corner
 * fields are cleared whenever a capture or zone action consumes them.
 */
public class SchematicAndQuillHandler {

    /**
     * Identity key for the shared Outliner, so each tick replaces the same selection box instead
     * of adding a new one; paste mode removes it.
     */
    private Object outlineSlot = new Object();
    /**
     * Inclusive world block corners; scrolling rewrites them as the box's min and max corners.
     */
    public BlockPos firstPos, secondPos;
    /**
     * Recomputed every tick by tick from the crosshair or the ctrl range point; null when the ray
     * hits no block.
     */
    private BlockPos selectedPos;
    /**
     * Face of the selection box under the crosshair, found in tick and used by ctrl+scroll to push
     * or pull that face.
     */
    private Direction selectedFace;
    /**
     * Distance in blocks for ctrl-held free targeting; scrolling clamps it to 1..100 while no
     * second corner is set.
     */
    private int range = 10;

    /**
     * Set by activate and loadCreateSchematic, cleared by deactivate; isActive requires it.
     */
    private boolean activatedByKey = false;
    private boolean pasteMode = false; // true when we have a captured structure ready to place
    /**
     * Decides whether deactivate sends a restore and whether printing ends the session (cut) or
     * keeps it open for more copies (copy).
     */
    private boolean lastWasCutMode = true; // Track if last operation was cut or copy
    /**
     * Set only by printInstantly just before it calls deactivate, and reset inside deactivate.
     */
    private boolean suppressRestoreOnDeactivate = false; // Skip restore when we already moved the structure to a new location

    /**
     * One sixteenth of a block.
     */
    private static final float OUTLINE_WIDTH = 1f / 16f;

    /**
     * RGB colours; the selection ones are picked in getSelectionOutlineColor, the placement ones
     * in getPlacementOutlineColor.
     */
    private static final int COLOR_DEFAULT = 0x66AAFF;
    private static final int COLOR_CUT = 0x44CC44;
    private static final int COLOR_COPY = 0x33AAFF;
    private static final int COLOR_DELETE = 0xFF4444;
    private static final int COLOR_PICKUP = 0xFFDD55;
    private static final int COLOR_PLACEMENT_OK = 0x44CC44;
    private static final int COLOR_PLACEMENT_BLOCKED = 0xFF4444;
    private static final int COLOR_PLACEMENT_MATERIALS = 0xFFAA33;
    /**
     * Tint and opacity passed to the Outliner for the highlighted face of the selection box.
     */
    private static final int COLOR_FACE_HIGHLIGHT = 0xFFE066;
    private static final float FACE_HIGHLIGHT_ALPHA = 0.18f;

    // Captured structure data
    private StructureTemplate capturedStructure = null;
    /**
     * Positions are relative to the captured min corner, air is left out, and nbt is null for
     * blocks without a block entity; syncRotation rewrites entries in place.
     */
    private List<CapturedBlockInfo> capturedBlocks = new ArrayList<>();
    
    
    // Structure ID for server-side storage
    private static UUID currentStructureId = null;
    
    // Record to store captured block information
    private record CapturedBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}

    /**
     * Holds the preview's anchor, rotation and mirror; null outside paste mode.
     */
    private SchematicTransformation transformation;
    private ToolType currentTool;
    /**
     * Non-null only after deploy; scrolling and tick feed it while in paste mode.
     */
    private ToolSelectionScreen toolSelection;
    /**
     * Non-null while the action menu is open; scroll and right-click go to it before anything
     * else.
     */
    private SelectionActionScreen actionSelection;
    /**
     * Paste-mode box, drawn by render in the preview's local space, not the Outliner slot.
     */
    private Outliner.AABBOutline outline;
    /**
     * Preview size as a box from the origin; activate sets a one-block box.
     */
    private AABB bounds;
    /**
     * False while the preview follows the crosshair; the first right-click in paste mode sets it
     * and opens the tool menu.
     */
    private boolean deployed;
    private SchematicRenderer[] renderers = new SchematicRenderer[3]; // Only the first slot is used

    /**
     * Starts selection mode by clearing corners, target and the paste flag; captured data,
     * transformation and lastWasCutMode stay as they were until deactivate.
     */
    public void activate() {
        activatedByKey = true;
        pasteMode = false;
        selectedPos = null;
        firstPos = null;
        secondPos = null;
        bounds = new AABB(0, 0, 0, 1, 1, 1);

        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
        }
    }
    
    /**
     * The restore check must run first, since it reads pasteMode, lastWasCutMode and the id that
     * the resets below clear.
     */
    public void deactivate() {
        JustMoveIt.LOGGER.info("JustMoveIt deactivate");
        
        // Only restore if we're in paste mode, the last operation was cut, AND we didn't already print instantly
        if (!suppressRestoreOnDeactivate && pasteMode && lastWasCutMode && currentStructureId != null) {
            JustMoveIt.LOGGER.info("JustMoveIt: Restoring cut structure on deactivate");
            // Asks the server to put the cut blocks back where they came from, since the session
            // ends without placing them.
            NetworkHandler.sendToServer(new RestoreStructurePacket(currentStructureId));
        }
        
        activatedByKey = false;
        pasteMode = false;
        selectedPos = null;
        firstPos = null;
        secondPos = null;
        capturedStructure = null;
        capturedBlocks.clear();
        transformation = null;
        toolSelection = null;
        actionSelection = null;
        currentTool = null;
        outline = null;
        bounds = null;
        deployed = false;
        suppressRestoreOnDeactivate = false;
        // The id is static, so this clears it for every instance.
        currentStructureId = null; // Clear structure ID on deactivate
        // Drops the preview level so no stale ghost survives into the next capture.
        for (int i = 0; i < renderers.length; i++)
            renderers[i] = null;
    }
    
    
    /**
     * Capture selected area (called when using cut tool)
     */
    public void captureAndCut() {
        // Cut mode: the area is also cleared on the client and the server.
        captureStructure(true);
    }
    
    /**
     * Capture selected area (called when using copy tool)
     */
    public void captureAndCopy() {
        // Copy mode: the source blocks stay in the world.
        captureStructure(false);
    }
    
    /**
     * Start copy mode for the currently selected area
     */
    public void copySelection() {
        // Ignored outside selection mode, or when a capture is already waiting to be placed.
        if (!isActive() || pasteMode) return;
        if (firstPos != null && secondPos != null) {
            actionSelection = null;
            // Set before capturing so printing keeps the session open and deactivate never sends a
            // restore for a copy.
            lastWasCutMode = false;
            captureAndCopy();
        } else {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
        }
    }
    
    /**
     * Called when the server responds with the structure ID
     */
    public static void setCurrentStructureId(UUID id) {
        JustMoveIt.LOGGER.info("JustMoveIt: setCurrentStructureId called with id={}", id);
        // printInstantly refuses to place while this is null; captureStructure clears it first so
        // an id from an earlier capture is never used.
        currentStructureId = id;
    }

    /**
     * Called when the server has turned the stored structure. The preview is turned the same way
     * (about the origin, then shifted back to a 0,0,0 min corner), so both hold the same blocks at
     * the same positions.
     */
    public void syncRotation(UUID structureId, Rotation rotation) {
        // Replies for any other structure are ignored; structureId must be non-null, as equals is
        // called on it.
        if (!structureId.equals(currentStructureId) || capturedBlocks.isEmpty())
            return;

        // First pass finds the new min corner after turning about the origin, where coordinates
        // can go negative: CLOCKWISE_90 maps (x,y,z) to (-z,y,x), so a block at (0,0,2) lands at
        // (-2,0,0).
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (CapturedBlockInfo block : capturedBlocks) {
            BlockPos pos = StructureTemplate.transform(block.pos(), Mirror.NONE, rotation, BlockPos.ZERO);
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
        }
        // Second pass shifts every block by that min and takes max+1 as the size, so the size
        // covers only occupied blocks; blocks (0,0,0) and (1,0,2) under CLOCKWISE_90 become
        // (0,0,0) and (-2,0,1), shift to (2,0,0) and (0,0,1), giving size 3x1x2.
        int sizeX = 0, sizeY = 0, sizeZ = 0;
        for (int i = 0; i < capturedBlocks.size(); i++) {
            CapturedBlockInfo block = capturedBlocks.get(i);
            BlockPos pos = StructureTemplate.transform(block.pos(), Mirror.NONE, rotation, BlockPos.ZERO)
                    .offset(-minX, -minY, -minZ);
            // The state is turned with the context-free rotate; block entity data is kept as it
            // was.
            capturedBlocks.set(i, new CapturedBlockInfo(pos, block.state().rotate(rotation), block.nbt()));
            sizeX = Math.max(sizeX, pos.getX() + 1);
            sizeY = Math.max(sizeY, pos.getY() + 1);
            sizeZ = Math.max(sizeZ, pos.getZ() + 1);
        }

        // The outline and ghost are rebuilt from the turned list; capturedStructure and
        // transformation are left unchanged.
        bounds = new AABB(0, 0, 0, sizeX, sizeY, sizeZ);
        if (outline != null)
            outline.setBounds(bounds);
        setupRenderer();
    }
    
    /**
     * Records the area between the corners, sends the cut or copy request, then switches into
     * paste mode with the preview over the source area.
     */
    private void captureStructure(boolean cut) {
        if (firstPos == null || secondPos == null) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || player.level() == null) return;

        // Cleared before the request goes out, so a print waits for the id of this capture.
        currentStructureId = null;
        JustMoveIt.LOGGER.info("JustMoveIt captureStructure: cleared old structureId, waiting for new ID from server");

        // Calculate bounds
        BlockPos min = new BlockPos(
            Math.min(firstPos.getX(), secondPos.getX()),
            Math.min(firstPos.getY(), secondPos.getY()),
            Math.min(firstPos.getZ(), secondPos.getZ())
        );
        BlockPos max = new BlockPos(
            Math.max(firstPos.getX(), secondPos.getX()),
            Math.max(firstPos.getY(), secondPos.getY()),
            Math.max(firstPos.getZ(), secondPos.getZ())
        );
        
        // Corners are inclusive, hence +1: corners (3,64,5) and (1,66,5) give min (1,64,5), max
        // (3,66,5) and size 3x3x1.
        Vec3i size = new Vec3i(
            max.getX() - min.getX() + 1,
            max.getY() - min.getY() + 1,
            max.getZ() - min.getZ() + 1
        );
        
        // Create structure template for preview
        capturedStructure = new StructureTemplate();
        // Fills the template from the whole box with entities and no ignored block; its size sets
        // the bounds and its presence marks paste mode as having something to place.
        capturedStructure.fillFromWorld(player.level(), min, size, true, null);
        
        // Capture each block with its block entity data
        capturedBlocks.clear();
        // The stream can reuse one mutable position, so pos.subtract(min) stores a separate
        // relative value for each non-air block.
        BlockPos.betweenClosedStream(min, max).forEach(pos -> {
            BlockState state = player.level().getBlockState(pos);
            if (!state.isAir()) {
                BlockPos relativePos = pos.subtract(min);
                CompoundTag nbt = null;
                BlockEntity be = player.level().getBlockEntity(pos);
                if (be != null) {
                    // Saved with full metadata so BlockEntity.loadStatic can rebuild it for the
                    // preview in setupRenderer.
                    nbt = be.saveWithFullMetadata(player.level().registryAccess());
                }
                capturedBlocks.add(new CapturedBlockInfo(relativePos, state, nbt));
            }
        });

        if (cut) {
            JustMoveIt.LOGGER.info("JustMoveIt: Sending CutStructurePacket to server");
            // The server is sent the raw corners; the id it stores the structure under arrives
            // later through setCurrentStructureId.
            NetworkHandler.sendToServer(new CutStructurePacket(firstPos, secondPos));
            // Remove blocks locally
            BlockPos.betweenClosedStream(min, max).forEach(pos -> {
                // UPDATE_ALL notifies neighbours and clients. Clearing locally shows the area empty
                // without waiting for the server update.
                player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            });
        } else {
            JustMoveIt.LOGGER.info("JustMoveIt: Sending CopyStructurePacket to server");
            // The cheat mode flag from PrinterSettings travels with the copy request.
            boolean cheatMode = PrinterSettings.get().isCheatMode();
            NetworkHandler.sendToServer(new CopyStructurePacket(firstPos, secondPos, cheatMode));
        }
        
        // Paste mode starts here; clearing the corners stops selection handling and its outline.
        pasteMode = true;
        firstPos = null;
        secondPos = null;
        
        // Set up the paste transformation
        Vec3i structureSize = capturedStructure.getSize();
        // Without a template size the bounds fall back to one block and the method returns before
        // outline, transformation and renderer are built.
        if (structureSize == null) {
            bounds = new AABB(0, 0, 0, 1, 1, 1);
            return;
        }
        // Bounds start at the origin with the template size, the frame the preview is turned and
        // drawn in.
        bounds = new AABB(0, 0, 0, structureSize.getX(), structureSize.getY(), structureSize.getZ());
        outline = new Outliner.AABBOutline();
        outline.setBounds(bounds);
        outline.colored(COLOR_CUT).lineWidth(OUTLINE_WIDTH);

        StructurePlaceSettings settings = new StructurePlaceSettings();
        settings.setRotation(Rotation.NONE);
        settings.setMirror(Mirror.NONE);
        transformation = new SchematicTransformation();
        // Initialised at the origin, then moved to the source min corner so the preview first
        // covers exactly the captured area.
        transformation.init(BlockPos.ZERO, settings, bounds);
        transformation.moveTo(min); // Start at original position so preview shows where structure was
        
        // Remembers whether the previous placement was deployed before the tool menu is dropped
        // below.
        boolean autoDeploy = deployed;
        toolSelection = null;
        // Move is the tool active when paste mode begins.
        currentTool = ToolType.MOVE; // Default to move tool
        
        setupRenderer();
        
        if (autoDeploy) {
            JustMoveIt.LOGGER.info("JustMoveIt: Auto-deploying after re-capture");
            deploy();
        }
    }
    
    /**
     * Builds a virtual level over the client level holding the captured blocks at their relative
     * positions and wraps it in the ghost renderer. With no client level or no blocks it returns
     * early and leaves the renderers as they were. Block entities are rebuilt only when data
     * exists, the state has one, and its mod namespace is not on the render blacklist; blacklisted
     * ones show as plain blocks.
     */
    private void setupRenderer() {
        ClientLevel clientWorld = Minecraft.getInstance().level;
        if (clientWorld == null || capturedBlocks.isEmpty())
            return;

        SchematicLevel w = new SchematicLevel(clientWorld);
        try {
            for (CapturedBlockInfo blockInfo : capturedBlocks) {
                w.setBlock(blockInfo.pos(), blockInfo.state(), Block.UPDATE_ALL);
                if (blockInfo.nbt() != null && blockInfo.state().hasBlockEntity()) {
                    String modId = BuiltInRegistries.BLOCK.getKey(blockInfo.state().getBlock()).getNamespace();
                    if (!Config.getRenderBlacklist().contains(modId)) {
                        BlockEntity be = BlockEntity.loadStatic(
                            blockInfo.pos(), 
                            blockInfo.state(), 
                            blockInfo.nbt(), 
                            clientWorld.registryAccess()
                        );
                        if (be != null) {
                            w.setBlockEntity(blockInfo.pos(), be);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while filling the level aborts the rebuild and keeps the previous
            // renderer.
            JustMoveIt.LOGGER.error("Failed to load Schematic for Previewing", e);
            return;
        }
        
        // render only draws slot 0.
        renderers[0] = new SchematicRenderer(w);
        renderers[1] = null;
        renderers[2] = null;
    }

    /**
     * The first call opens the tool menu (tool list depends on creative mode), selects Move and
     * snaps the preview to the crosshair. The centre offset truncates: bounds 5x3x4 have centre
     * (2.5,1.5,2), giving offset (-2,0,-2), so target (10,64,10) puts the anchor at (8,64,8).
     * Later calls only keep deployed true.
     */
    public void deploy() {
        if (!deployed) {
            LocalPlayer player = Minecraft.getInstance().player;
            boolean creative = player != null && player.isCreative();
            List<ToolType> tools = ToolType.getTools(creative);
            toolSelection = new ToolSelectionScreen(tools, this::equip);
            currentTool = ToolType.MOVE;
            toolSelection.setSelectedElement(ToolType.MOVE);

            if (selectedPos != null && transformation != null && bounds != null) {
                Vec3 center = bounds.getCenter();
                BlockPos target = selectedPos.offset(-(int)center.x, 0, -(int)center.z);
                transformation.moveTo(target);
            }
        }

        deployed = true;
    }

    /**
     * Sends the placement request with the preview's anchor, rotation and mirror plus the
     * server-side id; it needs a captured template, a transformation and an id, otherwise it
     * returns and the preview stays.
     */
    public void printInstantly() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        if (capturedStructure == null || transformation == null)
            return;
        
        if (currentStructureId == null) {
            JustMoveIt.LOGGER.warn("JustMoveIt: Cannot print - structureId is null");
            player.displayClientMessage(Component.literal("§eWait a moment - server is processing..."), true);
            return;
        }

        // The anchor is the world position of the preview's origin corner; rotation and mirror
        // come from the same settings the preview uses.
        BlockPos targetPos = transformation.getAnchor();
        StructurePlaceSettings settings = transformation.toSettings();
        
        // Get the actual rotation and mirror values from settings
        Rotation rotation = settings.getRotation();
        Mirror mirror = settings.getMirror();
        
        JustMoveIt.LOGGER.info("JustMoveIt Print: targetPos={}, rotation={}, mirror={}, structureId={}",
            targetPos, rotation, mirror, currentStructureId);

        // Send packet to server with transformation info
        NetworkHandler.sendToServer(new PlaceStructurePacket(targetPos, currentStructureId, rotation, mirror));
        
        // For copy mode, stay in place mode so user can place multiple copies
        // For cut mode, exit after placing
        if (lastWasCutMode) {
            // Cut mode - exit after placing
            suppressRestoreOnDeactivate = true; // Don't restore - we are placing here!
            // targetPos was read before deactivate nulls the transformation, so the message below
            // still shows the placed position.
            deactivate();
            
            // Show confirmation message
            player.displayClientMessage(Component.literal("Structure placed at " + targetPos), true);
        } else {
            // Copy mode - stay in placement mode for multiple copies
            deployed = false;
            // With deployed false and the menu dropped, the preview follows the crosshair again
            // and the next right-click redeploys it; the id is kept so the same stored copy can be
            // placed again.
            toolSelection = null;
            player.displayClientMessage(Component.literal("§aStructure copied! §7(Click to place again, M to exit)"), true);
        }
    }

    /**
     * Delete the currently selected zone (instant, no paste mode)
     */
    public void deleteSelection() {
        // Only in selection mode with both corners set; the corners are cleared as soon as the
        // request is sent, without waiting for the server.
        if (!isActive() || pasteMode) return;
        if (firstPos != null && secondPos != null) {
            NetworkHandler.sendToServer(new DeleteZonePacket(firstPos, secondPos));
            actionSelection = null;
            firstPos = null;
            secondPos = null;
        } else {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
        }
    }
    
    /**
     * Pick up the currently selected zone (instant, no paste mode)
     */
    public void pickupSelection() {
        // Same guards and clearing as deleteSelection, with a pickup request instead.
        if (!isActive() || pasteMode) return;
        if (firstPos != null && secondPos != null) {
            NetworkHandler.sendToServer(new PickupZonePacket(firstPos, secondPos));
            actionSelection = null;
            firstPos = null;
            secondPos = null;
        } else {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
        }
    }

    /**
     * Only in selection mode; the server is sent the corners and a default file name to write, and
     * the corners stay set.
     */
    public void saveSelectionAsCreateSchematic() {
        if (!isActive() || pasteMode) return;
        LocalPlayer player = Minecraft.getInstance().player;
        if (firstPos == null || secondPos == null) {
            if (player != null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
            }
            return;
        }
        String fileName = SchematicFiles.defaultFileName();
        NetworkHandler.sendToServer(new SaveSchematicPacket(firstPos, secondPos, fileName));
        actionSelection = null;
        if (player != null) {
            player.displayClientMessage(Component.literal("§7Saving Create schematic: §f" + fileName), true);
        }
    }

    /**
     * Reads a schematic file on the client to build a paste-mode preview, then tells the server
     * which file was loaded. Any exception during reading or setup is caught, logged and shown to
     * the player.
     */
    public void loadCreateSchematic(String fileName) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null || player.level() == null) {
            return;
        }
        try {
            // The file is resolved and read on the client, so the preview matches the local file.
            Path file = SchematicFiles.resolve(fileName);
            CompoundTag tag = SchematicFiles.readCompressed(file);
            StructureTemplate template = new StructureTemplate();
            template.load(player.level().holderLookup(Registries.BLOCK), tag);
            Vec3i size = template.getSize();
            // When the template reports no size, the size is read from the tag itself.
            if (size == null || size.equals(Vec3i.ZERO)) {
                size = SchematicFiles.readSize(tag);
            }
            List<BlockData> blocks = SchematicFiles.readBlocks(player.level(), tag);
            // An empty block list ends here without touching the current session.
            if (blocks.isEmpty()) {
                player.displayClientMessage(Component.literal("§cSchematic has no placeable blocks"), false);
                return;
            }

            // A cut still waiting to be placed loses its id here, so it is put back first, as
            // deactivate does.
            if (pasteMode && lastWasCutMode && currentStructureId != null) {
                NetworkHandler.sendToServer(new RestoreStructurePacket(currentStructureId));
            }
            // The loaded preview behaves like a copy: printing keeps the session open and
            // deactivate never sends a restore for it.
            currentStructureId = null;
            activatedByKey = true;
            pasteMode = true;
            lastWasCutMode = false;
            suppressRestoreOnDeactivate = false;
            firstPos = null;
            secondPos = null;
            actionSelection = null;
            capturedStructure = template;
            capturedBlocks.clear();
            for (BlockData block : blocks) {
                capturedBlocks.add(new CapturedBlockInfo(block.relativePos, block.state, block.blockEntityData));
            }

            bounds = new AABB(0, 0, 0, size.getX(), size.getY(), size.getZ());
            outline = new Outliner.AABBOutline();
            outline.setBounds(bounds);
            outline.colored(COLOR_CUT).lineWidth(OUTLINE_WIDTH);

            StructurePlaceSettings settings = new StructurePlaceSettings();
            settings.setRotation(Rotation.NONE);
            settings.setMirror(Mirror.NONE);
            transformation = new SchematicTransformation();
            transformation.init(BlockPos.ZERO, settings, bounds);
            // Defaults to three blocks along +Z from the player's feet; with a crosshair target
            // the preview is centred on it as in deploy.
            BlockPos anchor = player.blockPosition().offset(0, 0, 3);
            if (selectedPos != null) {
                Vec3 center = bounds.getCenter();
                anchor = selectedPos.offset(-(int)center.x, 0, -(int)center.z);
            }
            transformation.moveTo(anchor);
            // Left undeployed so tick keeps moving it with the crosshair until a right-click.
            deployed = false;
            toolSelection = null;
            currentTool = ToolType.MOVE;
            setupRenderer();

            // Only the bare file name is sent, not the client's path.
            NetworkHandler.sendToServer(new LoadSchematicPacket(file.getFileName().toString()));
            player.displayClientMessage(Component.literal("§aLoaded preview: §f" + file.getFileName()), true);
        } catch (Exception e) {
            // Errors are reported to the player with the exception message.
            JustMoveIt.LOGGER.error("Failed to load Create schematic {}", fileName, e);
            if (player != null) {
                player.displayClientMessage(Component.literal("§cFailed to load schematic: " + e.getMessage()), false);
            }
        }
    }

    /**
     * Needs a structure id; the undo request is sent first, then deactivate runs, which also sends
     * a restore if a cut is still waiting to be placed.
     */
    public void undo() {
        if (currentStructureId == null) {
            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                player.displayClientMessage(Component.literal("§cNothing to undo!"), true);
            }
            return;
        }
        
        JustMoveIt.LOGGER.info("JustMoveIt: Undo requested for structure {}", currentStructureId);
        NetworkHandler.sendToServer(new UndoStructurePacket(currentStructureId));
        deactivate();
    }

    /**
     * Draws only in paste mode with a template. The pose is pushed so the transformation's offsets
     * apply to both ghost and outline and are undone afterwards. The outline colour is recomputed
     * every frame, so the collision scan in hasBlockedPlacementPreview runs each frame.
     */
    public void render(PoseStack ms, MultiBufferSource buffer, Vec3 camera) {
        if (!pasteMode || capturedStructure == null)
            return;
        
        ms.pushPose();
        if (transformation != null) {
            // The transformation moves the pose from preview-local coordinates to the preview's
            // place relative to the camera.
            transformation.applyTransformations(ms, camera);
        }
        
        if (Config.SHOW_PREVIEW_GHOST_BLOCKS.get() && renderers[0] != null) {
            renderers[0].render(ms, buffer);
        }

        if (Config.SHOW_SELECTION_OUTLINE.get() && outline != null && bounds != null) {
            // Bounds are reapplied each frame because syncRotation can replace them.
            outline.setBounds(bounds);
            outline.colored(getPlacementOutlineColor()).lineWidth(OUTLINE_WIDTH);
            outline.renderLocal(ms, buffer);
        }
        ms.popPose();
    }

    private void equip(ToolType tool) {
            // Callback handed to the tool menu in deploy, also used by Alt+scroll.
            currentTool = tool;
    }
    
    /**
     * Gets the currently captured structure template.
     * 
     * @return The captured structure, or null if none
     */
    public StructureTemplate getCapturedStructure() {
        return capturedStructure;
    }
    
    /**
     * Checks if we have a captured structure ready for placement.
     * 
     * @return true if a structure is captured and ready to place
     */
    public boolean hasCapturedStructure() {
        return capturedStructure != null;
    }

    /**
     * Returns true when the scroll is consumed. The action menu goes first, then paste-mode tool
     * and transform handling, then selection resizing with Ctrl held.
     */
    public boolean mouseScrolled(double delta) {
        if (!isActive())
            return false;

        if (actionSelection != null) {
            actionSelection.cycle(delta);
            return true;
        }

        // Handle paste mode with transformation and tool selection
        if (pasteMode && transformation != null) {
                // Alt + scroll changes tool
                if (toolSelection != null && KeyBindings.isAltDown()) {
                List<ToolType> tools = ToolType.getTools();
                int currentIndex = tools.indexOf(currentTool);
                // Scrolling up steps back with wraparound: five tools at index 0 with positive
                // delta give (0-1+5)%5=4; a tool not in the list gives index -1 and still lands in
                // range.
                int newIndex = (currentIndex + (delta > 0 ? -1 : 1) + tools.size()) % tools.size();
                equip(tools.get(newIndex));
                // Keeps the menu's highlighted index in step with the equipped tool.
                toolSelection.selection = newIndex;
                return true;
            }
            
            // Ctrl + scroll does transformation based on current tool
            if (KeyBindings.isCtrlDown()) {
                switch (currentTool) {
                    case ROTATE:
                        // Scroll direction picks the turning direction.
                        transformation.rotate90(delta > 0);
                        break;
                    case FLIP:
                        // Scroll direction picks the flip axis, X for up and Z for down.
                        transformation.flip(delta > 0 ? Direction.Axis.X : Direction.Axis.Z);
                        break;
                    case MOVE: {
                        // Moves one block along the player's horizontal facing; signum makes any
                        // scroll step exactly one block.
                        Direction facing = Minecraft.getInstance().player.getDirection();
                        transformation.move(
                            facing.getStepX() * (int) Math.signum(delta),
                            0,
                            facing.getStepZ() * (int) Math.signum(delta)
                        );
                        break;
                    }
                    case MOVE_Y:
                        // Vertical move, again one block per scroll event.
                        transformation.move(0, (int) Math.signum(delta), 0);
                        break;
                    default:
                        // FINISH and other tools - ctrl does nothing
                        break;
                }
                return true;
            }
            // Plain scroll in paste mode is not consumed, so the game handles it.
            return false;
        }

        // Selection mode: Ctrl+scroll adjusts range or selected face
        if (!KeyBindings.isCtrlDown())
            return false;

        // Range is only adjusted before the second corner exists.
        if (secondPos == null)
            range = (int) Mth.clamp(range + delta, 1, 100);

        // Resizing needs a looked-at face and both corners; otherwise the scroll is still
        // consumed.
        if (selectedFace == null || firstPos == null || secondPos == null)
            return true;

        // Built from the corners' lower points without expanding, so it spans corner origin to
        // corner origin.
        AABB bb = new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos));
        Vec3i vec = selectedFace.getNormal();
        Vec3 cameraPosition = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // From inside the box the direction flips so scrolling still moves the face the same way
        // on screen.
        if (bb.contains(cameraPosition))
            delta *= -1;

        // Rounds away from zero: 0.5 becomes 1 and -0.5 becomes -1.
        int intDelta = (int) (delta > 0 ? Math.ceil(delta) : Math.floor(delta));
        int x = vec.getX() * intDelta;
        int y = vec.getY() * intDelta;
        int z = vec.getZ() * intDelta;
        Direction.AxisDirection axisDirection = selectedFace.getAxisDirection();
        // For a negative face the whole box first shifts against the normal, so the shrink below
        // moves the min side instead of the max side.
        if (axisDirection == Direction.AxisDirection.NEGATIVE)
            bb = bb.move(-x, -y, -z);

        // Max never drops below min, so the box cannot invert. With corners at y 60 and 70: face
        // UP and delta +1 gives 60..69; face DOWN and delta +1 shifts to 61..71, then max becomes
        // 70, giving 61..70.
        double maxX = Math.max(bb.maxX - (x * axisDirection.getStep()), bb.minX);
        double maxY = Math.max(bb.maxY - (y * axisDirection.getStep()), bb.minY);
        double maxZ = Math.max(bb.maxZ - (z * axisDirection.getStep()), bb.minZ);
        bb = new AABB(bb.minX, bb.minY, bb.minZ, maxX, maxY, maxZ);

        // Corners are rewritten as the box's min and max.
        firstPos = BlockPos.containing(bb.minX, bb.minY, bb.minZ);
        secondPos = BlockPos.containing(bb.maxX, bb.maxY, bb.maxZ);
        LocalPlayer player = Minecraft.getInstance().player;
        // Sizes add 1 because the corners are inclusive blocks.
        player.displayClientMessage(Component.translatable("message.justmoveit.second_corner",
                String.format("[%d, %d, %d]", secondPos.getX(), secondPos.getY(), secondPos.getZ()), (int) bb.getXsize() + 1, (int) bb.getYsize() + 1, (int) bb.getZsize() + 1), true);
        return true;
    }

    /**
     * Handles only right-button presses, returning true when consumed. Order: action menu, then
     * paste mode, then selection mode corners.
     */
    public boolean onMouseInput(int button, boolean pressed) {
        if (pressed && button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            if (!isActive())
                return false;
            
            LocalPlayer player = Minecraft.getInstance().player;
            if (actionSelection != null) {
                // Shift+right-click closes the menu without acting; a plain right-click confirms
                // the highlighted action.
                if (player.isShiftKeyDown()) {
                    actionSelection = null;
                    return true;
                }

                actionSelection.confirm();
                return true;
            }

            // Handle paste mode interactions
            if (pasteMode && capturedStructure != null) {
                // The first right-click in paste mode fixes the preview and opens the tool menu.
                if (!deployed) {
                    deploy();
                    return true;
                }

                // Finish tool prints the structure
                if (currentTool == ToolType.FINISH) {
                    printInstantly();
                    return true;
                }
                
                // Rotate and Flip tools use right-click as shortcuts
                if (currentTool == ToolType.ROTATE) {
                    transformation.rotate90(true);
                    return true;
                }
                
                if (currentTool == ToolType.FLIP) {
                    transformation.flip(Direction.Axis.X);
                    return true;
                }

                // Move and Move Y have no right-click action, so the click passes through.
                return false;
            }

            // Selection mode
            if (player.isShiftKeyDown()) {
                // Shift+right-click in selection mode drops both corners.
                actionSelection = null;
                discard();
                return true;
            }

            if (secondPos != null) {
                // With both corners set, right-click opens the action menu instead of picking
                // corners.
                openActionSelection();
                return true;
            }

            if (selectedPos == null) {
                player.displayClientMessage(Component.translatable("message.justmoveit.select_area_first"), true);
                return true;
            }

            if (firstPos != null) {
                // Sizes add 1 per axis: corners (1,64,5) and (3,66,5) report 3x3x1.
                secondPos = selectedPos;
                player.displayClientMessage(Component.translatable("message.justmoveit.second_corner",
                        String.format("[%d, %d, %d]", secondPos.getX(), secondPos.getY(), secondPos.getZ()), Math.abs(secondPos.getX() - firstPos.getX()) + 1, Math.abs(secondPos.getY() - firstPos.getY()) + 1,
                        Math.abs(secondPos.getZ() - firstPos.getZ()) + 1), true);
                return true;
            }

            // Taken when no corner exists yet.
            firstPos = selectedPos;
            player.displayClientMessage(Component.translatable("message.justmoveit.first_corner",
                    String.format("[%d, %d, %d]", firstPos.getX(), firstPos.getY(), firstPos.getZ())), true);
            return true;
        }

        return false;
    }

    /**
     * Clears only the selection; any captured structure and paste state are left as they were.
     */
    public void discard() {
        LocalPlayer player = Minecraft.getInstance().player;
        actionSelection = null;
        firstPos = null;
        secondPos = null;
        player.displayClientMessage(Component.translatable("message.justmoveit.placement_cancelled"), true);
    }

    /**
     * Runs every client tick while active: refreshes the target block, then either updates the
     * paste preview or the selection face and outline.
     */
    public void tick() {
        if (!isActive())
            return;

        if (actionSelection != null)
            actionSelection.update();

        // Update selected position
        LocalPlayer player = Minecraft.getInstance().player;
        if (KeyBindings.isCtrlDown()) {
            // With Ctrl held the target is the point range blocks along the look vector, even in
            // mid-air.
            float pt = AnimationTickHolder.getPartialTicks();
            Vec3 targetVec = player.getEyePosition(pt).add(player.getLookAngle().scale(range));
            selectedPos = BlockPos.containing(targetVec);
        } else {
            // Ray up to 75 blocks against block outlines, ignoring fluids.
            BlockHitResult trace = rayTrace(player, 75);
            if (trace != null && trace.getType() == HitResult.Type.BLOCK) {
                BlockPos hit = trace.getBlockPos();
                boolean replaceable = player.level().getBlockState(hit)
                        .canBeReplaced(new BlockPlaceContext(new UseOnContext(player, InteractionHand.MAIN_HAND, trace)));
                // On a top or bottom face of a block that cannot be replaced, the target becomes
                // the neighbour on that side; hitting the top of stone at (0,63,0) selects
                // (0,64,0). Side faces and replaceable blocks keep the hit block.
                if (trace.getDirection().getAxis().isVertical() && !replaceable)
                    hit = hit.relative(trace.getDirection());
                selectedPos = hit;
            } else {
                selectedPos = null;
            }
        }

        // Paste mode: Update transformation and tool selection
        if (pasteMode && capturedStructure != null) {
            // The selection outline does not belong in paste mode.
            Outliner.getInstance().remove(outlineSlot);

            if (transformation != null) {
                transformation.tick();
            }

            // Before deployment the preview follows the target, centred horizontally as in deploy.
            if (!deployed && selectedPos != null && transformation != null && bounds != null) {
                Vec3 center = bounds.getCenter();
                BlockPos target = selectedPos.offset(-(int)center.x, 0, -(int)center.z);
                transformation.moveTo(target);
            }

            if (toolSelection != null) {
                // The tool menu is focused while Alt is held, matching Alt+scroll tool cycling.
                toolSelection.focused = KeyBindings.isAltDown();
                toolSelection.update();
            }

            return;
        }

        // Selection mode: Update face highlighting using copy bounds
        selectedFace = null;
        if (secondPos != null && firstPos != null) {
            // Expanded to whole blocks and inflated by 0.45 so looking near a face still counts.
            AABB bb = new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos)).expandTowards(1, 1, 1).inflate(0.45);
            Vec3 cameraPosition = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
            boolean inside = bb.contains(cameraPosition);

            // The ray stops at the first block whose centre crosses the box boundary; from inside
            // the box the hit face points outward, so the opposite face is taken.
            RaycastHelper.PredicateTraceResult result = RaycastHelper.rayTraceUntil(player, 70, pos -> inside ^ bb.contains(VecHelper.getCenterOf(pos)));
            if (!result.missed())
                selectedFace = inside ? result.getFacing().getOpposite() : result.getFacing();
        }

        boolean showOutline = Config.SHOW_SELECTION_OUTLINE.get();
        if (!showOutline) {
            // With outlines off the slot is removed so no old box lingers.
            Outliner.getInstance().remove(outlineSlot);
            return;
        }

        AABB currentSelectionBox = getCurrentSelectionBox();
        if (currentSelectionBox != null) {
            // chaseAABB reuses the slot, so the outline follows the box instead of duplicating it.
            Outliner.getInstance()
                    .chaseAABB(outlineSlot, currentSelectionBox)
                    .colored(getSelectionOutlineColor())
                    .lineWidth(OUTLINE_WIDTH)
                    .highlightFace(selectedFace)
                    .highlightColor(COLOR_FACE_HIGHLIGHT)
                    .highlightAlpha(FACE_HIGHLIGHT_ALPHA);
        }
    }

    /**
     * With both corners set the held key picks the colour, checked in order delete, pickup, copy,
     * then cut; before that the default colour is used.
     */
    private int getSelectionOutlineColor() {
        if (secondPos != null) {
            if (KeyBindings.DELETE_ZONE.isDown()) {
                return COLOR_DELETE;
            }
            if (KeyBindings.PICKUP_ZONE.isDown()) {
                return COLOR_PICKUP;
            }
            if (KeyBindings.COPY.isDown()) {
                return COLOR_COPY;
            }
            return COLOR_CUT;
        }
        return COLOR_DEFAULT;
    }

    /**
     * Collision red takes priority over the material warning, and green means neither applies.
     */
    private int getPlacementOutlineColor() {
        // Collisions turn the outline red only while collision highlighting is on.
        if (Config.SHOW_COLLISION_HIGHLIGHTING.get() && hasBlockedPlacementPreview()) {
            return COLOR_PLACEMENT_BLOCKED;
        }
        if (hasMaterialWarningPreview()) {
            return COLOR_PLACEMENT_MATERIALS;
        }
        return COLOR_PLACEMENT_OK;
    }

    /**
     * Warns for copies and loaded schematics when survival printing is on and the player is not in
     * creative; the inventory is not checked.
     */
    private boolean hasMaterialWarningPreview() {
        LocalPlayer player = Minecraft.getInstance().player;
        return !lastWasCutMode
                && PrinterSettings.get().isSurvivalMode()
                && player != null
                && !player.isCreative();
    }

    /**
     * Reports whether any captured block would be refused at the preview's current place. It walks
     * every block each call and returns on the first conflict.
     */
    private boolean hasBlockedPlacementPreview() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || transformation == null || capturedBlocks.isEmpty())
            return false;

        BlockPos anchor = transformation.getAnchor();
        StructurePlaceSettings settings = transformation.toSettings();
        Rotation rotation = settings.getRotation();
        Mirror mirror = settings.getMirror();

        for (CapturedBlockInfo block : capturedBlocks) {
            BlockState newState = block.state();
            if (newState.isAir())
                continue;

            // Each position is turned and mirrored about the origin like the template placement,
            // then offset by the anchor; the state is turned with level context, then mirrored.
            BlockPos relativePos = StructureTemplate.transform(block.pos(), mirror, rotation, BlockPos.ZERO);
            newState = newState.rotate(mc.level, relativePos, rotation);
            newState = newState.mirror(mirror);

            BlockPos worldPos = anchor.offset(relativePos);
            BlockState existingState = mc.level.getBlockState(worldPos);
            // Solid here means not air and not replaceable.
            boolean existingIsSolid = !existingState.isAir() && !existingState.canBeReplaced();
            boolean existingHasBlockEntity = mc.level.getBlockEntity(worldPos) != null;
            boolean newIsSolid = !newState.isAir();
            // With protection on, any existing block entity blocks placement whatever the replace
            // mode.
            if (PrinterSettings.get().isProtectBlockEntities() && existingHasBlockEntity) {
                return true;
            }

            // Replace modes: DONT_REPLACE only fills empty or replaceable spots; SOLID_WITH_SOLID
            // also lets a solid overwrite a solid; SOLID_WITH_ANY always places; SOLID_WITH_EMPTY
            // places into empty spots or when the new block is air.
            boolean shouldPlace = switch (PrinterSettings.get().getReplaceMode()) {
                case DONT_REPLACE -> !existingIsSolid;
                case SOLID_WITH_SOLID -> !existingIsSolid || (existingIsSolid && newIsSolid);
                case SOLID_WITH_ANY -> true;
                case SOLID_WITH_EMPTY -> !existingIsSolid || !newIsSolid;
            };
            if (!shouldPlace) {
                return true;
            }
        }

        return false;
    }

    private BlockHitResult rayTrace(Player player, double range) {
        // Starts at the eye with partial tick 1, the full-tick eye position.
        Vec3 start = player.getEyePosition(1);
        Vec3 end = start.add(player.getLookAngle().scale(range));
        return player.level().clip(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /**
     * No corners gives a one-block box on the target, or null without a target. One corner spans
     * to the target, or covers that corner alone. Both corners give the final box.
     * expandTowards(1,1,1) makes the max inclusive: first (0,64,0) and target (2,64,-1) give a box
     * from (0,64,-1) to (3,65,1), 3x1x2 blocks.
     */
    private AABB getCurrentSelectionBox() {
        if (secondPos == null)
            if (firstPos == null)
                return selectedPos == null ? null : new AABB(selectedPos);
            else
                return selectedPos == null ? new AABB(firstPos)
                        : new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(selectedPos)).expandTowards(1, 1, 1);
        return new AABB(Vec3.atLowerCornerOf(firstPos), Vec3.atLowerCornerOf(secondPos)).expandTowards(1, 1, 1);
    }

    /**
     * Needs key activation, a loaded level, no open screen and an empty main hand; holding an item
     * pauses input and ticking without ending the session.
     */
    public boolean isActive() {
        if (!(activatedByKey && isPresent()))
            return false;
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
            return false;
        return player.getMainHandItem().isEmpty();
    }

    private boolean isPresent() {
        return Minecraft.getInstance() != null && Minecraft.getInstance().level != null && Minecraft.getInstance().screen == null;
    }

    // Getters for external access
    public SchematicTransformation getTransformation() { return transformation; }
    public ToolSelectionScreen getToolSelectionScreen() { return toolSelection; }
    public SelectionActionScreen getActionSelectionScreen() { return actionSelection; }
    public BlockPos getSelectedPos() { return selectedPos; }
    /**
     * tick overwrites this on every active tick.
     */
    public void setSelectedPos(BlockPos pos) { this.selectedPos = pos; }
    public boolean isDeployed() { return deployed; }
    public AABB getBounds() { return bounds; }
    public ToolType getCurrentTool() { return currentTool; }

    private void openActionSelection() {
        // The chosen action comes back through runSelectionAction.
        actionSelection = new SelectionActionScreen(SelectionActionType.getActions(), this::runSelectionAction);
    }

    /**
     * Closes the menu first, and sets lastWasCutMode before capturing so deactivate and
     * printInstantly act on the right mode.
     */
    private void runSelectionAction(SelectionActionType action) {
        actionSelection = null;
        switch (action) {
            case CUT:
                lastWasCutMode = true;
                captureAndCut();
                break;
            case COPY:
                lastWasCutMode = false;
                captureAndCopy();
                break;
            case DELETE:
                deleteSelection();
                break;
            case PICKUP:
                pickupSelection();
                break;
            case CANCEL:
                discard();
                break;
        }
    }
}
