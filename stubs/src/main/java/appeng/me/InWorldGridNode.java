// Stand-in for AE2's InWorldGridNode (appeng.me): a grid node at a block position that connects to matching neighbours.
package appeng.me;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.util.AEColor;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class InWorldGridNode implements IGridNode {
    private final Level level;
    private final BlockPos location;
    private final AEColor color;
    private final Set<IGridNode> connections = new LinkedHashSet<>();

    public InWorldGridNode(Level level, BlockPos location, AEColor color) {
        this.level = level;
        this.location = location;
        this.color = color;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getLocation() {
        return location;
    }

    @Override
    public Set<IGridNode> getConnectedNodes() {
        return connections;
    }

    public boolean hasCompatibleColor(IGridNode other) {
        return !(other instanceof InWorldGridNode node) || color.matches(node.color);
    }

    /** Drops old links and links to each neighbour's node facing this one when the colours agree. */
    public void updateConnections() {
        for (IGridNode old : connections) old.getConnectedNodes().remove(this);
        connections.clear();
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(location.relative(side)) instanceof IInWorldGridNodeHost host) {
                IGridNode other = host.getGridNode(side.getOpposite());
                if (other != null && hasCompatibleColor(other)) {
                    connections.add(other);
                    other.getConnectedNodes().add(this);
                }
            }
        }
    }
}
