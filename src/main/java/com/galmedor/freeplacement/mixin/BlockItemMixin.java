package com.galmedor.freeplacement.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.galmedor.freeplacement.core.Growth;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.core.Placing;
import com.galmedor.freeplacement.placement.FreePlaceContext;
import com.galmedor.freeplacement.placement.PlacementLogic;
import com.galmedor.freeplacement.placement.PlacementMode;
import com.galmedor.freeplacement.placement.PlacementModes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts block placement so that blocks can be placed at offsets. When a placement mode is
 * active and a target is found, the placement is redone with a {@link FreePlaceContext} while the
 * target's offset is pending, and vanilla's own placement is cancelled.
 */
@Mixin(BlockItem.class)
public abstract class BlockItemMixin {

    @Shadow public abstract Block getBlock();

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void freeplacement$place(BlockPlaceContext context, CallbackInfoReturnable<InteractionResult> cir) {
        // The nested place call below passes a FreePlaceContext and re-enters here; without this
        // check it would recurse without end.
        if (context instanceof FreePlaceContext) {
            return; // our own synthetic placement -> execute normally.
        }

        Player player = context.getPlayer();
        PlacementMode mode = PlacementModes.forPlacement(player);
        if (mode == null) {
            return; // no placement mode -> vanilla placement.
        }

        Level level = context.getLevel();
        BlockHitResult hit = ((UseOnContextAccessor) context).freeplacement$getHitResult();

        // replacing the clicked block is left to vanilla, unless a free placement would
        // replace a block that cannot be replaced.
        boolean free = mode.isFree()
                && PlacementLogic.isEligible(this.getBlock(), hit.getDirection());
        if (context.replacingClickedOnBlock()
                && (!free || level.getBlockState(context.getClickedPos()).canBeReplaced())) {
            return;
        }
        PlacementLogic.Target target = PlacementLogic.target(context, hit, mode, this.getBlock());
        if (target == null) {
            return;
        }
        // A blocked target returns without cancelling, so vanilla places the block as usual.
        if (target.blocked()) {
            return;
        }

        // the offset is pending exactly while the placement runs.
        Offsets.beginPending(target.home(), target.offset());
        // Started after the pending offset and ended before it, so the two nest.
        Object previous = Growth.beginWith(level, target.offset());
        InteractionResult result;
        try {
            result = ((BlockItem) (Object) this).place(PlacementLogic.placeContext(context, hit, target));
        } finally {
            // Both end in finally, so a throwing placement never leaves the offset pending for
            // later placements.
            Growth.end(previous);
            Offsets.endPending();
        }

        // a placement that consumes nothing leaves the world untouched and falls back to vanilla.
        if (!result.consumesAction()) {
            return;
        }
        // Only the server clears blocks and updates neighbours; the client keeps just the result.
        if (result.consumesAction() && !level.isClientSide()) {
            for (BlockPos pos : target.toClear()) {
                // false: cleared blocks drop nothing.
                level.destroyBlock(pos, false);
            }
            PlacementLogic.updateAround(level, target.home());
        }
        // Returning a value cancels vanilla's placement, so the block is not placed a second time
        // at the clicked spot.
        cir.setReturnValue(result);
    }

    /**
     * Builds the placement state while the offset stored at the clicked position is observed,
     * then lets {@link PlacementLogic#connectAligned} adjust the state.
     */
    @WrapOperation(method = "getPlacementState", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/Block;getStateForPlacement(Lnet/minecraft/world/item/context/BlockPlaceContext;)Lnet/minecraft/world/level/block/state/BlockState;"))
    private BlockState freeplacement$stateFromOffset(Block block, BlockPlaceContext context,
                                                     Operation<BlockState> original) {
        // Returns the previously observed offset; restoring it in finally keeps an enclosing
        // caller's offset intact once this one ends.
        short previous = Offsets.beginObserving(
                Offsets.get(context.getLevel(), context.getClickedPos()));
        Placing.Now previousPlacing = Placing.begin(context.getClickedPos(), block);
        try {
            BlockState state = original.call(block, context);
            // A null state means the block cannot be placed here and is passed on unchanged.
            return state == null ? null
                : PlacementLogic.connectAligned(context.getLevel(), context.getClickedPos(), state);
        } finally {
            // Ended in reverse order of beginning.
            Placing.end(previousPlacing);
            Offsets.endObserving(previous);
        }
    }

    /**
     * A state can only be placed if it also fits at the clicked position.
     */
    @ModifyReturnValue(method = "canPlace", at = @At("RETURN"))
    private boolean freeplacement$fits(boolean canPlace, BlockPlaceContext context, BlockState state) {
        // Short-circuits: fitsAt is only asked once vanilla already allows the state.
        return canPlace && PlacementLogic.fitsAt(context.getLevel(), context.getClickedPos(), state);
    }
}
