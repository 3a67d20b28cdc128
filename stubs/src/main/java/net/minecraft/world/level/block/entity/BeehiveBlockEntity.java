// Stand-in for Minecraft's BeehiveBlockEntity: keeps entities that entered the hive and lets each out again after a while.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    /**
     * Every occupant leaves after 40 ticks; the game holds bees longer and keeps them in at night
     * or in rain.
     */
    private static final int STAY_TICKS = 40;
    private final List<Occupant> stored = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BEEHIVE, pos, state);
    }

    /** One entity inside the hive: its type and how long it has stayed. */
    public static final class Occupant {
        /**
         * Only the type is kept, so a fresh entity comes out; the game restores the stored bee.
         */
        final EntityType<?> type;
        int ticksInHive;

        Occupant(EntityType<?> type) {
            this.type = type;
        }
    }

    public void addOccupant(Entity entity) {
        stored.add(new Occupant(entity.getType()));
        entity.discard();
        setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BeehiveBlockEntity hive) {
        hive.stored.removeIf(o -> ++o.ticksInHive > STAY_TICKS && releaseOccupant(level, pos, state, o));
    }

    private static boolean releaseOccupant(Level level, BlockPos pos, BlockState state, Occupant occupant) {
        Direction front = state.getValue(BeehiveBlock.FACING);
        BlockPos out = pos.relative(front);
        if (!level.getBlockState(out).getCollisionShape(level, out).isEmpty()) return false;
        Entity bee = occupant.type.create(level, EntitySpawnReason.BREEDING);
        if (bee == null) return true;
        double x = pos.getX() + 0.5 + front.getStepX() * 0.75;
        double y = Math.max(pos.getY(), pos.getY() + 0.5 - bee.getBbHeight() / 2);
        double z = pos.getZ() + 0.5 + front.getStepZ() * 0.75;
        bee.snapTo(x, y, z, bee.getYRot(), bee.getXRot());
        if (bee instanceof Bee b) b.setStayOutOfHiveCountdown(400);
        return level.addFreshEntity(bee);
    }
}
