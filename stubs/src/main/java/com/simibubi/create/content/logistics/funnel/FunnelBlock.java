// Stand-in for Create's FunnelBlock (com.simibubi.create.content.logistics.funnel): takes items from the inventory behind it.
package com.simibubi.create.content.logistics.funnel;

import com.simibubi.create.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.Vec3;

public class FunnelBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    private final boolean cached;

    public FunnelBlock(Properties properties, boolean cached) {
        super(properties.noOcclusion(), FACING);
        this.cached = cached;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (BlockEntityTicker<T>) (BlockEntityTicker<Entity>) (l, pos, s, funnel) -> {
            Direction facing = s.getValue(FACING);
            BlockPos behind = pos.relative(facing.getOpposite());
            if (cached && funnel.cache == null) funnel.cache = Create.caches.apply((ServerLevel) l, behind);
            Container source = cached ? funnel.cache.apply(facing) : Create.items.find((ServerLevel) l, behind, facing);
            for (int i = 0; source != null && i < source.getContainerSize(); i++) {
                ItemStack taken = source.removeItem(i, 1);
                if (taken.isEmpty()) continue;
                Vec3 front = Vec3.atCenterOf(pos.relative(facing));
                l.addFreshEntity(new ItemEntity(l, front.x, front.y, front.z, taken));
                return;
            }
        };
    }

    public static class Entity extends BlockEntity {
        private Function<Direction, Container> cache;

        public Entity(BlockPos pos, BlockState state) {
            super(AllBlocks.FUNNEL_ENTITY, pos, state);
        }
    }
}
