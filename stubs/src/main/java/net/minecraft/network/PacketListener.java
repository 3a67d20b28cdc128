// Stand-in for Minecraft's PacketListener (net.minecraft.network): the side that handles packets.
package net.minecraft.network;

public interface PacketListener {
}
