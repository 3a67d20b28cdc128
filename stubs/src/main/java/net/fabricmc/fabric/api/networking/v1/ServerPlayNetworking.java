// Stand-in for Fabric API's ServerPlayNetworking: receivers of client payloads, looked up by payload id when one arrives.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    /** The type must be registered serverbound first; false if it already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
                                                                               PlayPayloadHandler<T> handler) {
        if (!PayloadTypeRegistry.serverboundPlay().isRegistered(type.id())) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered serverbound");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Hands a payload received from a player to its receiver; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static boolean handle(CustomPacketPayload payload, ServerPlayer player) {
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
        if (handler == null) return false;
        handler.receive(payload, new Context(player));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(ServerPlayer player) {
    }
}
