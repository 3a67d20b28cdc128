// Stand-in for Minecraft's AbstractMinecart: a cart that leaves its movement to its behaviour.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.storage.*;

public class AbstractMinecart extends Entity {
    private final MinecartBehavior behavior = new OldMinecartBehavior(this);

    public AbstractMinecart(EntityType<? extends AbstractMinecart> type, Level level) {
        super(type, level);
        blocksBuilding = true;
    }

    /** The cell the cart is in, or the one below it when that holds a rail. */
    public BlockPos getCurrentBlockPosOrRailBelow() {
        BlockPos pos = BlockPos.containing(getX(), Math.floor(getY()), getZ());
        return BaseRailBlock.isRail(level().getBlockState(pos.below())) ? pos.below() : pos;
    }

    @Override
    public void tick() {
        tickCount++;
        behavior.tick();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
