// Stand-in for Minecraft's Entity: a thing in the level with a position, a box, motion against block collisions, and saving.
package net.minecraft.world.entity;

import it.unimi.dsi.fastutil.longs.*;
import java.util.UUID;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    public double xo;
    public double yo;
    public double zo;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean blocksBuilding;
    public int tickCount;
    private boolean removed;
    private int airSupply = 300;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        setPos(0, 0, 0);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Gives the type id as literal text; Minecraft gives the custom name if one is set, else the
     * type's translated name.
     */
    public Component getName() {
        return Component.literal(String.valueOf(EntityType.getKey(type)));
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public float getBbWidth() {
        return type == null ? 0 : type.getDimensions().width();
    }

    public float getBbHeight() {
        return type == null ? 0 : type.getDimensions().height();
    }

    public float getEyeHeight() {
        return getBbHeight() * 0.85F;
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    /** The unit vector the entity looks along. */
    public Vec3 getViewVector(float partialTick) {
        // partialTick is ignored; Minecraft uses it to interpolate the rotation between ticks.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB box) {
        bb = box;
    }

    protected AABB makeBoundingBox(Vec3 at) {
        return type == null ? new AABB(at, at) : type.getDimensions().makeBoundingBox(at.x, at.y, at.z);
    }

    public void setPosRaw(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        setPosRaw(x, y, z);
        bb = makeBoundingBox(position);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Moves the entity to a spot at once (no interpolation), with a new facing. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        this.yRot = yRot;
        this.xRot = Mth.clamp(xRot, -90.0F, 90.0F);
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    /**
     * Only sets the flag here; Minecraft also takes the entity out of its level.
     */
    public void discard() {
        removed = true;
    }

    public boolean isSpectator() {
        return false;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        airSupply = air;
    }

    /** A message for this entity; players show or send it, other entities ignore it. */
    public void sendSystemMessage(Component message) {
    }

    /**
     * Always null in this stub; Minecraft returns the entity being ridden.
     */
    public Entity getVehicle() {
        return null;
    }

    public boolean isEyeInFluid(TagKey<Fluid> tag) {
        return level.getFluidState(BlockPos.containing(getEyePosition())).is(tag);
    }

    public void tick() {
        xo = getX();
        yo = getY();
        zo = getZ();
        tickCount++;
    }

    /** Pulls the entity down and slows it, then moves it; what most moving entities do each tick. */
    protected void applyGravityAndMove(double gravity, double drag) {
        setDeltaMovement(deltaMovement.add(0, -gravity, 0));
        move(MoverType.SELF, deltaMovement);
        Vec3 motion = deltaMovement.scale(drag);
        setDeltaMovement(onGround ? motion.multiply(0.5, -0.5, 0.5) : motion);
    }

    /** Moves by the given amount, stopped by block collision shapes (axis by axis, Y first), then touches the blocks passed. */
    public void move(MoverType type, Vec3 movement) {
        // The mover type is ignored and there is no stepping up onto blocks; Minecraft limits
        // piston moves and lets entities step up low ledges.
        Vec3 from = position;
        Vec3 allowed = collide(movement);
        horizontalCollision = allowed.x != movement.x || allowed.z != movement.z;
        onGround = movement.y < 0 && allowed.y != movement.y;
        if (allowed.y != movement.y) deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
        setPos(position.add(allowed));
        checkInsideBlocks(from, position, new InsideBlockEffectApplier.StepBasedCollector(), new LongOpenHashSet(), 16);
    }

    private Vec3 collide(Vec3 movement) {
        AABB box = bb;
        Iterable<VoxelShape> shapes = level.getBlockCollisions(this, box.expandTowards(movement).inflate(1.0E-7));
        double dy = Shapes.collide(Direction.Axis.Y, box, shapes, movement.y);
        box = box.move(0, dy, 0);
        // X is always resolved before Z here; Minecraft resolves the larger of the two first.
        double dx = Shapes.collide(Direction.Axis.X, box, shapes, movement.x);
        box = box.move(dx, 0, 0);
        double dz = Shapes.collide(Direction.Axis.Z, box, shapes, movement.z);
        return new Vec3(dx, dy, dz);
    }

    /** Lets each block whose inside shape the box touched on its way from..to act on this entity; returns how many did. */
    private int checkInsideBlocks(Vec3 from, Vec3 to, InsideBlockEffectApplier.StepBasedCollector collector,
            LongSet visited, int maxSteps) {
        AABB box = makeBoundingBox(to).deflate(1.0E-5);
        VoxelShape area = Shapes.create(box);
        int[] touched = {0};
        BlockGetter.forEachBlockIntersectedBetween(from, to, box, (pos, step) -> {
            if (!isAlive() || touched[0] >= maxSteps) return false;
            if (!visited.add(pos.asLong())) return true;
            BlockState state = level.getBlockState(pos);
            if (!state.isAir() && Shapes.joinIsNotEmpty(
                    state.getEntityInsideCollisionShape(level, pos, this).move(pos.getX(), pos.getY(), pos.getZ()), area, BooleanOp.AND)) {
                collector.advanceStep(step);
                state.entityInside(level, pos.immutable(), this);
                touched[0]++;
            }
            return true;
        });
        return touched[0];
    }

    /** Writes the position, motion, rotation and this kind's own data. */
    public void saveWithoutId(ValueOutput output) {
        // Keys and layout differ from Minecraft's save format, which uses Pos, Motion and Rotation
        // lists and an int-array UUID; air supply is not saved here.
        output.putDouble("x", getX());
        output.putDouble("y", getY());
        output.putDouble("z", getZ());
        output.putDouble("dx", deltaMovement.x);
        output.putDouble("dy", deltaMovement.y);
        output.putDouble("dz", deltaMovement.z);
        output.putFloat("yRot", yRot);
        output.putFloat("xRot", xRot);
        output.putString("uuid", uuid.toString());
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("x", 0), input.getDoubleOr("y", 0), input.getDoubleOr("z", 0),
                input.getFloatOr("yRot", 0), input.getFloatOr("xRot", 0));
        deltaMovement = new Vec3(input.getDoubleOr("dx", 0), input.getDoubleOr("dy", 0), input.getDoubleOr("dz", 0));
        uuid = UUID.fromString(input.getStringOr("uuid", uuid.toString()));
        readAdditionalSaveData(input);
    }

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + "] at " + position;
    }
}
