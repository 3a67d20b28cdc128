// Stand-in for Minecraft's Bee: a flying bee that goes into a beehive beside it once it has stayed out long enough.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Bee extends Entity {
    private int stayOutOfHiveCountdown;

    public Bee(EntityType<? extends Bee> type, Level level) {
        super(type, level);
    }

    public void setStayOutOfHiveCountdown(int ticks) {
        stayOutOfHiveCountdown = ticks;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide() || --stayOutOfHiveCountdown > 0) return;
        // Enters any beehive within one block on each axis; Minecraft's bee flies to its
        // remembered hive.
        for (BlockPos pos : BlockPos.betweenClosed(blockPosition().offset(-1, -1, -1), blockPosition().offset(1, 1, 1))) {
            if (level().getBlockEntity(pos) instanceof BeehiveBlockEntity hive) {
                hive.addOccupant(this);
                return;
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("CannotEnterHiveTicks", stayOutOfHiveCountdown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        stayOutOfHiveCountdown = input.getIntOr("CannotEnterHiveTicks", 0);
    }
}
