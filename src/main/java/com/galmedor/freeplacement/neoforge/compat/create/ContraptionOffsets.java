package com.galmedor.freeplacement.neoforge.compat.create;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;

/**
 * Offsets owned by a Create contraption, keyed by contraption-local block position. Attached to
 * {@code com.simibubi.create.content.contraptions.Contraption} by mixin.
 */
public interface ContraptionOffsets {

  /**
   * Keys are anchor-relative positions as longs, and values are the packed offsets, never 0.
   */
  Long2ShortMap freeplacement$offsets();
}
