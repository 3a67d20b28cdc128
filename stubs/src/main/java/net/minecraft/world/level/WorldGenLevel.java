// Stand-in for Minecraft's WorldGenLevel (net.minecraft.world.level): the level that world-generation code and block predicates test.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
