/*
 * Hooks the server's per-player chunk sending so that each chunk a player receives through
 * sendChunk is followed by its offsets.
 */
package com.galmedor.freeplacement.mixin;

import com.galmedor.freeplacement.network.Network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerChunkSender.class)
public abstract class PlayerChunkSenderMixin {
    /** Every chunk sent to a player is followed by its offsets. */
    @Inject(method = "sendChunk", at = @At("TAIL"))
    private static void freeplacement$sendOffsets(ServerGamePacketListenerImpl connection, ServerLevel level,
                                                  LevelChunk chunk, CallbackInfo ci) {
        // At TAIL the vanilla chunk data has already been sent, so the offsets from
        // Network.sendChunk follow the chunk they belong to; the handler is static because
        // sendChunk is.
        Network.sendChunk(connection, chunk);
    }
}
