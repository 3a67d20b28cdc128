// Stand-in for Minecraft's ClientboundSystemChatPacket (net.minecraft.network.protocol.game): a system or overlay message.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<PacketListener> {
}
