// Stand-in for Minecraft's MushroomBlock: a mushroom that now and then spreads to a nearby free spot.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class MushroomBlock extends VegetationBlock {
    public MushroomBlock(Properties properties) {
        super(properties.shape(box(5, 0, 5, 11, 6, 11)).randomTicks());
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        return below.isSolidRender();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextInt(25) != 0) return;
        // No crowding check here; Minecraft stops the spread once enough of the same mushroom are
        // nearby.
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2), random.nextInt(3) - 1);
        if (level.getBlockState(target).isAir() && state.canSurvive(level, target)) {
            level.setBlock(target, state, UPDATE_CLIENTS);
        }
    }
}
