// Stand-in for Minecraft's Fluid: a fluid type (empty, water source, flowing water) with its states.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final String tag;
    private final boolean source;
    private final Supplier<Fluid> sourceFluid;
    private final Supplier<Fluid> flowingFluid;
    private final FluidState[] states = new FluidState[18];

    Fluid(String tag, boolean source, Supplier<Fluid> sourceFluid, Supplier<Fluid> flowingFluid) {
        this.tag = tag;
        this.source = source;
        this.sourceFluid = sourceFluid;
        this.flowingFluid = flowingFluid;
        for (int i = 0; i < states.length; i++) {
            states[i] = new FluidState(this, tag == null ? 0 : source ? 8 : i >> 1, (i & 1) != 0);
        }
    }

    String tag() {
        return tag;
    }

    boolean isSourceFluid() {
        return source;
    }

    public FluidState defaultFluidState() {
        return states[source ? 16 : 0];
    }

    public FluidState getSource(boolean falling) {
        return sourceFluid.get().states[16 + (falling ? 1 : 0)];
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return flowingFluid.get().states[amount * 2 + (falling ? 1 : 0)];
    }

    public boolean isSame(Fluid other) {
        return other == this || tag != null && tag.equals(other.tag);
    }

    BlockState createLegacyBlock(FluidState state) {
        if (tag == null) return Blocks.AIR.defaultBlockState();
        // Every falling state gets level 8 here, whatever its amount; Minecraft's water adds 8 to
        // the non-falling level instead, so a falling amount of 7 gives 9 there.
        int level = state.isSource() ? 0 : state.isFalling() ? 8 : 8 - state.getAmount();
        return Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, level);
    }
}
