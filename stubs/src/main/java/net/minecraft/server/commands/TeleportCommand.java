// Stand-in for Minecraft's TeleportCommand (net.minecraft.server.commands): /tp <location> moves the player running it.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Only /tp <location> exists and only a player may run it; Minecraft's also takes targets,
 * destination entities and rotations, and moves any executing entity.
 */
public class TeleportCommand {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(Component.literal("A player is required to run this command here"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("tp").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("location", Vec3Argument.vec3())
                        .executes(c -> teleport(c.getSource(), Vec3Argument.getVec3(c, "location")))));
    }

    private static int teleport(CommandSourceStack source, Vec3 to) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayer();
        if (player == null) throw NOT_PLAYER.create();
        player.teleportTo(to.x, to.y, to.z);
        source.sendSuccess(() -> Component.literal("Teleported " + player.getName().getString() + " to "
                + String.format("%.6f, %.6f, %.6f", to.x, to.y, to.z)), true);
        return 1;
    }
}
