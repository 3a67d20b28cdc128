// Stand-in for Minecraft's ServerGamePacketListenerImpl (net.minecraft.server.network): a player's connection on the server.
package net.minecraft.server.network;

import java.util.function.Consumer;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    public final ServerPlayer player;
    // Where sent packets go; the host wires this to its client.
    public Consumer<Packet<?>> sink;

    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet<?>> sink) {
        this.player = player;
        this.sink = sink;
        player.connection = this;
    }

    public void send(Packet<?> packet) { sink.accept(packet); }
}
