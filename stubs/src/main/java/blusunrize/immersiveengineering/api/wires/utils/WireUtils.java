// Stand-in for Immersive Engineering's WireUtils (blusunrize.immersiveengineering.api.wires.utils): wire end points and catenary.
package blusunrize.immersiveengineering.api.wires.utils;

import blusunrize.immersiveengineering.api.wires.Connection;
import blusunrize.immersiveengineering.api.wires.ConnectionPoint;
import blusunrize.immersiveengineering.api.wires.IImmersiveConnectable;
import blusunrize.immersiveengineering.api.wires.WireType;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class WireUtils {
    private WireUtils() {}

    /** The attachment point of `here` relative to its block; the block centre when no connector stands there. */
    public static Vec3 getConnectionOffset(Level level, ConnectionPoint here, ConnectionPoint other, WireType type) {
        return level.getBlockEntity(here.position()) instanceof IImmersiveConnectable connector
                ? connector.getConnectionOffset(here, other, type)
                : new Vec3(0.5, 0.5, 0.5);
    }

    /** World positions of the wire from end A to end B, sagging as a catenary of the wire's length. */
    public static Vec3[] getCatenary(Level level, Connection connection, int segments) {
        Vec3 a = Vec3.atLowerCornerOf(connection.endA().position())
                .add(getConnectionOffset(level, connection.endA(), connection.endB(), connection.type()));
        Vec3 b = Vec3.atLowerCornerOf(connection.endB().position())
                .add(getConnectionOffset(level, connection.endB(), connection.endA(), connection.type()));
        double span = Math.hypot(b.x - a.x, b.z - a.z);
        double length = a.distanceTo(b) * connection.type().getSlack();
        // Catenary parameter c with 2c*sinh(span/2c) = length, by bisection; a vertical or taut wire stays straight.
        double c = Double.NaN;
        if (span > 1e-6 && length > a.distanceTo(b) + 1e-6) {
            double lo = 1e-3, hi = 1e6;
            for (int i = 0; i < 100; i++) {
                double mid = (lo + hi) / 2;
                if (2 * mid * Math.sinh(span / (2 * mid)) > length) lo = mid; else hi = mid;
            }
            c = (lo + hi) / 2;
        }
        Vec3[] points = new Vec3[segments + 1];
        for (int i = 0; i <= segments; i++) {
            double t = (double) i / segments;
            Vec3 straight = a.add(b.subtract(a).scale(t));
            // Sag below the straight chord: the catenary measured from the chord, zero at both ends.
            double sag = Double.isNaN(c) ? 0 : c * (Math.cosh(span / (2 * c)) - Math.cosh((t - 0.5) * span / c));
            points[i] = straight.subtract(0, sag, 0);
        }
        return points;
    }
}
