// Stand-in for Minecraft's StemBlock: a stem on farmland that ages, then puts its fruit beside itself.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class StemBlock extends VegetationBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;
    private final Block fruit;

    public StemBlock(Block fruit, Properties properties) {
        super(properties.shape(s -> box(7, 0, 7, 9, 2 + 2 * s.getValue(AGE), 9)).randomTicks(), AGE);
        this.fruit = fruit;
    }

    @Override
    protected boolean mayPlaceOn(BlockState below) {
        return below.getBlock() instanceof FarmlandBlock;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.getValue(AGE);
        if (age < 7) {
            // Ages on every random tick; the game also needs enough light and rolls a chance based
            // on the soil nearby.
            level.setBlock(pos, state.setValue(AGE, age + 1), UPDATE_CLIENTS);
            return;
        }
        BlockPos spot = pos.relative(Direction.from2DDataValue(random.nextInt(4)));
        BlockState ground = level.getBlockState(spot.below());
        if (level.getBlockState(spot).isAir() && (super.mayPlaceOn(ground) || ground.is(Blocks.SAND))) {
            level.setBlockAndUpdate(spot, fruit.defaultBlockState());
        }
    }
}
