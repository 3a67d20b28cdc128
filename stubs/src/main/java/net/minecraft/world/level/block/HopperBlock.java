// Stand-in for Minecraft's HopperBlock: a funnel-shaped block whose block entity collects items.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class HopperBlock extends Block implements EntityBlock {
    /**
     * Minecraft's hopper has a facing whose spout can point sideways and an enabled property that
     * redstone clears; here the spout always points down.
     */
    private static final VoxelShape SHAPE = Shapes.or(box(0, 10, 0, 16, 16, 16), box(4, 4, 4, 12, 10, 12), box(6, 0, 6, 10, 4, 10));

    public HopperBlock(Properties properties) {
        super(properties.shape(SHAPE).noOcclusion());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HopperBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() || type != BlockEntityType.HOPPER ? null
                : (BlockEntityTicker<T>) (BlockEntityTicker<HopperBlockEntity>) HopperBlockEntity::pushItemsTick;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level.getBlockEntity(pos) instanceof HopperBlockEntity hopper) {
            HopperBlockEntity.entityInside(level, pos, state, entity, hopper);
        }
    }
}
