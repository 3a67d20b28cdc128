// Stand-in for Minecraft's BaseFireBlock: fire on a block; lights a nether portal when it sits in an obsidian frame.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalShape;

public class BaseFireBlock extends Block {
    public BaseFireBlock(Properties properties) {
        super(properties.shape(box(0, 0, 0, 16, 1, 16)).noCollision().replaceable().lightLevel(s -> 15));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!oldState.is(this) && !level.isClientSide()) {
            PortalShape.findEmptyPortalShape(level, pos, Direction.Axis.X).ifPresent(shape -> shape.createPortalBlocks(level));
        }
    }
}
