// Stand-in for Minecraft's LightChunkGetter (net.minecraft.world.level.chunk): where the light engine finds chunks.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;
import org.jspecify.annotations.Nullable;

public interface LightChunkGetter {
    @Nullable LightChunk getChunkForLighting(int x, int z);

    BlockGetter getLevel();
}
