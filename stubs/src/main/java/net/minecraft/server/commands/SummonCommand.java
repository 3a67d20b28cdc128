// Stand-in for Minecraft's SummonCommand (net.minecraft.server.commands): /summon <entity> <pos> adds a new entity there.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/**
 * Here pos is required and no NBT argument is taken, unlike Minecraft's /summon, where both are
 * optional and pos defaults to the source's position.
 */
public class SummonCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.literal("Unable to summon entity"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("summon").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("entity", IdentifierArgument.id())
                        .then(Commands.argument("pos", Vec3Argument.vec3())
                                .executes(c -> spawn(c.getSource(), IdentifierArgument.getId(c, "entity"), Vec3Argument.getVec3(c, "pos"))))));
    }

    private static int spawn(CommandSourceStack source, Identifier id, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = EntityType.byString(id.toString()).orElseThrow(ERROR_FAILED::create);
        Entity entity = type.create(source.getLevel(), EntitySpawnReason.COMMAND);
        if (entity == null) throw ERROR_FAILED.create();
        entity.snapTo(pos.x, pos.y, pos.z, 0, 0);
        source.getLevel().addFreshEntity(entity);
        source.sendSuccess(() -> Component.literal("Summoned new " + entity), true);
        return 1;
    }
}
