// Stand-in for Minecraft's ServerboundCustomPayloadPacket (net.minecraft.network.protocol.common): a payload sent to the server.
package net.minecraft.network.protocol.common;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<PacketListener> {
}
