// Stand-in for Minecraft's Player: a living entity acting for a person; creative players use no materials.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private boolean creative;
    private boolean crouching;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public boolean hasInfiniteMaterials() {
        return creative;
    }

    public boolean isSecondaryUseActive() {
        return crouching;
    }

    public void setShiftKeyDown(boolean crouching) {
        this.crouching = crouching;
    }

    @Override
    public float getEyeHeight() {
        // This stub gives only standing and crouching heights, while Minecraft gives swimming,
        // gliding and sleeping poses their own eye heights.
        return crouching ? 1.27F : 1.62F;
    }
}
