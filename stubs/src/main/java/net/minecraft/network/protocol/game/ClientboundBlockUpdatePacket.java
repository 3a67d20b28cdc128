// Stand-in for Minecraft's ClientboundBlockUpdatePacket (net.minecraft.network.protocol.game): one block's new state.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<PacketListener> {
    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this(pos.immutable(), level.getBlockState(pos));
    }

    public BlockPos getPos() { return pos; }

    public BlockState getBlockState() { return blockState; }
}
