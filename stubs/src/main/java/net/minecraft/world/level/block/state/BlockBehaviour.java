// Stand-in for Minecraft's BlockBehaviour: per-block hooks (shapes, survival, updates, ticks, use) and the state base.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The game's default getShape is a full cube that each block overrides; this stub instead
        // reads the outline from Properties.shape, which is also a full cube unless a block sets
        // one.
        return properties.shape.apply(state);
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? getShape(state, level, pos, context) : Shapes.empty();
    }

    protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getEntityInsideCollisionShape(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return Shapes.block();
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** After a neighbour changed: a block that can no longer stay where it is turns to air. */
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
        // The game's default updateShape returns the state unchanged and leaves survival checks to
        // each block; this stub checks canSurvive for every block that does not override it, so a
        // block whose canSurvive fails after a neighbour update is removed without the block
        // itself asking for it.
        return state.canSurvive(level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty()
                || context.getItemInHand().getItem() != ((Block) this).asItem());
    }

    protected FluidState getFluidState(BlockState state) {
        return Fluids.EMPTY.defaultFluidState();
    }

    protected boolean isRandomlyTicking(BlockState state) {
        return properties.randomTicks;
    }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The redstone signal this block sends out toward direction's opposite side. */
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int type, int data) {
        return false;
    }

    protected boolean isShapeForLight(BlockState state) {
        return false;
    }

    /** Turns every horizontal facing, horizontal axis and 16-step rotation the state has. */
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // The game's default rotate returns the state unchanged, and each block rotates its own
        // properties; this stub rotates the properties of every block that does not override it.
        // Values the property does not allow are skipped by with, so a FACING of UP stays UP and a
        // HORIZONTAL_FACING never receives a vertical direction.
        BlockState result = state;
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            Object value = e.getValue();
            if (value instanceof Direction d) {
                result = with(result, e.getKey(), rotation.rotate(d));
            } else if (value instanceof Direction.Axis axis && axis != Direction.Axis.Y && rotation.ordinal() % 2 == 1) {
                result = with(result, e.getKey(), axis == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            } else if (e.getKey() == BlockStateProperties.ROTATION_16) {
                result = with(result, e.getKey(), rotation.rotate((Integer) value, 16));
            }
        }
        return result;
    }

    /** Mirrors every facing and 16-step rotation the state has. */
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // The game's default mirror returns the state unchanged; this stub mirrors every Direction
        // and ROTATION_16 value for any block that does not override it, and with drops any value
        // the property does not allow.
        BlockState result = state;
        for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet()) {
            if (e.getValue() instanceof Direction d) {
                result = with(result, e.getKey(), mirror.mirror(d));
            } else if (e.getKey() == BlockStateProperties.ROTATION_16) {
                result = with(result, e.getKey(), mirror.mirror((Integer) e.getValue(), 16));
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static BlockState with(BlockState state, Property property, Object value) {
        return property.getPossibleValues().contains(value) ? state.setValue(property, (Comparable) value) : state;
    }

    /** Block properties: collision, occlusion, replaceability, light and ticking. */
    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isAir;
        boolean replaceable;
        boolean randomTicks;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        Function<BlockState, VoxelShape> shape = s -> Shapes.block();

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollision() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties noOcclusion() {
            canOcclude = false;
            return this;
        }

        public Properties air() {
            isAir = true;
            return shape(Shapes.empty()).noCollision().replaceable();
        }

        /** The outline shape, the same in every state. */
        public Properties shape(VoxelShape fixed) {
            return shape(s -> fixed);
        }

        /** The outline shape, computed from the state. */
        public Properties shape(Function<BlockState, VoxelShape> byState) {
            shape = byState;
            return this;
        }

        public Properties replaceable() {
            replaceable = true;
            return this;
        }

        public Properties randomTicks() {
            randomTicks = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> emission) {
            lightEmission = emission;
            return this;
        }
    }

    /** A block's state: the block, its property values and the queries the game asks of it. */
    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        protected abstract BlockState asState();

        public Block getBlock() {
            return owner;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean is(TagKey<Block> tag) {
            return owner.isIn(tag);
        }

        public boolean isAir() {
            return owner.properties.isAir;
        }

        public boolean canBeReplaced() {
            return owner.properties.replaceable;
        }

        public boolean canBeReplaced(BlockPlaceContext context) {
            return owner.canBeReplaced(asState(), context);
        }

        public FluidState getFluidState() {
            return owner.getFluidState(asState());
        }

        public boolean liquid() {
            return !getFluidState().isEmpty() && !owner.properties.hasCollision;
        }

        public int getLightEmission() {
            return owner.properties.lightEmission.applyAsInt(asState());
        }

        public boolean canOcclude() {
            return owner.properties.canOcclude;
        }

        public boolean useShapeForLightOcclusion() {
            return owner.isShapeForLight(asState());
        }

        public VoxelShape getOcclusionShape() {
            return canOcclude() ? owner.getShape(asState(), EmptyBlockGetter.INSTANCE, BlockPos.ZERO, CollisionContext.empty())
                    : Shapes.empty();
        }

        public int getLightDampening() {
            return isSolidRender() ? 15 : getFluidState().isEmpty() ? 0 : 1;
        }

        public boolean isSolidRender() {
            return canOcclude() && Block.isShapeFullBlock(getOcclusionShape());
        }

        public boolean isSolid() {
            VoxelShape shape = owner.getCollisionShape(asState(), EmptyBlockGetter.INSTANCE, BlockPos.ZERO, CollisionContext.empty());
            if (shape.isEmpty()) return false;
            AABB b = shape.bounds();
            double x = b.maxX - b.minX, y = b.maxY - b.minY, z = b.maxZ - b.minZ;
            return (x + y + z) / 3 >= 0.7291666666666666 || y >= 1.0;
        }

        public boolean hasBlockEntity() {
            return owner instanceof EntityBlock;
        }

        /** Where the model sits inside its cell; no block here is nudged off the cell's origin. */
        public Vec3 getOffset(BlockGetter level, BlockPos pos) {
            return Vec3.ZERO;
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos) {
            return getShape(level, pos, CollisionContext.empty());
        }

        public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getShape(asState(), level, pos, context);
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
            return owner.getCollisionShape(asState(), level, pos, CollisionContext.empty());
        }

        public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getCollisionShape(asState(), level, pos, context);
        }

        public VoxelShape getEntityInsideCollisionShape(BlockGetter level, BlockPos pos, Entity entity) {
            return owner.getEntityInsideCollisionShape(asState(), level, pos, entity);
        }

        public VoxelShape getBlockSupportShape(BlockGetter level, BlockPos pos) {
            return owner.getBlockSupportShape(asState(), level, pos);
        }

        public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
            return owner.getVisualShape(asState(), level, pos, context);
        }

        public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) {
            return owner.getInteractionShape(asState(), level, pos);
        }

        public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
            return Block.isShapeFullBlock(owner.getCollisionShape(asState(), level, pos, CollisionContext.empty()));
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
            return isFaceSturdy(level, pos, direction, SupportType.FULL);
        }

        public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction, SupportType type) {
            // Like the game's shape cache, the face is judged on the block's own (unmoved) support shape.
            return type.isSupporting(owner.getBlockSupportShape(asState(), level, pos), direction);
        }

        public boolean canSurvive(LevelReader level, BlockPos pos) {
            return owner.canSurvive(asState(), level, pos);
        }

        public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                BlockPos neighbourPos, BlockState neighbourState, RandomSource random) {
            return owner.updateShape(asState(), level, ticks, pos, direction, neighbourPos, neighbourState, random);
        }

        /** Lets every neighbour recompute its state against this one, as the game does after a change. */
        public void updateNeighbourShapes(LevelAccessor level, BlockPos pos, int flags) {
            // This stub visits neighbours in Direction.values() order and passes no recursion
            // limit down the chain of updates. The game instead walks a fixed west, east, north,
            // south, down, up order and counts down a recursion budget, so a long chain of shape
            // updates can settle differently here.
            for (Direction direction : Direction.values()) {
                BlockPos neighbour = pos.relative(direction);
                BlockState old = level.getBlockState(neighbour);
                BlockState updated = old.updateShape(level, level, neighbour, direction.getOpposite(), pos, asState(),
                        level.getRandom());
                Block.updateOrDestroy(old, updated, level, neighbour, flags & ~Block.UPDATE_NEIGHBORS);
            }
        }

        public void handleNeighborChanged(Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
            owner.neighborChanged(asState(), level, pos, neighbourBlock, movedByPiston);
        }

        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            return owner.getSignal(asState(), level, pos, direction);
        }

        public boolean triggerEvent(Level level, BlockPos pos, int type, int data) {
            return owner.triggerEvent(asState(), level, pos, type, data);
        }

        public boolean isRandomlyTicking() {
            return owner.isRandomlyTicking(asState());
        }

        public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.randomTick(asState(), level, pos, random);
        }

        public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
            owner.tick(asState(), level, pos, random);
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            owner.onPlace(asState(), level, pos, oldState, movedByPiston);
        }

        public void entityInside(Level level, BlockPos pos, Entity entity) {
            owner.entityInside(asState(), level, pos, entity);
        }

        public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand,
                BlockHitResult hit) {
            return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
        }

        public BlockState rotate(Rotation rotation) {
            return owner.rotate(asState(), rotation);
        }

        public BlockState mirror(Mirror mirror) {
            return owner.mirror(asState(), mirror);
        }

        public boolean isViewBlocking(BlockGetter level, BlockPos pos) {
            return isSuffocating(level, pos);
        }

        /** View blocking whose block cell touches the camera's near plane (client). */
        public boolean isViewBlocking(BlockGetter level, BlockPos pos, AABB nearPlane) {
            return isViewBlocking(level, pos) && new AABB(pos).intersects(nearPlane);
        }

        /** Blocks whose full cube stops entities (suffocation): full collision cubes that occlude. */
        public boolean isSuffocating(BlockGetter level, BlockPos pos) {
            return canOcclude() && isCollisionShapeFullBlock(level, pos);
        }
    }
}
