// Stand-in for the game's start and an integrated session: one server, one client, one operator, driven by console lines.
package standin.host.game;

import com.google.gson.Gson;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import standin.host.Launch;

/**
 * Usage: Game fabric|neoforge GAME_DIR, then lines on standard input: "/command" (as the player), "console /command",
 * "structure ID X Y Z SX SY SZ", "key NAME", "tick [N]", "frame", "entities", "quit". The world is a flat one in GAME_DIR/world, saved on quit or end of input.
 */
public final class Game {
    static final Logger LOG = LoggerFactory.getLogger("Game");
    private static final String NAME = "Player";
    /** The player's feet: on the grass floor (its top at y -60) above x 0, z 0. */
    private static final Vec3 SPAWN = new Vec3(0.5, -60, 0.5);
    private final Side side;
    private final Minecraft minecraft;
    private final MinecraftServer server;
    private ServerPlayer player;
    private ClientPacketListener connection;

    private Game(String loader, Path dir) throws Exception {
        side = switch (loader) {
            case "fabric" -> new FabricSide();
            case "neoforge" -> new NeoForgeSide();
            default -> throw new IllegalArgumentException("unknown loader " + loader);
        };
        Bootstrap.bootStrap();
        loadLanguage();
        minecraft = new Minecraft(dir.toFile());
        side.start(dir);
        // Sodium is installed by its jar in the game folder's mods folder.
        if (Files.exists(dir.resolve("mods/sodium.jar"))) net.caffeinemc.mods.sodium.client.SodiumClientMod.onInitializeClient();
        server = new MinecraftServer(dir.resolve("world"));
        side.registerCommands(server.getCommands().getDispatcher(), server.getCommandBuildContext());
    }

    /** The client's language: the mod's en_us.json, for translated text. */
    private static void loadLanguage() throws IOException {
        // Only this mod's en_us.json is read, so keys from vanilla or from the other installed
        // mods stay untranslated; Minecraft merges the language files of every loaded resource
        // pack.
        String file = "assets/" + Launch.mod.modId() + "/lang/en_us.json";
        try (InputStream in = Game.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return;
            Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
            MutableComponent.translations = key -> lang.get(key) instanceof String s ? s : null;
        }
    }

    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[1]).toAbsolutePath();
        Files.createDirectories(dir);
        Game game = new Game(args[0], dir);
        game.join();
        game.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        game.stop();
    }

    /** The client joins: the server adds the player, sends the chunks around it, then fires the loader's join event. */
    private void join() {
        ServerLevel level = server.overworld();
        player = new ServerPlayer(server, level, NAME);
        player.setPermissionLevel(4);
        player.setPos(SPAWN);
        connection = minecraft.join(NAME, this::toServer);
        minecraft.player.setPos(SPAWN);
        ClientPacketListener.payloadHandler = payload -> side.receive(payload, minecraft.player, true);
        new ServerGamePacketListenerImpl(player, this::toClient);
        server.getPlayerList().placeNewPlayer(player);
        level.getChunkSource().tick(() -> true);
        side.joined(player, server);
        LOG.info("{} joined at {} {} {} ({} chunks loaded)", NAME, SPAWN.x, SPAWN.y, SPAWN.z,
                level.getChunkSource().getLoadedChunks().size());
    }

    private void toClient(Packet<?> packet) {
        if (packet instanceof ClientboundCustomPayloadPacket p) {
            packet = new ClientboundCustomPayloadPacket(overTheWire(p.payload(), true));
        }
        connection.handle(packet);
    }

    /**
     * Only custom payloads reach the server here; every other packet the client sends is dropped,
     * while Minecraft's server packet listener handles each kind.
     */
    private void toServer(Packet<?> packet) {
        if (packet instanceof ServerboundCustomPayloadPacket p) {
            side.receive(overTheWire(p.payload(), false), player, false);
        }
    }

    /** The payload as it arrives on the other side: its type id and its codec's bytes, read back. */
    private CustomPacketPayload overTheWire(CustomPacketPayload payload, boolean toClient) {
        // Each payload is written with its registered codec and read back from a fresh copy of the
        // bytes, so a codec whose reader and writer disagree fails right here, and any unread
        // bytes throw below.
        ByteBuf out = Unpooled.buffer();
        byte[] id = payload.type().id().toString().getBytes(StandardCharsets.UTF_8);
        out.writeByte(id.length).writeBytes(id);
        side.encode(out, payload, toClient);
        ByteBuf in = Unpooled.wrappedBuffer(ByteBufUtil.getBytes(out));
        Identifier type = Identifier.parse(in.readCharSequence(in.readUnsignedByte(), StandardCharsets.UTF_8).toString());
        CustomPacketPayload read = side.decode(type, in, toClient);
        if (in.isReadable()) throw new IllegalStateException(in.readableBytes() + " bytes left after reading " + type);
        return read;
    }

    private void console(BufferedReader in) throws Exception {
        CommandSourceStack console = new CommandSourceStack(server, server.overworld(), Vec3.ZERO, null, 4,
                message -> System.out.println("[console] " + message.getString()));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "quit" -> { return; }
                case "tick" -> tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
                case "frame" -> minecraft.frame().forEach(System.out::println);
                case "entities" -> server.overworld().getEntities(null, new net.minecraft.world.phys.AABB(-3e7, -64, -3e7, 3e7, 320, 3e7))
                        .forEach(e -> System.out.println("entity " + e));
                case "key" -> press(rest);
                case "console" -> server.getCommands().performPrefixedCommand(console, rest);
                case "structure" -> structure(rest);
                default -> {
                    if (line.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
                    else System.out.println("[error] unknown line; use /command, console /command, structure ID X Y Z SX SY SZ, key NAME, tick [N], frame, entities or quit");
                }
            }
        }
    }

    /** A structure block's SAVE, not written to disk: the template ID filled from the box at X Y Z of size SX SY SZ. */
    private void structure(String line) {
        try {
            String[] w = line.split("\\s+");
            int[] n = java.util.Arrays.stream(w, 1, 7).mapToInt(Integer::parseInt).toArray();
            server.getStructureManager().getOrCreate(Identifier.parse(w[0])).fillFromWorld(server.overworld(),
                    new net.minecraft.core.BlockPos(n[0], n[1], n[2]), new net.minecraft.core.Vec3i(n[3], n[4], n[5]), false, null);
            System.out.println("[system] Saved structure as '" + w[0] + "'");
        } catch (RuntimeException e) {
            System.out.println("[error] use structure ID X Y Z SX SY SZ (" + e.getMessage() + ")");
        }
    }

    private void press(String name) {
        for (KeyMapping key : side.keys()) {
            if (key.getName().equals(name)) {
                key.press();
                return;
            }
        }
        if (minecraft.keyboardHandler.keyPress(name)) return;
        if (KeyMapping.get(name) == minecraft.keyAttack) {
            minecraft.keyAttack.press();
            return;
        }
        System.out.println("[error] no key mapping " + name + "; registered: "
                + side.keys().stream().map(KeyMapping::getName).toList());
    }

    /** Game ticks: the server's, then the client's with the loader's end-of-tick event. */
    private void tick(int count) {
        // Server and client tick in lockstep on this one thread, server first; in Minecraft the
        // integrated server runs on its own thread and the two tick independently.
        for (int i = 0; i < count; i++) {
            net.minecraft.util.Util.tickClock();
            server.tickServer(() -> true);
            minecraft.tick();
            side.clientTick(minecraft);
        }
    }

    private void stop() {
        server.saveAllChunks();
        LOG.info("Saved the world to {}", server.getServerDirectory());
        minecraft.disconnect();
    }
}
