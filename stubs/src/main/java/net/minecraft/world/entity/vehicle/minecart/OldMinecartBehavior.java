// Stand-in for Minecraft's OldMinecartBehavior: on a rail the cart is held to the rail's line and rolls along it; off rails it falls.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.Vec3;

public class OldMinecartBehavior extends MinecartBehavior {
    public OldMinecartBehavior(AbstractMinecart minecart) {
        super(minecart);
    }

    @Override
    public void tick() {
        AbstractMinecart cart = minecart;
        Level level = cart.level();
        cart.xo = cart.getX();
        cart.yo = cart.getY();
        cart.zo = cart.getZ();
        BlockPos pos = cart.getCurrentBlockPosOrRailBelow();
        BlockState state = level.getBlockState(pos);
        if (!BaseRailBlock.isRail(state)) {
            cart.setDeltaMovement(cart.getDeltaMovement().add(0, -0.04, 0).scale(0.95));
            cart.move(MoverType.SELF, cart.getDeltaMovement());
            return;
        }
        // This stub treats every shape other than east-west as a straight north-south rail, while
        // Minecraft also follows slopes, curves and powered rails.
        boolean alongX = state.getValue(BaseRailBlock.SHAPE) == RailShape.EAST_WEST;
        Vec3 motion = cart.getDeltaMovement();
        double speed = Math.clamp((alongX ? motion.x : motion.z) * 0.997, -0.4, 0.4);
        double x = alongX ? cart.getX() + speed : pos.getX() + 0.5;
        double z = alongX ? pos.getZ() + 0.5 : cart.getZ() + speed;
        cart.setDeltaMovement(alongX ? speed : 0, 0, alongX ? 0 : speed);
        cart.setPos(x, pos.getY() + 0.0625, z);
    }
}
