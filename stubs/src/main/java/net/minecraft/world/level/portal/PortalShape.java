// Stand-in for Minecraft's PortalShape (net.minecraft.world.level.portal): an obsidian frame and the portal filling it.
package net.minecraft.world.level.portal;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class PortalShape {
    private static final int MIN_WIDTH = 2, MIN_HEIGHT = 3, MAX_SIZE = 21;
    private final Direction.Axis axis;
    private final Direction rightDir;
    private final BlockPos bottomLeft;
    private final int width;
    private final int height;

    private PortalShape(Direction.Axis axis, BlockPos bottomLeft, int width, int height) {
        this.axis = axis;
        this.rightDir = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        this.bottomLeft = bottomLeft;
        this.width = width;
        this.height = height;
    }

    public static Optional<PortalShape> findEmptyPortalShape(LevelAccessor level, BlockPos pos, Direction.Axis preferred) {
        // Frames already filled with portal blocks are accepted, since isEmpty counts those blocks
        // as empty; Minecraft's findEmptyPortalShape returns only shapes with no portal blocks
        // inside.
        PortalShape shape = findAnyShape(level, pos, preferred);
        if (shape == null) shape = findAnyShape(level, pos, preferred == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        return Optional.ofNullable(shape);
    }

    // The empty inside of an obsidian frame around pos in the plane of the axis, or null.
    public static @Nullable PortalShape findAnyShape(BlockGetter level, BlockPos pos, Direction.Axis axis) {
        // Gives null when no valid frame is found, unlike Minecraft's findAnyShape, which returns
        // an invalid shape instead of null.
        Direction right = axis == Direction.Axis.X ? Direction.WEST : Direction.SOUTH, left = right.getOpposite();
        BlockPos p = pos;
        for (int n = 0; n < MAX_SIZE && isEmpty(level.getBlockState(p.below())); n++) p = p.below();
        if (!isEmpty(level.getBlockState(p)) || !isFrame(level, p.below())) return null;
        for (int n = 0; n < MAX_SIZE && isEmpty(level.getBlockState(p.relative(left))) && isFrame(level, p.relative(left).below()); n++) {
            p = p.relative(left);
        }
        if (!isFrame(level, p.relative(left))) return null;
        BlockPos bottomLeft = p;
        int width = 0;
        while (width <= MAX_SIZE && isEmpty(level.getBlockState(bottomLeft.relative(right, width)))
                && isFrame(level, bottomLeft.relative(right, width).below())) width++;
        if (width < MIN_WIDTH || width > MAX_SIZE || !isFrame(level, bottomLeft.relative(right, width))) return null;
        int height = 0;
        rows:
        while (height < MAX_SIZE) {
            for (int i = 0; i < width; i++) if (!isEmpty(level.getBlockState(bottomLeft.relative(right, i).above(height)))) break rows;
            if (!isFrame(level, bottomLeft.relative(left).above(height)) || !isFrame(level, bottomLeft.relative(right, width).above(height))) return null;
            height++;
        }
        if (height < MIN_HEIGHT) return null;
        for (int i = 0; i < width; i++) if (!isFrame(level, bottomLeft.relative(right, i).above(height))) return null;
        return new PortalShape(axis, bottomLeft, width, height);
    }

    private static boolean isEmpty(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BaseFireBlock || state.is(Blocks.NETHER_PORTAL);
    }

    private static boolean isFrame(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).is(Blocks.OBSIDIAN);
    }

    public void createPortalBlocks(LevelAccessor level) {
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, axis);
        for (BlockPos pos : BlockPos.betweenClosed(bottomLeft, bottomLeft.above(height - 1).relative(rightDir, width - 1))) {
            level.setBlock(pos, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }
}
