/*
 * Raises the flat-lighting value Sodium computes for a block face when the block at that position
 * carries a nonzero offset. The result is the brighter of Sodium's own value and the brightest
 * cell touching the shifted face, as gathered by OffsetFaceLight.
 */
package com.galmedor.freeplacement.compat.sodium.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.galmedor.freeplacement.core.OffsetFaceLight;
import com.galmedor.freeplacement.core.Offsets;

import net.caffeinemc.mods.sodium.client.model.light.data.LightDataAccess;
import net.caffeinemc.mods.sodium.client.model.light.flat.FlatLightPipeline;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.LightCoordsUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Pseudo
@Mixin(FlatLightPipeline.class)
public abstract class SodiumFlatLightPipelineMixin {
	@Shadow
	@Final
	protected LightDataAccess lightCache;

	@ModifyReturnValue(method = "getOffsetLightmap", at = @At("RETURN"))
	private int freeplacement$faceLight(int light, @Local(argsOnly = true) BlockPos pos, @Local(argsOnly = true) Direction face) {
		// A zero offset means the block is unshifted, so Sodium's value is returned untouched.
		short offset = Offsets.get(lightCache.getLevel(), pos);
		if (offset == 0) {
			return light;
		}
		return LightCoordsUtil.max(light, OffsetFaceLight.of(pos, offset, face, cell -> {
			int word = lightCache.get(cell);
			// Each cached word becomes a lightmap value: the larger of its unpackBL and unpackLU
			// fields goes first and unpackSL goes second.
			return LightCoordsUtil.pack(Math.max(LightDataAccess.unpackBL(word), LightDataAccess.unpackLU(word)), LightDataAccess.unpackSL(word));
		}));
	}
}
