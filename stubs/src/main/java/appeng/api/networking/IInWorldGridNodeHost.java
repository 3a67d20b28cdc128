// Stand-in for AE2's IInWorldGridNodeHost (appeng.api.networking): a block entity exposing grid nodes on its sides.
package appeng.api.networking;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

public interface IInWorldGridNodeHost {
    @Nullable IGridNode getGridNode(Direction side);
}
