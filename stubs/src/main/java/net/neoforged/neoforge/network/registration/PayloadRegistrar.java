// Stand-in for NeoForge's PayloadRegistrar (net.neoforged.neoforge.network.registration): records payload types with codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.Map;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private final String version;
    private final Map<CustomPacketPayload.Type<?>, Registration<?>> registrations;

    public PayloadRegistrar(String version, Map<CustomPacketPayload.Type<?>, Registration<?>> registrations) {
        // The version is only stored in each Registration; NeoForge also compares it with the
        // other side's when a connection is set up.
        this.version = version;
        this.registrations = registrations;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, true, version));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(new Registration<>(type, codec, handler, false, version));
    }

    private PayloadRegistrar add(Registration<?> registration) {
        if (registrations.putIfAbsent(registration.type(), registration) != null) {
            throw new IllegalStateException("Payload registered twice: " + registration.type());
        }
        return this;
    }

    /** One registered payload type; encode, decode and handle go through its own codec and handler. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient, String version) {
        @SuppressWarnings("unchecked")
        public void encode(ByteBuf buf, CustomPacketPayload payload) {
            codec.encode(buf, (T) payload);
        }

        public T decode(ByteBuf buf) {
            return codec.decode(buf);
        }

        @SuppressWarnings("unchecked")
        public void handle(CustomPacketPayload payload, IPayloadContext context) {
            // Runs the handler at once on the calling thread; NeoForge by default runs payload
            // handlers on the main game thread.
            handler.handle((T) payload, context);
        }
    }
}
