// Stand-in for Minecraft's DispenserBlock: on a rising redstone signal, throws one item out of its front face.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

public class DispenserBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.TRIGGERED;

    public DispenserBlock(Properties properties) {
        super(properties, FACING, TRIGGERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DispenserBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbourBlock, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        if (powered && !state.getValue(TRIGGERED)) {
            level.scheduleTick(pos, this, 4);
            level.setBlock(pos, state.setValue(TRIGGERED, true), UPDATE_INVISIBLE);
        } else if (!powered && state.getValue(TRIGGERED)) {
            level.setBlock(pos, state.setValue(TRIGGERED, false), UPDATE_INVISIBLE);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // An empty dispenser returns quietly here, where Minecraft plays a failure sound.
        if (!(level.getBlockEntity(pos) instanceof DispenserBlockEntity dispenser)) return;
        // Every item is dropped as-is, whereas Minecraft picks a dispense behaviour by item, such
        // as shooting arrows.
        int slot = dispenser.getRandomSlot();
        if (slot < 0) return;
        BlockSource source = new BlockSource(level, pos, state);
        // As DefaultDispenseItemBehavior: one item, dropped just in front of the face.
        Direction facing = state.getValue(FACING);
        Vec3 at = getDispensePosition(source, facing);
        ItemStack stack = dispenser.getItem(slot);
        double y = at.y - (facing.getAxis() == Direction.Axis.Y ? 0.125 : 0.15625);
        // Minecraft's default behaviour gives the dropped item a random outward velocity and plays
        // sound and particles; this stub spawns it with no motion and no effects.
        level.addFreshEntity(new ItemEntity(level, at.x, y, at.z, new ItemStack(stack.getItem(), 1)));
        stack.shrink(1);
        dispenser.setChanged();
    }

    public static Vec3 getDispensePosition(BlockSource source, Direction direction) {
        return source.center().add(0.7 * direction.getStepX(), 0.7 * direction.getStepY(), 0.7 * direction.getStepZ());
    }
}
