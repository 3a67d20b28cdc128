/*
 * Applies offset data and placement rules sent by the server to the client's current level. A
 * single update writes one raw offset and marks its section and the neighbouring sections for
 * redraw. A whole-chunk payload replaces that chunk's offsets and redraws each section that holds
 * an offset. Payloads arriving with no level, or for chunks not loaded on the client, are dropped.
 */
package com.galmedor.freeplacement.client;

import com.galmedor.freeplacement.core.ChunkOffsets;
import com.galmedor.freeplacement.core.Offsets;
import com.galmedor.freeplacement.network.ChunkOffsetsPayload;
import com.galmedor.freeplacement.network.Network;
import com.galmedor.freeplacement.network.OffsetUpdatePayload;
import com.galmedor.freeplacement.network.PlacementRulesPayload;
import com.galmedor.freeplacement.placement.PlacementModes;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** Client-side handling of the custom payloads. */
public final class ClientPayloadHandlers implements Network.ClientHandler {
    @Override
    public void onOffsetUpdate(OffsetUpdatePayload payload) {
        ClientLevel level = Minecraft.getInstance().level;
        BlockPos pos = payload.pos();
        if (level == null) {
            return;
        }
        // getChunkNow returns null for chunks that are not loaded rather than loading them.
        LevelChunk chunk = level.getChunkSource().getChunkNow(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()));
        if (chunk == null) {
            return;
        }
        Offsets.setRaw(chunk, pos, payload.offset());
        // Marking the section dirty is what makes the new offset visible; without it the block
        // would keep its old rendered position until the next rebuild.
        level.setSectionDirtyWithNeighbors(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getY()),
                SectionPos.blockToSectionCoord(pos.getZ()));
    }

    @Override
    public void onPlacementRules(PlacementRulesPayload payload) {
        // ClientPlacement.tick reads this flag to block mode cycling and delay the welcome
        // message.
        PlacementModes.clientAllowed = payload.allowed();
    }

    @Override
    public void onChunkOffsets(ChunkOffsetsPayload payload) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        LevelChunk chunk = level.getChunkSource().getChunkNow(payload.chunkX(), payload.chunkZ());
        if (chunk == null) {
            return;
        }
        ChunkOffsets offsets = ChunkOffsets.fromArray(payload.data());
        // setAll runs before the null check, so a null result is still handed to the chunk; only
        // the redraw below is skipped.
        Offsets.setAll(chunk, offsets, level);
        if (offsets == null) {
            return;
        }
        // A set removes duplicate section Y values, so each section is redrawn once. For example,
        // offsets at y 3 and y 10 both lie in section 0, which gives one call.
        IntOpenHashSet sections = new IntOpenHashSet();
        for (int key : offsets.view().keySet()) {
            sections.add(SectionPos.blockToSectionCoord(ChunkOffsets.keyY(key)));
        }
        for (int sectionY : sections) {
            level.setSectionDirtyWithNeighbors(payload.chunkX(), sectionY, payload.chunkZ());
        }
    }
}
