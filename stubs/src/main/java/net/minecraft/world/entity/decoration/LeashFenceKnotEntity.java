// Stand-in for Minecraft's LeashFenceKnotEntity: a lead knot tied around a fence post.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.phys.AABB;

public class LeashFenceKnotEntity extends BlockAttachedEntity {
    public LeashFenceKnotEntity(EntityType<? extends LeashFenceKnotEntity> type, Level level) {
        super(type, level);
    }

    public LeashFenceKnotEntity(Level level, BlockPos pos) {
        this(EntityType.LEASH_KNOT, level);
        setPos(pos);
    }

    @Override
    protected void recalculateBoundingBox() {
        setPosRaw(pos.getX() + 0.5, pos.getY() + 0.375, pos.getZ() + 0.5);
        setBoundingBox(new AABB(getX() - 0.1875, getY() - 0.25 + 0.125, getZ() - 0.1875,
                getX() + 0.1875, getY() + 0.25 + 0.125, getZ() + 0.1875));
    }

    @Override
    public boolean survives() {
        // The block must be a FenceBlock instance in this stub, while Minecraft checks the block
        // against the fences tag.
        return level().getBlockState(pos).getBlock() instanceof FenceBlock;
    }
}
