// Stand-in for AE2's IGridNode (appeng.api.networking): a node of an ME network.
package appeng.api.networking;

import java.util.Set;

public interface IGridNode {
    /** The nodes this one is directly connected to. */
    Set<IGridNode> getConnectedNodes();
}
