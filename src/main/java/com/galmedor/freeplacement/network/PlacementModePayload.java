/*
 * Carries a placement mode as its ordinal, encoded as a var-int. On decoding, PlacementMode.byId
 * turns any out-of-range number into the default mode instead of failing.
 */
package com.galmedor.freeplacement.network;

import com.galmedor.freeplacement.placement.PlacementMode;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** A player's current placement mode, sent as the mode's ordinal. */
public record PlacementModePayload(PlacementMode mode) implements CustomPacketPayload {

    public static final Type<PlacementModePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("freeplacement", "placement_mode"));

    /**
     * With three modes, a received 1 decodes to QUARTER, while 7 or -1 both fall back to GRID.
     * Reordering the enum constants changes the meaning of every number already in use.
     */
    public static final StreamCodec<ByteBuf, PlacementModePayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    i -> new PlacementModePayload(PlacementMode.byId(i)),
                    p -> p.mode().ordinal());

    @Override
    public Type<PlacementModePayload> type() {
        return TYPE;
    }
}
