// Stand-in for Minecraft's GrindstoneBlock: a face-attached block that needs no support.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class GrindstoneBlock extends FaceAttachedHorizontalDirectionalBlock {
    public GrindstoneBlock(Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Minecraft's grindstone shape depends on its face and facing; this stub uses one fixed
        // box.
        return box(2, 2, 2, 14, 14, 14);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }
}
