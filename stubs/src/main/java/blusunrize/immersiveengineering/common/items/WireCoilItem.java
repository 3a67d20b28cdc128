// Stand-in for Immersive Engineering's WireCoilItem (blusunrize.immersiveengineering.common.items): links two connectors.
package blusunrize.immersiveengineering.common.items;

import blusunrize.immersiveengineering.api.wires.*;
import blusunrize.immersiveengineering.common.blocks.ConnectorBlock;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class WireCoilItem extends Item {
    /** Per player here, as each click of the start uses a fresh stack. */
    private static final Map<Player, ConnectionPoint> FIRST_END = new WeakHashMap<>();
    private final WireType type;

    public WireCoilItem(Properties properties, WireType type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!(level.getBlockEntity(pos) instanceof ConnectorBlock.Entity) || level.isClientSide()) return InteractionResult.PASS;
        ConnectionPoint first = FIRST_END.remove(context.getPlayer());
        if (first == null || first.position().equals(pos) || !(level.getBlockEntity(first.position()) instanceof ConnectorBlock.Entity a)) {
            FIRST_END.put(context.getPlayer(), new ConnectionPoint(pos, 0));
            return InteractionResult.SUCCESS;
        }
        // The wire is added without any length check, unlike Immersive Engineering's coil, which
        // refuses a wire longer than its type allows.
        a.wires.add(new Connection(type, first, new ConnectionPoint(pos, 0)));
        a.setChanged();
        level.sendBlockUpdated(first.position(), a.getBlockState(), a.getBlockState(), Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }
}
