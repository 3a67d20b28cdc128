// Stand-in for Minecraft's cushion entity: a soft seat resting on a block top; falls when nothing holds it.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.*;

public class Cushion extends Entity {
    public Cushion(EntityType<? extends Cushion> type, Level level) {
        super(type, level);
        blocksBuilding = true;
    }

    public Cushion(Level level) {
        this(EntityType.CUSHION, level);
    }

    @Override
    public void tick() {
        super.tick();
        applyGravityAndMove(0.04, 0.98);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }
}
