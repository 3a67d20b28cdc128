// Stand-in for Minecraft's LightChunk (net.minecraft.world.level.chunk): a chunk as the light engine reads it.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunk extends BlockGetter {
}
