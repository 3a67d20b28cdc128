// Stand-in for Immersive Engineering's IImmersiveConnectable (blusunrize.immersiveengineering.api.wires): a block that wires attach to.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.world.phys.Vec3;

public interface IImmersiveConnectable {
    /** Where the wire attaches, relative to the block's corner. */
    Vec3 getConnectionOffset(ConnectionPoint here, ConnectionPoint other, WireType type);
}
