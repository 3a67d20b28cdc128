// Stand-in for Minecraft's SpreadingSnowyBlock (grass): dies to dirt when covered, spreads onto nearby uncovered dirt.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SpreadingSnowyBlock extends Block {
    public static final BooleanProperty SNOWY = BlockStateProperties.SNOWY;

    public SpreadingSnowyBlock(Properties properties) {
        super(properties.randomTicks(), SNOWY);
    }

    /** Grass lives while the block above lets light through (a single snow layer does). */
    private static boolean canStayAlive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        if (above.getBlock() instanceof SnowLayerBlock && above.getValue(SnowLayerBlock.LAYERS) == 1) return true;
        return !above.isSolidRender() && above.getFluidState().getAmount() != 8;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canStayAlive(state, level, pos)) {
            level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            return;
        }
        // Spreads whatever the light here; Minecraft needs light level 9 or more above and sets
        // SNOWY on the new block from what lies above it.
        for (int i = 0; i < 4; i++) {
            BlockPos next = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
            if (level.getBlockState(next).is(Blocks.DIRT) && canStayAlive(defaultBlockState(), level, next)
                    && level.getFluidState(next.above()).isEmpty()) {
                level.setBlockAndUpdate(next, defaultBlockState());
            }
        }
    }
}
