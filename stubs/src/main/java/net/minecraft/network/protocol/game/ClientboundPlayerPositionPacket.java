// Stand-in for Minecraft's ClientboundPlayerPositionPacket (net.minecraft.network.protocol.game): where the server put the player.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundPlayerPositionPacket(Vec3 position) implements Packet<PacketListener> {
}
