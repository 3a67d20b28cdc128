/*
 * Carries one boolean, which ServerRules.sync sets to whether the receiving player may place
 * off-grid. On the client it reaches Network.handlePlacementRules.
 */
package com.galmedor.freeplacement.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Whether the server lets this player use off-grid placement. */
public record PlacementRulesPayload(boolean allowed) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PlacementRulesPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("freeplacement", "placement_rules"));

    /**
     * A single boolean on the wire, mapped straight to and from the record's only field.
     */
    public static final StreamCodec<ByteBuf, PlacementRulesPayload> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(PlacementRulesPayload::new, PlacementRulesPayload::allowed);

    @Override
    public Type<PlacementRulesPayload> type() {
        return TYPE;
    }
}
