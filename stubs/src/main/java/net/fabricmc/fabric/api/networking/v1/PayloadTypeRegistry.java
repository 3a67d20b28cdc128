// Stand-in for Fabric API's PayloadTypeRegistry: per direction, the codec of each payload type (by its id).
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry SERVERBOUND_PLAY = new PayloadTypeRegistry();
    private final Map<Identifier, StreamCodec<? super ByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    /**
     * Fabric API names these two registries playS2C and playC2S; this stub renames them.
     */
    public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND_PLAY; }
    public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND_PLAY; }

    /**
     * This stub returns nothing, unlike Fabric API, whose register returns the type paired with
     * its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super ByteBuf, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
    }

    public boolean isRegistered(Identifier id) { return codecs.containsKey(id); }

    /** Writes the payload with its registered codec (the id travels separately). */
    @SuppressWarnings("unchecked")
    public void encode(ByteBuf buf, CustomPacketPayload payload) {
        ((StreamCodec<ByteBuf, CustomPacketPayload>) codec(payload.type().id())).encode(buf, payload);
    }

    public CustomPacketPayload decode(Identifier id, ByteBuf buf) { return codec(id).decode(buf); }

    private StreamCodec<? super ByteBuf, ? extends CustomPacketPayload> codec(Identifier id) {
        var codec = codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Unknown payload type " + id);
        return codec;
    }
}
