// Stand-in for Minecraft's Block: a block type with its state definition, default state, item and tags.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;

public class Block extends BlockBehaviour {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    Set<String> tags = Set.of();

    /** A block whose states are every combination of the given properties' values. */
    public Block(Properties properties, Property<?>... stateProperties) {
        super(properties);
        // State properties come in as constructor arguments here; Minecraft's Block declares them
        // by overriding createBlockStateDefinition.
        stateDefinition = new StateDefinition.Builder<Block, BlockState>(this).add(stateProperties).create(BlockState::new);
        defaultState = stateDefinition.any();
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** Called after the item placed the block, e.g. to add a second half. */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public MutableComponent getName() {
        return Component.translatable("block." + String.valueOf(BuiltInRegistries.BLOCK.getKey(this)).replace(':', '.'));
    }

    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public boolean isIn(TagKey<Block> tag) {
        // Only the tag's path is matched, against the bare names that Blocks assigns, so the
        // namespace is ignored; Minecraft resolves block tags through the registry by full
        // identifier.
        return tags.contains(tag.location().getPath());
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        return !Shapes.joinIsNotEmpty(Shapes.block(), shape, BooleanOp.NOT_SAME);
    }

    public static boolean canSupportCenter(LevelReader level, BlockPos pos, Direction direction) {
        return level.getBlockState(pos).isFaceSturdy(level, pos, direction, SupportType.CENTER);
    }

    public static boolean canSupportRigidBlock(BlockGetter level, BlockPos pos) {
        return level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP, SupportType.RIGID);
    }

    /** The state after asking it to update against each of its six neighbours. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState result = state;
        for (Direction direction : Direction.values()) {
            BlockPos neighbour = pos.relative(direction);
            result = result.updateShape(level, level, pos, direction, neighbour, level.getBlockState(neighbour),
                    level.getRandom());
        }
        return result;
    }

    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags) {
        if (newState == oldState) return;
        if (newState.isAir()) {
            if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0);
        } else {
            level.setBlock(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS);
        }
    }

    /** Drops the block's item where it stood. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        // Exactly one of the block's own item drops here; Minecraft rolls the block's loot table,
        // which can give other items, several, or none.
        Item item = state.getBlock().asItem();
        if (item != Items.AIR && !level.isClientSide()) popResource(level, pos, new ItemStack(item));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // The item appears at a fixed point with no random offset, and neither an empty stack nor
        // the block-drops game rule is checked, both of which Minecraft checks.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack));
    }

    /** A centred column (width in sixteenths) growing from the face opposite to facing, length sixteenths long. */
    protected static VoxelShape column(Direction facing, double width, double length) {
        double[] min = {8 - width / 2, 8 - width / 2, 8 - width / 2};
        double[] max = {8 + width / 2, 8 + width / 2, 8 + width / 2};
        int a = facing.getAxis().ordinal();
        boolean positive = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        min[a] = positive ? 0 : 16 - length;
        max[a] = positive ? length : 16;
        return box(min[0], min[1], min[2], max[0], max[1], max[2]);
    }

    /** Column plants (cactus, cane, bamboo): ages, and at full age grows one block up while under maxHeight. */
    protected static void growUp(BlockState state, ServerLevel level, BlockPos pos, IntegerProperty age, int maxHeight) {
        if (!level.getBlockState(pos.above()).isAir()) return;
        int height = 1;
        while (height < maxHeight && level.getBlockState(pos.below(height)).is(state.getBlock())) height++;
        if (height >= maxHeight) return;
        if (state.getValue(age) < age.max) {
            level.setBlock(pos, state.setValue(age, state.getValue(age) + 1), UPDATE_INVISIBLE);
        } else {
            level.setBlock(pos.above(), state.getBlock().defaultBlockState(), UPDATE_ALL);
            level.setBlock(pos, state.setValue(age, 0), UPDATE_INVISIBLE);
        }
    }

    /** One of sixteen rotation steps facing back at someone looking along yRot. */
    protected static int rotationSegment(float yRot) {
        return (int) Math.floor((yRot + 180.0) * 16.0 / 360.0 + 0.5) & 15;
    }

    /** A box given in sixteenths for a block facing north, turned to face the given horizontal direction. */
    protected static VoxelShape rotate(Direction facing, double x1, double y1, double z1, double x2, double y2, double z2) {
        return switch (facing) {
            case SOUTH -> box(16 - x2, y1, 16 - z2, 16 - x1, y2, 16 - z1);
            case EAST -> box(16 - z2, y1, x1, 16 - z1, y2, x2);
            case WEST -> box(z1, y1, 16 - x2, z2, y2, 16 - x1);
            default -> box(x1, y1, z1, x2, y2, z2);
        };
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
