// Stand-in for Sodium's SodiumClientMod (net.caffeinemc.mods.sodium.client): Sodium draws the sections.
package net.caffeinemc.mods.sodium.client;

import java.util.*;
import net.caffeinemc.mods.sodium.client.model.light.data.LightDataAccess;
import net.caffeinemc.mods.sodium.client.model.light.flat.FlatLightPipeline;
import net.caffeinemc.mods.sodium.client.world.LevelSlice;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.*;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class SodiumClientMod {
    private SodiumClientMod() {}

    /** A dirty section with a light source is copied into a slice; light sources (no ambient occlusion) get flat light per face. */
    public static void onInitializeClient() {
        // Sodium's own block renderer builds the section meshes on either loader: each model at its cell and the state's offset.
        LevelExtractor.blockModelOrigin = (region, state, pos) -> Vec3.atLowerCornerOf(pos).add(state.getOffset(region, pos));
        LevelExtractor.modRenderers.add((level, dirty) -> {
            List<String> lines = new ArrayList<>();
            for (BlockPos section : dirty) {
                BlockPos min = new BlockPos(section.getX() << 4, section.getY() << 4, section.getZ() << 4);
                FlatLightPipeline light = null;
                for (BlockPos pos : BlockPos.betweenClosed(min, min.offset(15, 15, 15))) {
                    BlockState state = level.getBlockState(pos);
                    if (state.getLightEmission() == 0) continue;
                    if (light == null) {
                        LevelSlice slice = new LevelSlice(level);
                        slice.copyData(min.offset(-1, -1, -1), min.offset(16, 16, 16));
                        light = new FlatLightPipeline(new LightDataAccess(slice));
                    }
                    for (Direction face : Direction.values()) {
                        int packed = light.calculate(pos, face);
                        lines.add(String.format("sodium flat light %s at %s %s: block %d sky %d", state, pos.toShortString(),
                                face.getSerializedName(), LightCoordsUtil.block(packed), LightCoordsUtil.sky(packed)));
                    }
                }
            }
            return lines;
        });
    }
}
