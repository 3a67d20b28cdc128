// Stand-in for Minecraft's ExecuteCommand (net.minecraft.server.commands): /execute if|unless block <pos> <block> tests a block.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.network.chat.Component;

public class ExecuteCommand {
    private static final SimpleCommandExceptionType FAILED = new SimpleCommandExceptionType(Component.literal("Test failed"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        // This stub registers only the if and unless block tests, with nothing after them;
        // Minecraft's execute also chains run and many other subcommands.
        LiteralArgumentBuilder<CommandSourceStack> execute = Commands.literal("execute").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS));
        for (boolean expected : new boolean[] {true, false}) {
            execute.then(Commands.literal(expected ? "if" : "unless").then(Commands.literal("block")
                    .then(Commands.argument("pos", BlockPosArgument.blockPos()).then(Commands.argument("block", BlockStateArgument.block(context))
                            .executes(c -> {
                                if (BlockStateArgument.getBlock(c, "block").test(c.getSource().getLevel(),
                                        BlockPosArgument.getLoadedBlockPos(c, "pos")) != expected) throw FAILED.create();
                                c.getSource().sendSuccess(() -> Component.literal("Test passed"), false);
                                return 1;
                            })))));
        }
        dispatcher.register(execute);
    }
}
