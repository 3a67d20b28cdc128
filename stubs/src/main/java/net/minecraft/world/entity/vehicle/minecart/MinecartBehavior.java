// Stand-in for Minecraft's MinecartBehavior: how a minecart moves each tick.
package net.minecraft.world.entity.vehicle.minecart;

public abstract class MinecartBehavior {
    protected final AbstractMinecart minecart;

    protected MinecartBehavior(AbstractMinecart minecart) {
        this.minecart = minecart;
    }

    public abstract void tick();
}
