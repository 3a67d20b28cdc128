package com.galmedor.freeplacement.core;

/**
 * The offset a moving block carries.
 */
public interface MovingOffset {
	short freeplacement$getMovedOffset();
	void freeplacement$setMovedOffset(short offset);
}
