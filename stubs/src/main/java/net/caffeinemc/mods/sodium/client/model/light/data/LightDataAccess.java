// Stand-in for Sodium's LightDataAccess (net.caffeinemc.mods.sodium.client.model.light.data): packed light words per block, cached.
package net.caffeinemc.mods.sodium.client.model.light.data;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LightDataAccess {
    private final Long2IntOpenHashMap cache = new Long2IntOpenHashMap();
    protected BlockAndTintGetter level;

    public LightDataAccess(BlockAndTintGetter level) {
        this.level = level;
    }

    public BlockAndTintGetter getLevel() {
        return level;
    }

    /** Word layout: block light in bits 0-3, sky light in bits 4-7, the block's own luminance in bits 8-11. */
    public int get(BlockPos pos) {
        return cache.computeIfAbsent(pos.asLong(), k -> level.getBrightness(LightLayer.BLOCK, pos)
                | level.getBrightness(LightLayer.SKY, pos) << 4
                | level.getBlockState(pos).getLightEmission() << 8);
    }

    public static int unpackBL(int word) {
        return word & 15;
    }

    public static int unpackSL(int word) {
        return word >> 4 & 15;
    }

    public static int unpackLU(int word) {
        return word >> 8 & 15;
    }
}
