// Stand-in for Minecraft's GiveCommand (net.minecraft.server.commands): /give <targets> <item> gives each player one of the item.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("give").requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ItemArgument.item(context))
                                .executes(c -> give(c.getSource(), ItemArgument.getItem(c, "item"), EntityArgument.getPlayers(c, "targets"))))));
    }

    // The stand-in's inventory is the selected hotbar slot (36 in the player's menu): an empty main hand takes the
    // item and the player's client is told of the slot.
    private static int give(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets) throws CommandSyntaxException {
        for (ServerPlayer player : targets) {
            if (!player.getMainHandItem().isEmpty()) continue;
            ItemStack stack = item.createItemStack(1);
            player.setItemInHand(InteractionHand.MAIN_HAND, stack);
            if (player.connection != null) player.connection.send(new ClientboundContainerSetSlotPacket(36, stack.copy()));
        }
        source.sendSuccess(() -> Component.literal("Gave 1 [" + item.getItem() + "] to " + targets.size() + " players"), true);
        return targets.size();
    }
}
