// Stand-in for Fabric API's ClientPlayNetworking: receivers of server payloads, looked up by payload id when one arrives.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {}

    /** The type must be registered clientbound first; false if it already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                               PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.clientboundPlay().isRegistered(type.id())) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered clientbound");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Hands a payload received from the server to its receiver; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static boolean handle(CustomPacketPayload payload, Minecraft client) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return false;
        handler.receive(payload, new Context(client));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
