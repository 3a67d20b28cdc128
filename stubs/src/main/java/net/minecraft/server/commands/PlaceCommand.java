// Stand-in for Minecraft's PlaceCommand (net.minecraft.server.commands): /place template <template> <pos> [<rotation> [<mirror>]] puts a saved template there.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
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
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Only the template form of /place exists here, with pos required and no integrity, seed or strict
 * arguments; Minecraft's /place also has feature, jigsaw and structure forms and lets the
 * template's pos default to the source's position.
 */
public class PlaceCommand {
    private static final DynamicCommandExceptionType ERROR_TEMPLATE_INVALID = new DynamicCommandExceptionType(id -> Component.literal("There is no template with id \"" + id + "\""));
    private static final SimpleCommandExceptionType ERROR_TEMPLATE_FAILED = new SimpleCommandExceptionType(Component.literal("Failed to place template"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        ArgumentBuilder<CommandSourceStack, ?> pos = Commands.argument("pos", BlockPosArgument.blockPos()).executes(c -> placeTemplate(c, Rotation.NONE, Mirror.NONE));
        for (Rotation rotation : Rotation.values()) {
            ArgumentBuilder<CommandSourceStack, ?> turned = Commands.literal(rotation.getSerializedName()).executes(c -> placeTemplate(c, rotation, Mirror.NONE));
            for (Mirror mirror : Mirror.values()) turned.then(Commands.literal(mirror.getSerializedName()).executes(c -> placeTemplate(c, rotation, mirror)));
            pos.then(turned);
        }
        dispatcher.register(Commands.literal("place").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("template").then(Commands.argument("template", IdentifierArgument.id()).then(pos))));
    }

    // The template manager finds the template loaded or in the world's generated folder; it is mirrored, then turned about pos.
    private static int placeTemplate(CommandContext<CommandSourceStack> c, Rotation rotation, Mirror mirror) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        Identifier id = IdentifierArgument.getId(c, "template");
        BlockPos pos = BlockPosArgument.getLoadedBlockPos(c, "pos");
        ServerLevel level = source.getLevel();
        StructureTemplate template = level.getStructureTemplateManager().get(id).orElseThrow(() -> ERROR_TEMPLATE_INVALID.create(id));
        if (!template.placeInWorld(level, pos, pos, new StructurePlaceSettings().setMirror(mirror).setRotation(rotation), RandomSource.create(), Block.UPDATE_CLIENTS)) {
            throw ERROR_TEMPLATE_FAILED.create();
        }
        source.sendSuccess(() -> Component.literal("Loaded template \"" + id + "\" at " + pos.toShortString()), true);
        return 1;
    }
}
