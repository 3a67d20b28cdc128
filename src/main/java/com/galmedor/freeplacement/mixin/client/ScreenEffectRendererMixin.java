package com.galmedor.freeplacement.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Offsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Gates the first-person view-blocking overlay for shifted blocks: a block with a
 * non-zero offset only blocks the view when its real collision shape intersects
 * a thin box around the player's eyes.
 */
@Mixin(ScreenEffectRenderer.class)
public abstract class ScreenEffectRendererMixin {

    /** Wraps the {@code isViewBlocking} test in whichever of the listed methods exists. */
    @WrapOperation(
            method = {"getViewBlockingState", "getViewBlockingStateAndPos", "getOverlayBlock"},
            require = 1,
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;"
                    + "isViewBlocking(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;)Z"))
    private static boolean freeplacement$realShape(BlockState state, BlockGetter level, BlockPos pos,
            Operation<Boolean> original) {
        // Checked first so a state vanilla never treats as view-blocking stays non-blocking
        // whatever its offset.
        if (!original.call(state, level, pos)) {
            return false; // the original test already says it doesn't block the view
        }
        // No player or unshifted block: vanilla's answer stands.
        Player player = Minecraft.getInstance().player;
        // A null player occurs, for example, before a world is joined.
        if (player == null || Offsets.get(level, pos) == 0) {
            return true;
        }
        // Shifted: block the view only when the collision shape actually reaches the eyes.
        double width = player.getBbWidth() * 0.8;
        AABB eyes = AABB.ofSize(player.getEyePosition(), width, 0.1, width);
        // Collision boxes are block-local, hence the move by pos into world coordinates. An empty
        // collision shape yields no boxes and so never blocks the view.
        for (AABB part : state.getCollisionShape(level, pos).toAabbs()) {
            if (part.move(pos).intersects(eyes)) {
                return true;
            }
        }
        return false;
    }
}
