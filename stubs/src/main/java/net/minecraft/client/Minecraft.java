// Stand-in for Minecraft's Minecraft (net.minecraft.client): the one client, with its player, level, HUD and a recorded frame.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ScreenEffectRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public final File gameDirectory;
    /** Where chat, system and overlay messages are shown. */
    public Consumer<String> output = System.out::println;
    public final Font font = new Font();
    public final Gui gui;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    /**
     * The window has a fixed size here, whereas the real client takes its window size from its
     * launch settings.
     */
    private final Window window = new Window(427, 240);
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    final LevelExtractor levelExtractor = new LevelExtractor();
    public @Nullable LocalPlayer player;
    public @Nullable ClientLevel level;
    public @Nullable MultiPlayerGameMode gameMode;
    public final KeyMapping keyAttack = new KeyMapping("key.attack", 0, KeyMapping.Category.register(net.minecraft.resources.Identifier.withDefaultNamespace("gameplay")));
    private @Nullable ClientPacketListener connection;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
        gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public @Nullable ClientPacketListener getConnection() {
        return connection;
    }

    /** Joins a server: a fresh level and player; packets for the server go to toServer. */
    public ClientPacketListener join(String playerName, Consumer<Packet<?>> toServer) {
        connection = new ClientPacketListener(this, toServer);
        level = new ClientLevel();
        player = new LocalPlayer(level, playerName);
        level.addFreshEntity(player);
        gameMode = new MultiPlayerGameMode(this);
        return connection;
    }

    public void disconnect() {
        LevelExtractor.modLeaves.forEach(Runnable::run);
        connection = null;
        player = null;
        level = null;
        gameMode = null;
    }

    /** One client tick: the HUD and the player (loader end-of-tick events are the host's to fire). */
    public void tick() {
        gui.hud.tick();
        // The attack key only cracks the block in reach here, while the real client's attack can
        // also strike an entity.
        if (keyAttack.consumeClick() && gameMode != null && player != null) gameMode.startDestroyBlock();
        if (player != null) {
            player.tick();
        }
    }

    /** Draws one frame and lists what was drawn: HUD text, rebuilt sections, block entities, view blocking. */
    public List<String> frame() {
        List<String> lines = new ArrayList<>();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        gui.hud.extractRenderState(graphics, DeltaTracker.ONE);
        for (GuiGraphicsExtractor.Text text : graphics.texts) {
            lines.add(String.format("text \"%s\" at %.1f %.1f scale %.2f colour %08X",
                    text.text(), text.x(), text.y(), text.scale(), text.color()));
        }
        if (level == null || player == null) {
            return lines;
        }
        CameraRenderState camera = new CameraRenderState();
        camera.pos = player.getEyePosition();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        lines.addAll(levelExtractor.extractLevel(level, camera, blockEntityRenderDispatcher, collector));
        for (SubmitNodeCollector.BlockEntityNode node : collector.blockEntities) {
            lines.add(String.format("block entity %s at %d %d %d drawn at %.4f %.4f %.4f", node.state(),
                    node.pos().getX(), node.pos().getY(), node.pos().getZ(), node.at().x, node.at().y, node.at().z));
        }
        lines.add(String.format("player at %.4f %.4f %.4f", player.getX(), player.getY(), player.getZ()));
        if (camera.viewBlockingState != null) {
            lines.add("camera view blocked by " + camera.viewBlockingState);
        }
        BlockState overlay = ScreenEffectRenderer.getViewBlockingState(player);
        if (overlay != null) {
            lines.add("screen overlay " + overlay);
        }
        return lines;
    }
}
