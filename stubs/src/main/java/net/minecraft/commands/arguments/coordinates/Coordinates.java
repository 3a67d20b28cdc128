// Stand-in for Minecraft's Coordinates (net.minecraft.commands.arguments.coordinates): x y z, each absolute or ~relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Holds three values with relative flags as one record, where Minecraft's Coordinates is an
 * interface with separate world and local implementations.
 */
public record Coordinates(double x, double y, double z, boolean relativeX, boolean relativeY, boolean relativeZ) {
    private static final SimpleCommandExceptionType INCOMPLETE = new SimpleCommandExceptionType(Component.literal("Incomplete (expected 3 coordinates)"));
    private static final SimpleCommandExceptionType NO_LOCAL = new SimpleCommandExceptionType(Component.literal("Local coordinates (^) are not supported"));

    public Vec3 getPosition(CommandSourceStack source) {
        Vec3 at = source.getPosition();
        return new Vec3(relativeX ? at.x + x : x, relativeY ? at.y + y : y, relativeZ ? at.z + z : z);
    }

    public BlockPos getBlockPos(CommandSourceStack source) { return BlockPos.containing(getPosition(source)); }

    // Block coordinates are whole numbers; with centreCorrect a whole absolute x or z points at the block's middle.
    static Coordinates parse(StringReader reader, boolean blocks, boolean centreCorrect) throws CommandSyntaxException {
        double[] v = new double[3];
        boolean[] rel = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') throw INCOMPLETE.createWithContext(reader);
                reader.skip();
            }
            if (!reader.canRead()) throw INCOMPLETE.createWithContext(reader);
            // Any caret is rejected here, while Minecraft parses ^ as local coordinates along the
            // source's facing.
            if (reader.peek() == '^') throw NO_LOCAL.createWithContext(reader);
            rel[i] = reader.peek() == '~';
            if (rel[i]) reader.skip();
            if (rel[i] && (!reader.canRead() || reader.peek() == ' ')) continue;
            int start = reader.getCursor();
            v[i] = blocks && !rel[i] ? reader.readInt() : reader.readDouble();
            if (centreCorrect && !rel[i] && i != 1 && !reader.getString().substring(start, reader.getCursor()).contains(".")) v[i] += 0.5;
        }
        return new Coordinates(v[0], v[1], v[2], rel[0], rel[1], rel[2]);
    }
}
