// Stand-in for Minecraft's PostSpawnProcessor: a last touch on an entity just made, before it is added.
package net.minecraft.world.entity;

@FunctionalInterface
public interface PostSpawnProcessor<T extends Entity> {
    void process(T entity);
}
