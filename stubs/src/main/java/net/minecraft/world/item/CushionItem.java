// Stand-in for Minecraft's CushionItem: lays a cushion on the clicked block's top, centred on the cell.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CushionItem extends Item {
    public CushionItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getClickedFace() != Direction.UP) return InteractionResult.PASS;
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        double top = level.getBlockState(pos).getCollisionShape(level, pos).max(Direction.Axis.Y);
        Vec3 at = Vec3.atCenterOfWithY(pos, top > 0 ? top : 1.0);
        if (!level.isClientSide()) {
            Cushion cushion = new Cushion(level);
            cushion.snapTo(at.x, at.y, at.z, context.getRotation(), 0);
            level.addFreshEntity(cushion);
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
