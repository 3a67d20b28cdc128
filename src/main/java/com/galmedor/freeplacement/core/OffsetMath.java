package com.galmedor.freeplacement.core;

import net.minecraft.world.phys.Vec3;

/**
 * The packed form of a block offset: one nibble per axis, each a count of sixteenths of a block.
 */
public final class OffsetMath {
	public static final int UNITS = 16;
	public static final double UNIT = 1.0 / UNITS;

	private OffsetMath() {}

	/** Each axis is a count of sixteenths from 0 to 15. */
	public static short pack(int x, int y, int z) {
		// Each axis is masked to 4 bits, so 16 wraps to 0 and -1 to 15. For example, pack(8, 0, 4)
		// = 8 | 0 | 1024 = 1032.
		return (short) ((x & 0xF) | ((y & 0xF) << 4) | ((z & 0xF) << 8));
	}

	/**
	 * Components are never negative, so shifts only go toward positive axes.
	 */
	public static int x(short packed) { return packed & 0xF; }
	public static int y(short packed) { return (packed >> 4) & 0xF; }
	public static int z(short packed) { return (packed >> 8) & 0xF; }

	/**
	 * Converts sixteenths to blocks. For example, 8 becomes 0.5.
	 */
	public static double dx(short packed) { return x(packed) * UNIT; }
	public static double dy(short packed) { return y(packed) * UNIT; }
	public static double dz(short packed) { return z(packed) * UNIT; }

	public static Vec3 vec(short packed) {
		return new Vec3(dx(packed), dy(packed), dz(packed));
	}

	public static String describe(short packed) {
		return "(" + x(packed) + "/" + UNITS + ", " + y(packed) + "/" + UNITS + ", " + z(packed) + "/" + UNITS + ")";
	}
}
