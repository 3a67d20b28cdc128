// Stand-in for FML and NeoForge at run time: @Mod construction, mod-bus and game-bus events, payload registrations.
package standin.host.game;

import com.mojang.brigadier.CommandDispatcher;
import appeng.core.AppEng;
import blusunrize.immersiveengineering.ImmersiveEngineering;
import com.simibubi.create.Create;
import dev.engine_room.flywheel.impl.FlywheelNeoForge;
import io.netty.buffer.ByteBuf;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import standin.host.Launch;
import standin.host.ModInfo;

final class NeoForgeSide implements Side {
    private Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> payloads;
    private List<KeyMapping> keys;

    @Override
    public void start(Path gameDir) throws Exception {
        FMLPaths.setGameDir(gameDir);
        // The bus logs through Log4j's API; its plain logger, as no Log4j implementation is here.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // One bus is shared by every mod constructed below; FML gives each mod its own mod event
        // bus, so listeners here also see other mods' registration events.
        IEventBus modBus = BusBuilder.builder().build();
        for (ModInfo.Entry entry : Launch.mod.entries()) {
            if (!entry.side().equals("server")) construct(Side.entryClass(entry.name()), modBus);
        }
        // The other mods installed.
        for (Class<?> other : List.of(FlywheelNeoForge.class, Create.class, AppEng.class, ImmersiveEngineering.class)) construct(other, modBus);
        modBus.post(new RegisterCapabilitiesEvent());
        // NeoForge's hopper hook: hoppers pull from the item handler above.
        HopperBlockEntity.loaderSourceAbove = (level, pos) -> Capabilities.ItemHandler.BLOCK.getCapability(level, pos.above(), null, null, Direction.DOWN);
        payloads = modBus.post(new RegisterPayloadHandlersEvent()).registrations();
        keys = modBus.post(new RegisterKeyMappingsEvent()).keyMappings();
    }

    /** Calls the constructor whose parameters FML can fill: the mod bus and the dist. */
    private static void construct(Class<?> modClass, IEventBus modBus) throws Exception {
        for (Constructor<?> c : modClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Only IEventBus and Dist are filled, and the dist is always CLIENT; FML also
                // injects ModContainer, so a constructor asking for it finds no match here and the
                // exception below is thrown.
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == Dist.class ? Dist.CLIENT : null;
            }
            if (!Arrays.asList(args).contains(null)) {
                c.newInstance(args);
                return;
            }
        }
        throw new IllegalStateException("No constructor of " + modClass + " takes (IEventBus, Dist)");
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher, context));
    }

    @Override
    public List<KeyMapping> keys() {
        return keys;
    }

    private PayloadRegistrar.Registration<?> registration(Identifier type, boolean toClient) {
        PayloadRegistrar.Registration<?> r = payloads.get(new CustomPacketPayload.Type<>(type));
        if (r == null || r.toClient() != toClient) {
            throw new IllegalArgumentException("Payload " + type + " is not registered " + (toClient ? "to the client" : "to the server"));
        }
        return r;
    }

    @Override
    public void encode(ByteBuf buf, CustomPacketPayload payload, boolean toClient) {
        registration(payload.type().id(), toClient).encode(buf, payload);
    }

    @Override
    public CustomPacketPayload decode(Identifier type, ByteBuf buf, boolean toClient) {
        return registration(type, toClient).decode(buf);
    }

    @Override
    public void receive(CustomPacketPayload payload, Player player, boolean toClient) {
        registration(payload.type().id(), toClient).handle(payload, () -> player);
    }

    @Override
    public void joined(ServerPlayer player, MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void clientTick(Minecraft minecraft) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
