// Stand-in for Immersive Engineering's LV connector (blusunrize.immersiveengineering.common.blocks): wires start on it.
package blusunrize.immersiveengineering.common.blocks;

import blusunrize.immersiveengineering.ImmersiveEngineering;
import blusunrize.immersiveengineering.api.wires.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.Vec3;

public class ConnectorBlock extends Block implements EntityBlock {
    public ConnectorBlock(Properties properties) {
        super(properties.shape(box(5, 0, 5, 11, 12, 11)).noOcclusion());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    /** Keeps the wires it is end A of. */
    public static class Entity extends BlockEntity implements IImmersiveConnectable {
        public final List<Connection> wires = new ArrayList<>();

        public Entity(BlockPos pos, BlockState state) {
            super(ImmersiveEngineering.CONNECTOR_ENTITY, pos, state);
        }

        @Override
        public Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type) {
            return new Vec3(0.5, 0.75, 0.5);
        }

        @Override
        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.create(this);
        }

        @Override
        protected void saveAdditional(ValueOutput output) {
            for (int i = 0; i < wires.size(); i++) output.child("wire" + i).putLong("to", wires.get(i).endB().position().asLong());
        }

        @Override
        protected void loadAdditional(ValueInput input) {
            // Every wire reloads as copper with connection index 0, because only end B's position
            // is saved. Immersive Engineering holds connections in its global wire network, not in
            // the connector's block entity.
            wires.clear();
            for (int i = 0; input.child("wire" + i).isPresent(); i++) {
                wires.add(new Connection(ImmersiveEngineering.COPPER, new ConnectionPoint(worldPosition, 0),
                        new ConnectionPoint(BlockPos.of(input.child("wire" + i).get().getLongOr("to", 0)), 0)));
            }
        }
    }
}
