/*
 * Gives every block entity render state its own offset field, reachable through MovingOffset, so
 * the value set during extraction can be read at submit.
 */
package com.galmedor.freeplacement.mixin.client;

import com.galmedor.freeplacement.core.MovingOffset;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BlockEntityRenderState.class)
public abstract class BlockEntityRenderStateMixin implements MovingOffset {
    /**
     * Starts at 0, which the dispatcher treats as unshifted, until a setter call stores an offset.
     */
    @Unique
    private short freeplacement$offset;

    @Override
    public short freeplacement$getMovedOffset() {
        return freeplacement$offset;
    }

    @Override
    public void freeplacement$setMovedOffset(short offset) {
        freeplacement$offset = offset;
    }
}
