/*
 * Lets Create's wrapped block-and-tint getter report its level by looking through what it wraps. A
 * Level is returned directly, a nested provider is asked in turn, and anything else gives null.
 */
package com.galmedor.freeplacement.neoforge.compat.create.mixin;

import com.simibubi.create.foundation.utility.worldWrappers.WrappedBlockAndTintGetter;
import com.galmedor.freeplacement.core.LevelProvider;

import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes the wrapped level, looking through nested level providers.
 */
@Pseudo
@Mixin(value = WrappedBlockAndTintGetter.class, remap = false)
public abstract class WrappedBlockAndTintGetterMixin implements LevelProvider {

    @Shadow
    @Final
    protected BlockAndTintGetter wrapped;

    @Override
    public Level freeplacement$level() {
        // Nested wrappers resolve recursively until a Level or a non-provider is reached, so
        // callers must handle null.
        return wrapped instanceof Level level ? level
                : wrapped instanceof LevelProvider provider ? provider.freeplacement$level()
                : null;
    }
}
