// Stand-in for Minecraft's ItemFrame: a thin frame hanging on the face of the block behind it.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.AABB;

public class ItemFrame extends BlockAttachedEntity {
    private Direction direction = Direction.SOUTH;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        this(EntityType.ITEM_FRAME, level);
        this.direction = direction;
        setPos(pos);
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    protected void recalculateBoundingBox() {
        double depth = 0.46875;
        double x = pos.getX() + 0.5 - direction.getStepX() * depth;
        double y = pos.getY() + 0.5 - direction.getStepY() * depth;
        double z = pos.getZ() + 0.5 - direction.getStepZ() * depth;
        setPosRaw(x, y, z);
        double sx = direction.getAxis() == Direction.Axis.X ? 0.0625 : 0.75;
        double sy = direction.getAxis() == Direction.Axis.Y ? 0.0625 : 0.75;
        double sz = direction.getAxis() == Direction.Axis.Z ? 0.0625 : 0.75;
        setBoundingBox(new AABB(x - sx / 2, y - sy / 2, z - sz / 2, x + sx / 2, y + sy / 2, z + sz / 2));
    }

    /** The space the frame needs free of blocks and other frames: its own box. */
    protected AABB getPopBox() {
        return getBoundingBox();
    }

    @Override
    public boolean survives() {
        // No fixed-frame or repeater/comparator support here, and only item frames block the
        // space; Minecraft also accepts a diode behind a horizontal frame, keeps fixed frames and
        // counts any hanging entity.
        BlockPos behind = pos.relative(direction.getOpposite());
        return level().getBlockState(behind).isSolid() && level().noCollision(this, getPopBox())
                && level().getEntitiesOfClass(ItemFrame.class, getPopBox(), f -> f != this).isEmpty();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Facing", direction.ordinal());
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        direction = Direction.values()[input.getIntOr("Facing", Direction.SOUTH.ordinal())];
        super.readAdditionalSaveData(input);
    }
}
