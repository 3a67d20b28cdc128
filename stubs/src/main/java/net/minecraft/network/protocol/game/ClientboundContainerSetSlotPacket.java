// Stand-in for Minecraft's ClientboundContainerSetSlotPacket (net.minecraft.network.protocol.game): one inventory slot's new item.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int slot, ItemStack item) implements Packet<PacketListener> {
}
