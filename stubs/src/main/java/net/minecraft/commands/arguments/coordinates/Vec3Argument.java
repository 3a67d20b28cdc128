// Stand-in for Minecraft's Vec3Argument (net.minecraft.commands.arguments.coordinates): a point argument.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private final boolean centreCorrect;

    private Vec3Argument(boolean centreCorrect) { this.centreCorrect = centreCorrect; }

    public static Vec3Argument vec3() { return new Vec3Argument(true); }

    public static Vec3Argument vec3(boolean centreCorrect) { return new Vec3Argument(centreCorrect); }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        // Parses world coordinates only, while Minecraft's Vec3Argument also takes ^ local
        // coordinates and offers suggestions.
        return Coordinates.parse(reader, false, centreCorrect);
    }
}
