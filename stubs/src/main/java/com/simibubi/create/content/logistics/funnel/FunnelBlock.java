// Stand-in for Create's FunnelBlock (com.simibubi.create.content.logistics.funnel): pulls items out of the inventory behind it.
package com.simibubi.create.content.logistics.funnel;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public class FunnelBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    final boolean cached;

    public FunnelBlock(Properties properties, boolean cached) {
        super(properties.noOcclusion(), FACING);
        this.cached = cached;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FunnelBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (BlockEntityTicker<T>) (BlockEntityTicker<FunnelBlockEntity>) FunnelBlockEntity::tick;
    }
}
