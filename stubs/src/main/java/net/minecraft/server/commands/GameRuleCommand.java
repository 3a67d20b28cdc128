// Stand-in for Minecraft's GameRuleCommand (net.minecraft.server.commands): /gamerule randomTickSpeed <value>, the one rule here.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class GameRuleCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // This stub registers only randomTickSpeed; Minecraft's gamerule command covers every rule
        // and can also query a rule's value.
        dispatcher.register(Commands.literal("gamerule").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("randomTickSpeed").then(Commands.argument("value", IntegerArgumentType.integer(0))
                        .executes(c -> {
                            int value = IntegerArgumentType.getInteger(c, "value");
                            for (ServerLevel level : c.getSource().getServer().getAllLevels()) level.randomTickSpeed = value;
                            c.getSource().sendSuccess(() -> Component.literal("Gamerule randomTickSpeed is now set to: " + value), true);
                            return value;
                        }))));
    }
}
