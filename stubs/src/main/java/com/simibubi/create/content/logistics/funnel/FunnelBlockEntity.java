// Stand-in for Create's FunnelBlockEntity (com.simibubi.create.content.logistics.funnel): each tick one item from behind, dropped in front.
package com.simibubi.create.content.logistics.funnel;

import com.simibubi.create.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class FunnelBlockEntity extends BlockEntity {
    private Function<Direction, Container> cache;

    public FunnelBlockEntity(BlockPos pos, BlockState state) {
        super(AllBlocks.FUNNEL_ENTITY, pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, FunnelBlockEntity funnel) {
        Direction facing = state.getValue(FunnelBlock.FACING);
        BlockPos behind = pos.relative(facing.getOpposite());
        Container source;
        if (((FunnelBlock) state.getBlock()).cached) {
            if (funnel.cache == null) funnel.cache = Create.items.cache((ServerLevel) level, behind);
            source = funnel.cache.apply(facing);
        } else {
            source = Create.items.find((ServerLevel) level, behind, facing);
        }
        for (int i = 0; source != null && i < source.getContainerSize(); i++) {
            ItemStack taken = source.removeItem(i, 1);
            if (taken.isEmpty()) continue;
            Vec3 front = Vec3.atCenterOf(pos.relative(facing));
            level.addFreshEntity(new ItemEntity(level, front.x, front.y, front.z, taken));
            return;
        }
    }
}
