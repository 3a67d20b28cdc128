// Stand-in for Minecraft's ClientboundBlockEntityDataPacket (net.minecraft.network.protocol.game): block entity data.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueOutput;

public record ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) implements Packet<PacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
        TagValueOutput output = TagValueOutput.create();
        // This stub sends the full saved data; Minecraft's create sends the block entity's update
        // tag instead.
        entity.saveWithoutMetadata(output);
        return new ClientboundBlockEntityDataPacket(entity.getBlockPos(), output.buildResult());
    }
}
