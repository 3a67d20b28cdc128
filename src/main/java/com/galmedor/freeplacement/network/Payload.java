/*
 * Defines a network message that serializes itself into a fresh buffer and wraps it, tagged with
 * its id, in a clientbound or serverbound custom payload packet.
 */
package com.galmedor.freeplacement.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

public interface Payload {
    ResourceLocation id();
    /**
     * Writes only the message body; the id is passed to the packet separately.
     */
    void write(FriendlyByteBuf buf);

    default FriendlyByteBuf toBuf() {
        // Each call allocates a new unpooled buffer and writes into it again, so each packet gets
        // its own buffer.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        write(buf);
        return buf;
    }

    default ClientboundCustomPayloadPacket toClient() {
        return new ClientboundCustomPayloadPacket(id(), toBuf());
    }

    default ServerboundCustomPayloadPacket toServer() {
        return new ServerboundCustomPayloadPacket(id(), toBuf());
    }
}
