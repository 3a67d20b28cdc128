// Stand-in for Minecraft's LanternBlock: a lantern standing on the block below or hanging from the one above.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class LanternBlock extends Block {
    public static final BooleanProperty HANGING = BlockStateProperties.HANGING;

    public LanternBlock(Properties properties) {
        // The light level is fixed at 15 for every lantern, whereas Minecraft sets it per block,
        // giving soul lanterns 10.
        super(properties.shape(s -> s.getValue(HANGING) ? box(5, 1, 5, 11, 10, 11) : box(5, 0, 5, 11, 9, 11)).noOcclusion().lightLevel(s -> 15), HANGING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Minecraft tries both standing and hanging in the order the player looks; this stub hangs
        // only when the clicked face is DOWN.
        BlockState state = defaultBlockState().setValue(HANGING, context.getClickedFace() == Direction.DOWN);
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = state.getValue(HANGING) ? Direction.UP : Direction.DOWN;
        return canSupportCenter(level, pos.relative(toSupport), toSupport.getOpposite());
    }
}
