// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level): a player on the server, with its connection.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import org.jspecify.annotations.Nullable;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    // Set by the ServerGamePacketListenerImpl made for this player; null while it has no connection.
    public @Nullable ServerGamePacketListenerImpl connection;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    public PermissionSet permissions() { return PermissionSet.forLevel(PermissionLevel.byId(permissionLevel)); }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    // A chat line, or with overlay the message above the hotbar; sent to the client.
    public void sendSystemMessage(Component message, boolean overlay) {
        if (connection != null) connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    // Moves the player and tells its client where it now stands.
    @Override
    public void teleportTo(double x, double y, double z) {
        super.teleportTo(x, y, z);
        if (connection != null) connection.send(new ClientboundPlayerPositionPacket(position()));
    }

    // Takes the game mode (a creative player uses no materials) and tells its client.
    public boolean setGameMode(GameType mode) {
        setCreative(mode == GameType.CREATIVE);
        if (connection != null) connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.CHANGE_GAME_MODE, mode.getId()));
        return true;
    }

    // Runs as this player, at its feet, with its operator level; replies go to its chat.
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), position(), this, permissionLevel, this::sendSystemMessage);
    }
}
