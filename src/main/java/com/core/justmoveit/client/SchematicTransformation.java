package com.core.justmoveit.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Where and how the placement preview stands: an anchor block, one rotation and one mirror. The
 * state is kept in the server's order (StructureTemplate.transform mirrors first, then rotates),
 * so toSettings() and the drawn pose always describe the same placement.
 */
public class SchematicTransformation {

    private BlockPos anchor = BlockPos.ZERO;
    private Rotation rotation = Rotation.NONE;
    private Mirror mirror = Mirror.NONE;

    /**
     * The bounds are not kept: the server turns a structure about its anchor block, so the preview
     * turns about the same block.
     */
    public void init(BlockPos anchor, StructurePlaceSettings settings, AABB bounds) {
        this.anchor = anchor;
        this.rotation = settings.getRotation();
        this.mirror = settings.getMirror();
    }

    public void moveTo(BlockPos pos) {
        anchor = pos;
    }

    public void move(int x, int y, int z) {
        anchor = anchor.offset(x, y, z);
    }

    /**
     * Turns the shown structure a quarter turn about the anchor. The new turn comes after the
     * current rotation and mirror, and the rotation is already the last step of the server's rule,
     * so only the rotation changes.
     */
    public void rotate90(boolean clockwise) {
        rotation = rotation.getRotated(clockwise ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90);
    }

    /**
     * Mirrors the shown structure through the anchor block along a world axis: X swaps east and
     * west (FRONT_BACK), Z swaps north and south (LEFT_RIGHT). The new mirror comes after the
     * rotation while the server mirrors before it; a mirror reverses the sense of any turn, so the
     * rotation is inverted and the mirror joins the old one. Two different mirrors make a half
     * turn, which keeps the state at a single mirror.
     */
    public void flip(Direction.Axis axis) {
        Mirror worldMirror = axis == Direction.Axis.X ? Mirror.FRONT_BACK : Mirror.LEFT_RIGHT;
        rotation = switch (rotation) {
            case CLOCKWISE_90 -> Rotation.COUNTERCLOCKWISE_90;
            case COUNTERCLOCKWISE_90 -> Rotation.CLOCKWISE_90;
            default -> rotation;
        };
        if (mirror == Mirror.NONE) {
            mirror = worldMirror;
        } else if (mirror == worldMirror) {
            mirror = Mirror.NONE;
        } else {
            mirror = Mirror.NONE;
            rotation = rotation.getRotated(Rotation.CLOCKWISE_180);
        }
    }

    /**
     * The preview jumps straight to each new placement, so there is nothing to ease between ticks.
     */
    public void tick() {
    }

    public BlockPos getAnchor() {
        return anchor;
    }

    public StructurePlaceSettings toSettings() {
        StructurePlaceSettings settings = new StructurePlaceSettings();
        settings.setRotation(rotation);
        settings.setMirror(mirror);
        return settings;
    }

    /**
     * Sets the pose so that structure-local block p is drawn at anchor + transform(p). The turn and
     * mirror pivot on the anchor block's centre, which keeps whole blocks on whole blocks.
     */
    public void applyTransformations(PoseStack ms, Vec3 camera) {
        // The axes are run through the server's own rule, so the drawn pose cannot disagree with
        // the placement, and every matrix entry is exactly 0 or 1 or -1.
        BlockPos x = StructureTemplate.transform(new BlockPos(1, 0, 0), mirror, rotation, BlockPos.ZERO);
        BlockPos z = StructureTemplate.transform(new BlockPos(0, 0, 1), mirror, rotation, BlockPos.ZERO);
        ms.translate(anchor.getX() - camera.x + 0.5, anchor.getY() - camera.y + 0.5, anchor.getZ() - camera.z + 0.5);
        // JOML takes the matrix column by column: the images of the x, y and z axes, then the
        // translation.
        ms.mulPose(new Matrix4f(
                x.getX(), 0, x.getZ(), 0,
                0, 1, 0, 0,
                z.getX(), 0, z.getZ(), 0,
                0, 0, 0, 1));
        ms.translate(-0.5, -0.5, -0.5);
    }
}
