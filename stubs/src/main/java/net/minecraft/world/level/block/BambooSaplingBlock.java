// Stand-in for Minecraft's BambooSaplingBlock: a bamboo shoot that grows a stalk above itself.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class BambooSaplingBlock extends VegetationBlock {
    public BambooSaplingBlock(Properties properties) {
        super(properties.shape(box(4, 0, 4, 12, 12, 12)).randomTicks());
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Grows on every random tick here; Minecraft also rolls one in three and needs light 9
        // above.
        if (level.getBlockState(pos.above()).isAir()) {
            level.setBlock(pos.above(), Blocks.BAMBOO.defaultBlockState(), UPDATE_ALL);
        }
    }
}
