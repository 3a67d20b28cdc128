// Stand-in for Immersive Engineering's ConnectionPoint (blusunrize.immersiveengineering.api.wires): one wire attachment of a block.
package blusunrize.immersiveengineering.api.wires;

import net.minecraft.core.BlockPos;

public record ConnectionPoint(BlockPos position, int index) {}
