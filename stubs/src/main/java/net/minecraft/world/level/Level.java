// Stand-in for the game's Level (Minecraft 1.21.1), not the real game: a flat world (bedrock,
// stone, dirt, grass) from y -64 to 319, changed blocks kept in a map, chunks loaded within the view
// distance of a player, and rays traced against whole blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final int VIEW_DISTANCE = 10;
    protected final Map<BlockPos, BlockState> changed = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<Player> players = new ArrayList<>();

    /**
     * These heights are fixed here; the game takes them from the level's dimension type.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight();
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return registryAccess().lookupOrThrow(key);
    }

    public List<Player> players() {
        return players;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos);
        return state != null ? state : generated(pos.getY());
    }

    private static BlockState generated(int y) {
        Block block = switch (y) {
            case -64 -> Blocks.BEDROCK;
            case -63 -> Blocks.STONE;
            case -62 -> Blocks.DIRT;
            case -61 -> Blocks.GRASS_BLOCK;
            default -> Blocks.AIR;
        };
        return block.defaultBlockState();
    }

    /** Sets the state; a new block gets a fresh block entity, a removed one loses its own. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags argument is never read, so unlike the game no neighbour, shape or client
        // update follows a change.
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        changed.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
            blockEntities.remove(pos);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            setBlockEntity(entityBlock.newBlockEntity(pos, state));
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.getBlockPos(), be);
    }

    /** Called by a block entity's setChanged. */
    public void blockEntityChanged(BlockPos pos) {
    }

    /**
     * This does nothing here; the game's notifies the neighbouring blocks.
     */
    public void blockUpdated(BlockPos pos, Block block) {
    }

    /**
     * This is empty here; in the game the server level passes the change on to the clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public boolean hasChunksAt(BlockPos from, BlockPos to) {
        for (int cx = Math.min(from.getX(), to.getX()) >> 4; cx <= Math.max(from.getX(), to.getX()) >> 4; cx++) {
            for (int cz = Math.min(from.getZ(), to.getZ()) >> 4; cz <= Math.max(from.getZ(), to.getZ()) >> 4; cz++) {
                if (!hasChunk(cx, cz)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public boolean mayInteract(Player player, BlockPos pos) {
        return true;
    }

    /**
     * A chunk counts as loaded only if it lies within VIEW_DISTANCE chunks of some player, unlike
     * the game, which asks its chunk source.
     */
    private boolean hasChunk(int cx, int cz) {
        for (Player p : players) {
            BlockPos at = p.blockPosition();
            if (Math.abs((at.getX() >> 4) - cx) <= VIEW_DISTANCE && Math.abs((at.getZ() >> 4) - cz) <= VIEW_DISTANCE) {
                return true;
            }
        }
        return false;
    }

    /** Walks the ray block by block and stops in the first block that is not air. */
    public BlockHitResult clip(ClipContext context) {
        // The context's block and fluid modes and its entity are ignored here, while the game
        // picks the shapes and fluids to trace by them.
        Vec3 from = context.getFrom();
        Vec3 d = context.getTo().subtract(from);
        int[] pos = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        double[] start = {from.x, from.y, from.z};
        double[] dir = {d.x, d.y, d.z};
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            tDelta[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
            tMax[i] = dir[i] > 0 ? (pos[i] + 1 - start[i]) * tDelta[i] : dir[i] < 0 ? (start[i] - pos[i]) * tDelta[i] : Double.POSITIVE_INFINITY;
        }
        Direction face = Direction.UP;
        double t = 0;
        while (t <= 1) {
            BlockPos at = new BlockPos(pos[0], pos[1], pos[2]);
            if (!getBlockState(at).isAir()) {
                return new BlockHitResult(from.add(d.scale(t)), face, at, false);
            }
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[axis];
            tMax[axis] += tDelta[axis];
            int step = dir[axis] > 0 ? 1 : -1;
            pos[axis] += step;
            // The ray enters the next block through the face that looks back at it.
            face = Direction.fromAxisAndDirection(Direction.Axis.values()[axis],
                    step > 0 ? Direction.AxisDirection.NEGATIVE : Direction.AxisDirection.POSITIVE);
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }
}
