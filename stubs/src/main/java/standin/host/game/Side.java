// Stand-in for the loader's side of the running game: what Fabric or NeoForge calls, registers and fires.
package standin.host.game;

import com.mojang.brigadier.CommandDispatcher;
import io.netty.buffer.ByteBuf;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

interface Side {
    /** Sets the game folder and runs the mod's entry points as the loader does. */
    void start(Path gameDir) throws Exception;

    void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context);

    /** The key mappings the mod registered with the loader. */
    List<KeyMapping> keys();

    /** Writes the payload through the codec registered for its type in that direction. */
    void encode(ByteBuf buf, CustomPacketPayload payload, boolean toClient);

    CustomPacketPayload decode(Identifier type, ByteBuf buf, boolean toClient);

    /** Hands a received payload to the mod's receiver: the sending player on the server, the local one on the client. */
    void receive(CustomPacketPayload payload, Player player, boolean toClient);

    void joined(ServerPlayer player, MinecraftServer server);

    void clientTick(Minecraft minecraft);

    /** An entry class, loaded and initialised through the game's class loader. */
    static Class<?> entryClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, Side.class.getClassLoader());
    }
}
