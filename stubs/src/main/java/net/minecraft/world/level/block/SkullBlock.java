// Stand-in for Minecraft's SkullBlock: a head on the floor, turned in sixteen steps; needs no support.
package net.minecraft.world.level.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class SkullBlock extends Block {
    public static final IntegerProperty ROTATION = BlockStateProperties.ROTATION_16;

    public SkullBlock(Properties properties) {
        super(properties.shape(box(4, 0, 4, 12, 8, 12)).noOcclusion(), ROTATION);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(ROTATION, rotationSegment(context.getRotation()));
    }
}
