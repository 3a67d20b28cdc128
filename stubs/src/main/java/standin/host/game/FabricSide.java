// Stand-in for Fabric Loader and Fabric API at run time: entry points, payload registry and receivers, events.
package standin.host.game;

import com.mojang.brigadier.CommandDispatcher;
import com.simibubi.create.Create;
import io.netty.buffer.ByteBuf;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.entity.player.Player;
import standin.host.Launch;
import standin.host.ModInfo;

final class FabricSide implements Side {
    @Override
    public void start(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        // Fabric API's Indigo renderer bakes the terrain.
        LevelExtractor.blockModelOrigin = (region, state, pos) -> new TerrainRenderContext(region).tessellateBlock(state, pos);
        // Its block context draws single block models (cracks).
        LevelExtractor.breakingOrigin = (level, state, pos) -> new net.fabricmc.fabric.impl.client.indigo.renderer.render.BlockRenderContext().render(level, state, pos);
        // Fabric API's transfer: hoppers pull from the item storage above.
        HopperBlockEntity.loaderSourceAbove = (level, pos) -> ItemStorage.SIDED.find(level, pos.above(), null, null, Direction.DOWN);
        // The other mods installed: Create.
        new Create.Fabric().onInitialize();
        // All "main" entry points first, then the "client" ones.
        for (String side : List.of("*", "client")) {
            for (ModInfo.Entry entry : Launch.mod.entries()) {
                if (!entry.side().equals(side)) continue;
                // Only a class name with a public no-argument constructor works here; Fabric's
                // default language adapter also accepts "Class::field" and "Class::method"
                // references, which Class.forName cannot load.
                Object instance = Side.entryClass(entry.name()).getConstructor().newInstance();
                if (side.equals("*")) ((ModInitializer) instance).onInitialize();
                else ((ClientModInitializer) instance).onInitializeClient();
            }
        }
    }

    @Override
    public void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, Commands.CommandSelection.INTEGRATED);
    }

    @Override
    public List<KeyMapping> keys() {
        return KeyMappingHelper.registered();
    }

    private static PayloadTypeRegistry registry(boolean toClient) {
        return toClient ? PayloadTypeRegistry.clientboundPlay() : PayloadTypeRegistry.serverboundPlay();
    }

    @Override
    public void encode(ByteBuf buf, CustomPacketPayload payload, boolean toClient) {
        registry(toClient).encode(buf, payload);
    }

    @Override
    public CustomPacketPayload decode(Identifier type, ByteBuf buf, boolean toClient) {
        return registry(toClient).decode(type, buf);
    }

    @Override
    public void receive(CustomPacketPayload payload, Player player, boolean toClient) {
        boolean handled = toClient ? ClientPlayNetworking.handle(payload, Minecraft.getInstance())
                : ServerPlayNetworking.handle(payload, (ServerPlayer) player);
        if (!handled) Game.LOG.warn("No receiver for {}", payload.type().id());
    }

    @Override
    public void joined(ServerPlayer player, MinecraftServer server) {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, player.connection::send, server);
    }

    @Override
    public void clientTick(Minecraft minecraft) {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }
}
