// Stand-in for Minecraft's ClientPacketListener (net.minecraft.client.multiplayer): the client's end of the connection.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientPacketListener implements PacketListener {
    /** Where custom payloads go; the loader's client networking sets it. */
    public static Consumer<CustomPacketPayload> payloadHandler = payload -> { };
    private final Minecraft minecraft;
    private final Consumer<Packet<?>> toServer;

    public ClientPacketListener(Minecraft minecraft, Consumer<Packet<?>> toServer) {
        this.minecraft = minecraft;
        this.toServer = toServer;
    }

    public void send(Packet<?> packet) {
        toServer.accept(packet);
    }

    /** Applies one packet from the server to the client. */
    public void handle(Packet<?> packet) {
        ClientLevel level = minecraft.level;
        switch (packet) {
            case ClientboundLevelChunkWithLightPacket p when level != null -> {
                LevelChunk chunk = level.getChunkSource().getChunkNow(p.x(), p.z());
                if (chunk == null) {
                    chunk = new LevelChunk(level, new ChunkPos(p.x(), p.z()));
                    level.getChunkSource().addLoadedChunk(chunk);
                }
                chunk.replaceWithPacketData(p.blocks());
                for (int y = level.getMinY() >> 4; y < (level.getMinY() + level.getHeight()) >> 4; y++) {
                    level.setSectionDirtyWithNeighbors(p.x(), y, p.z());
                }
            }
            case ClientboundBlockUpdatePacket p when level != null ->
                    level.setBlock(p.getPos(), p.getBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            case ClientboundBlockEntityDataPacket p when level != null && level.getBlockEntity(p.pos()) != null ->
                    level.getBlockEntity(p.pos()).loadWithComponents(new net.minecraft.world.level.storage.TagValueInput(p.tag()));
            case ClientboundPlayerPositionPacket p when minecraft.player != null -> minecraft.player.snapTo(p.position().x,
                    p.position().y, p.position().z, minecraft.player.getYRot(), minecraft.player.getXRot());
            case ClientboundGameEventPacket p when p.event() == ClientboundGameEventPacket.CHANGE_GAME_MODE && minecraft.gameMode != null ->
                    minecraft.gameMode.setLocalMode(GameType.byId((int) p.param()));
            // Slot 36 is the first hotbar slot, the selected one: the main hand.
            case ClientboundContainerSetSlotPacket p when p.slot() == 36 && minecraft.player != null ->
                    minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, p.item());
            case ClientboundSystemChatPacket p -> {
                if (p.overlay()) {
                    minecraft.gui.hud.setOverlayMessage(p.content(), false);
                } else {
                    minecraft.output.accept("[system] " + p.content().getString());
                }
            }
            case ClientboundCustomPayloadPacket p -> payloadHandler.accept(p.payload());
            // Other packets, and those whose guard fails for lack of a level, player or game mode,
            // are dropped silently here.
            default -> { }
        }
    }
}
