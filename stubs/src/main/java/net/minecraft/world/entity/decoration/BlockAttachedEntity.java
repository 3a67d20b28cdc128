// Stand-in for Minecraft's BlockAttachedEntity: an entity fixed to a block position; it drops off when that support goes.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;

public abstract class BlockAttachedEntity extends Entity {
    protected BlockPos pos = BlockPos.ZERO;

    protected BlockAttachedEntity(EntityType<? extends BlockAttachedEntity> type, Level level) {
        super(type, level);
    }

    public BlockPos getPos() {
        return pos;
    }

    public void setPos(BlockPos pos) {
        this.pos = pos.immutable();
        recalculateBoundingBox();
    }

    // A position given (by /summon) picks the block the entity is attached to (once constructed).
    @Override
    public void setPos(double x, double y, double z) {
        if (pos == null) super.setPos(x, y, z);
        else setPos(BlockPos.containing(x, y, z));
    }

    /** Places the entity and its box from pos (and facing, for hanging ones). */
    protected abstract void recalculateBoundingBox();

    public abstract boolean survives();

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && tickCount % 100 == 0 && !survives()) discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putLong("block_pos", pos.asLong());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setPos(BlockPos.of(input.getLongOr("block_pos", 0)));
    }
}
