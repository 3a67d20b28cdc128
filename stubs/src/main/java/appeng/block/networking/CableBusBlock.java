// Stand-in for AE2's CableBusBlock (appeng.block.networking): a cable of one colour with a grid node.
package appeng.block.networking;

import appeng.api.networking.*;
import appeng.api.util.AEColor;
import appeng.core.AppEng;
import appeng.me.InWorldGridNode;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.storage.ValueOutput;

public class CableBusBlock extends Block implements EntityBlock {
    public static final EnumProperty<AEColor> COLOR = EnumProperty.create("color", AEColor.class);

    public CableBusBlock(Properties properties) {
        super(properties.shape(box(5, 5, 5, 11, 11, 11)).noOcclusion(), COLOR);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (BlockEntityTicker<T>) (BlockEntityTicker<Entity>) (l, pos, s, cable) -> cable.onFirstTick();
    }

    /** Its node is made on the first server tick and joins its neighbours'. */
    public static class Entity extends BlockEntity implements IInWorldGridNodeHost {
        private InWorldGridNode node;

        public Entity(BlockPos pos, BlockState state) {
            super(AppEng.CABLE_BUS_ENTITY, pos, state);
        }

        void onFirstTick() {
            if (node != null) return;
            node = new InWorldGridNode(level, worldPosition, getBlockState().getValue(COLOR));
            node.updateConnections();
        }

        @Override
        public IGridNode getGridNode(Direction side) {
            return node;
        }

        @Override
        protected void saveAdditional(ValueOutput output) {
            output.putInt("connections", node == null ? 0 : node.getConnectedNodes().size());
        }
    }
}
