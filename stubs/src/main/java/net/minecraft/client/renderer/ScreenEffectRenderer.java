// Stand-in for Minecraft's ScreenEffectRenderer (net.minecraft.client.renderer): finds the block drawn over the screen when the eyes are inside it.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ScreenEffectRenderer {
    /** The first view-blocking block at the eight corners of a small box around the eyes. */
    public static @Nullable BlockState getViewBlockingState(Player player) {
        Vec3 eyes = player.getEyePosition();
        double width = player.getBbWidth() * 0.8;
        for (int i = 0; i < 8; i++) {
            BlockPos pos = BlockPos.containing(eyes.x + ((i & 1) - 0.5) * width,
                    eyes.y + ((i >> 1 & 1) - 0.5) * 0.1, eyes.z + ((i >> 2 & 1) - 0.5) * width);
            BlockState state = player.level().getBlockState(pos);
            if (state.isViewBlocking(player.level(), pos)) {
                return state;
            }
        }
        return null;
    }
}
