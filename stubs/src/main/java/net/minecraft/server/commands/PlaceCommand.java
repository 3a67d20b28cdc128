// Stand-in for Minecraft's PlaceCommand (net.minecraft.server.commands): /place template <template> <pos> puts a saved template there.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class PlaceCommand {
    private static final DynamicCommandExceptionType ERROR_TEMPLATE_INVALID = new DynamicCommandExceptionType(id -> Component.literal("There is no template with id \"" + id + "\""));
    private static final SimpleCommandExceptionType ERROR_TEMPLATE_FAILED = new SimpleCommandExceptionType(Component.literal("Failed to place template"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("place").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("template")
                        .then(Commands.argument("template", IdentifierArgument.id())
                                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                        .executes(c -> placeTemplate(c.getSource(), IdentifierArgument.getId(c, "template"),
                                                BlockPosArgument.getLoadedBlockPos(c, "pos")))))));
    }

    // The template manager finds the template loaded or in the world's generated folder; it is placed unturned.
    private static int placeTemplate(CommandSourceStack source, Identifier id, BlockPos pos) throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        StructureTemplate template = level.getStructureTemplateManager().get(id).orElseThrow(() -> ERROR_TEMPLATE_INVALID.create(id));
        if (!template.placeInWorld(level, pos, pos, new StructurePlaceSettings(), RandomSource.create(), Block.UPDATE_CLIENTS)) {
            throw ERROR_TEMPLATE_FAILED.create();
        }
        source.sendSuccess(() -> Component.literal("Loaded template \"" + id + "\" at " + pos.toShortString()), true);
        return 1;
    }
}
