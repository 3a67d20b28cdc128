// Stand-in for Sodium's FlatLightPipeline (net.caffeinemc.mods.sodium.client.model.light.flat): one light value per face, read from the cell in front.
package net.caffeinemc.mods.sodium.client.model.light.flat;

import net.caffeinemc.mods.sodium.client.model.light.data.LightDataAccess;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;

public class FlatLightPipeline {
    protected final LightDataAccess lightCache;

    public FlatLightPipeline(LightDataAccess lightCache) {
        this.lightCache = lightCache;
    }

    /** The packed lightmap value of the face of pos facing lightFace. */
    public int calculate(BlockPos pos, Direction lightFace) {
        return getOffsetLightmap(pos, lightFace);
    }

    private int getOffsetLightmap(BlockPos pos, Direction face) {
        int word = lightCache.get(pos.relative(face));
        return LightCoordsUtil.pack(Math.max(LightDataAccess.unpackBL(word), LightDataAccess.unpackLU(word)),
                LightDataAccess.unpackSL(word));
    }
}
