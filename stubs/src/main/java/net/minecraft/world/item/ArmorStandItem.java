// Stand-in for Minecraft's ArmorStandItem: puts an armor stand on the clicked block's top, where there is room.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class ArmorStandItem extends Item {
    public ArmorStandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getClickedFace() == Direction.DOWN) return InteractionResult.FAIL;
        Level level = context.getLevel();
        BlockPos pos = new BlockPlaceContext(context).getClickedPos();
        Vec3 bottom = Vec3.atBottomCenterOf(pos);
        AABB box = EntityType.ARMOR_STAND.getDimensions().makeBoundingBox(bottom.x, bottom.y, bottom.z);
        if (!level.noCollision(null, box) || !level.getEntities(null, box).isEmpty()) return InteractionResult.FAIL;
        if (level instanceof ServerLevel server) {
            ArmorStand stand = EntityType.ARMOR_STAND.create(server, null, pos, EntitySpawnReason.SPAWN_ITEM_USE, true, true);
            if (stand == null) return InteractionResult.FAIL;
            stand.snapTo(stand.getX(), stand.getY(), stand.getZ(), Math.round(context.getRotation() / 45.0F) * 45.0F + 180.0F, 0);
            // This stub plays no sound and emits no game event, while Minecraft plays a place
            // sound and emits an entity-place event.
            server.addFreshEntity(stand);
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
