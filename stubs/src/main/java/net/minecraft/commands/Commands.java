// Stand-in for Minecraft's Commands (net.minecraft.commands): the server's command dispatcher and builder helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Predicate;
import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.ExecuteCommand;
import net.minecraft.server.commands.DataCommand;
import net.minecraft.server.commands.FillCommand;
import net.minecraft.server.commands.PlaceCommand;
import net.minecraft.server.commands.GameModeCommand;
import net.minecraft.server.commands.GiveCommand;
import net.minecraft.server.commands.GameRuleCommand;
import net.minecraft.server.commands.ItemCommands;
import net.minecraft.server.commands.SetBlockCommand;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TeleportCommand;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // Which server kind the commands are registered for (passed to Fabric's CommandRegistrationCallback).
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }

    // The vanilla commands this game has: /setblock, /fill, /tp, /summon, /place, /gamemode, /give, /execute,
    // /gamerule, /item and /data.
    public Commands(CommandBuildContext context) {
        // Minecraft's constructor also takes a CommandSelection and registers many more commands,
        // some only on dedicated or integrated servers.
        SetBlockCommand.register(dispatcher, context);
        FillCommand.register(dispatcher, context);
        TeleportCommand.register(dispatcher);
        SummonCommand.register(dispatcher);
        PlaceCommand.register(dispatcher);
        GameModeCommand.register(dispatcher);
        GiveCommand.register(dispatcher, context);
        ExecuteCommand.register(dispatcher, context);
        GameRuleCommand.register(dispatcher);
        ItemCommands.register(dispatcher, context);
        DataCommand.register(dispatcher);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    // Runs a command line (a leading slash is dropped); errors go back to the source as failures.
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // Brigadier's getMessage already carries the position text; Minecraft instead sends
            // the raw message and then a separate line of the typed input ending in <--[HERE].
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            // Here the exception is appended to the text, while Minecraft shows a fixed failure
            // line and puts the exception's message in a hover tip.
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
