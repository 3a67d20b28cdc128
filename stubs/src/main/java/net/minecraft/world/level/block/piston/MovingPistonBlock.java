// Stand-in for Minecraft's MovingPistonBlock: the placeholder for a block being moved; its shape comes from the block entity.
package net.minecraft.world.level.block.piston;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.*;

public class MovingPistonBlock extends Block implements EntityBlock {
    public MovingPistonBlock(Properties properties) {
        super(properties.shape(Shapes.empty()).noOcclusion());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Makes a moving entity holding air here; the game's block gives none, and the piston sets
        // one itself.
        return new PistonMovingBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return type == BlockEntityType.PISTON
                ? (BlockEntityTicker<T>) (BlockEntityTicker<PistonMovingBlockEntity>) PistonMovingBlockEntity::tick : null;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return level.getBlockEntity(pos) instanceof PistonMovingBlockEntity moving
                ? moving.getCollisionShape(level, pos) : Shapes.empty();
    }
}
