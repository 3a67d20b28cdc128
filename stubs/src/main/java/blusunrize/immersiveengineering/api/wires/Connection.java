// Stand-in for Immersive Engineering's Connection (blusunrize.immersiveengineering.api.wires): a wire between two connection points.
package blusunrize.immersiveengineering.api.wires;

public record Connection(WireType type, ConnectionPoint endA, ConnectionPoint endB) {}
