// Stand-in for Minecraft's BlockInput (net.minecraft.commands.arguments.blocks): a parsed block state to place.
package net.minecraft.commands.arguments.blocks;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockInput {
    private final BlockState state;
    private final Set<Property<?>> definedProperties;

    public BlockInput(BlockState state, Set<Property<?>> definedProperties) {
        this.state = state;
        this.definedProperties = definedProperties;
    }

    public BlockState getState() { return state; }

    // Fits the state to its neighbours (keeping the properties typed in the command) and sets it.
    public boolean place(ServerLevel level, BlockPos pos, int flags) {
        BlockState placed = (flags & Block.UPDATE_KNOWN_SHAPE) != 0 ? state : Block.updateFromNeighbourShapes(state, level, pos);
        if (placed.isAir()) placed = state;
        for (Property<?> property : definedProperties) placed = copy(placed, property);
        return level.setBlock(pos, placed, flags);
    }

    // Whether the block at pos is this block, with each property typed in the command.
    public boolean test(ServerLevel level, BlockPos pos) {
        BlockState there = level.getBlockState(pos);
        if (!there.is(state.getBlock())) return false;
        for (Property<?> property : definedProperties) {
            if (!there.getValue(property).equals(state.getValue(property))) return false;
        }
        return true;
    }

    private <T extends Comparable<T>> BlockState copy(BlockState target, Property<T> property) {
        return target.setValue(property, state.getValue(property));
    }
}
