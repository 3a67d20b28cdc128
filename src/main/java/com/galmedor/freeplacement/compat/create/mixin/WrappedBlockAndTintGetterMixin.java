package com.galmedor.freeplacement.compat.create.mixin;

import com.simibubi.create.foundation.utility.worldWrappers.WrappedBlockAndTintGetter;
import com.galmedor.freeplacement.core.LevelProvider;

import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Lets a wrapped block-and-tint getter answer the level it wraps, following nested wrappers, or
 * null when there is none.
 */
@Pseudo
@Mixin(WrappedBlockAndTintGetter.class)
public abstract class WrappedBlockAndTintGetterMixin implements LevelProvider {

    @Shadow(remap = false)
    @Final
    protected BlockAndTintGetter wrapped;

    @Override
    public Level freeplacement$level() {
        // Follows wrappers until one wraps a Level. Returns null when the innermost getter is
        // neither a Level nor a provider.
        return wrapped instanceof Level level ? level
                : wrapped instanceof LevelProvider provider ? provider.freeplacement$level() : null;
    }
}
