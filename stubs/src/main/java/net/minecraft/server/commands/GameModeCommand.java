// Stand-in for Minecraft's GameModeCommand (net.minecraft.server.commands): /gamemode <mode> sets the game mode of the player running it.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class GameModeCommand {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> command = Commands.literal("gamemode").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
        for (GameType mode : GameType.values()) {
            // This stub has only the form for the player running it; Minecraft also takes target
            // players.
            command.then(Commands.literal(mode.getName()).executes(c -> setMode(c.getSource(), mode)));
        }
        dispatcher.register(command);
    }

    private static int setMode(CommandSourceStack source, GameType mode) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayer();
        if (player == null) throw NOT_PLAYER.create();
        // This stub reports success even when the mode is already set; Minecraft counts only
        // players whose mode changed.
        player.setGameMode(mode);
        source.sendSuccess(() -> Component.literal("Set own game mode to " + mode.getName()), true);
        return 1;
    }
}
