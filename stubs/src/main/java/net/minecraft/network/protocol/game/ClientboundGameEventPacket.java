// Stand-in for Minecraft's ClientboundGameEventPacket (net.minecraft.network.protocol.game): a game event for the client, such as a new game mode.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type event, float param) implements Packet<PacketListener> {
    public static final Type CHANGE_GAME_MODE = new Type(3);

    public record Type(int id) {
    }
}
