package com.galmedor.freeplacement.compat.create;

import it.unimi.dsi.fastutil.longs.Long2ShortMap;

/**
 * The offsets a contraption recorded about its own blocks, mixed onto Create's
 * {@code Contraption} so other code can read them without naming Create's type.
 */
public interface ContraptionOffsets {

    /**
     * Contraption-local position -> offset, for the blocks that carry one. Recorded when the
     * contraption is captured, carried through the contraption's own NBT.
     */
    Long2ShortMap freeplacement$offsets();
}
