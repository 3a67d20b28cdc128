// Stand-in for Minecraft's ChunkMap (net.minecraft.server.level): chunk files, flat generation and who sees which chunk.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.network.PlayerChunkSender;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.chunk.storage.RegionStorageInfo;
import net.minecraft.world.level.chunk.storage.SerializableChunkData;

/**
 * Unlike Minecraft's ChunkMap, which works through a world generator, region files and worker
 * threads, this stub loads or makes each chunk synchronously, flat, with one file per chunk.
 */
public class ChunkMap {
    private final ServerLevel level;
    private final ServerChunkCache cache;
    private final Path regionFolder;
    private final RegionStorageInfo storageInfo;
    private final Map<ServerPlayer, LongSet> seen = new HashMap<>();
    /**
     * Fixed here; Minecraft takes the view distance from the server settings.
     */
    public int viewDistance = 3;

    public ChunkMap(ServerLevel level, ServerChunkCache cache, Path regionFolder) {
        this.level = level;
        this.cache = cache;
        this.regionFolder = regionFolder;
        this.storageInfo = new RegionStorageInfo(regionFolder.toString(), "chunk");
    }

    // The players that have the chunk in view (only those at the edge of their view when onlyOnBorder).
    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean onlyOnBorder) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer player : level.players()) {
            LongSet chunks = seen.get(player);
            if (chunks != null && chunks.contains(pos.toLong()) && (!onlyOnBorder
                    || ChunkPos.containing(player.blockPosition()).getChessboardDistance(pos) == viewDistance)) {
                players.add(player);
            }
        }
        return players;
    }

    // Loads the chunks around each player and notes (and sends) the ones that came into view.
    void tick() {
        List<ServerPlayer> players = level.players();
        seen.keySet().retainAll(players);
        for (ServerPlayer player : players) {
            ChunkPos centre = ChunkPos.containing(player.blockPosition());
            LongSet chunks = seen.computeIfAbsent(player, p -> new LongOpenHashSet());
            // Chunks leaving view are only dropped from the set; no forget-chunk packet goes to
            // the client as in Minecraft.
            chunks.removeIf(packed -> ChunkPos.unpack(packed).getChessboardDistance(centre) > viewDistance);
            for (int dx = -viewDistance; dx <= viewDistance; dx++) {
                for (int dz = -viewDistance; dz <= viewDistance; dz++) {
                    ChunkPos pos = new ChunkPos(centre.x() + dx, centre.z() + dz);
                    LevelChunk chunk = (LevelChunk) cache.getChunk(pos.x(), pos.z(), ChunkStatus.FULL, true);
                    if (player.connection != null && chunks.add(pos.toLong())) PlayerChunkSender.sendChunk(player.connection, level, chunk);
                }
            }
        }
    }

    private Path file(ChunkPos pos) { return regionFolder.resolve("c." + pos.x() + "." + pos.z() + ".dat"); }

    // Reads the chunk through SerializableChunkData when it was saved, else makes a flat one.
    LevelChunk loadOrGenerate(ChunkPos pos) {
        Path file = file(pos);
        if (Files.isRegularFile(file)) {
            try {
                CompoundTag tag = NbtIo.readCompressed(file);
                SerializableChunkData data = SerializableChunkData.parse(level, PalettedContainerFactory.DEFAULT, tag);
                if (data != null) {
                    ProtoChunk chunk = data.read(level, level.getPoiManager(), storageInfo, pos);
                    if (chunk instanceof ImposterProtoChunk imposter) return imposter.getWrapped();
                }
            } catch (IOException e) { throw new UncheckedIOException("Could not read chunk " + pos, e); }
        }
        return generate(pos);
    }

    // Bedrock at y -64, dirt at -63 and -62, grass at -61, air above.
    private LevelChunk generate(ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        BlockState[] layers = {Blocks.BEDROCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                Blocks.DIRT.defaultBlockState(), Blocks.GRASS_BLOCK.defaultBlockState()};
        BlockState[] section = new BlockState[4096];
        Arrays.fill(section, Blocks.AIR.defaultBlockState());
        for (int y = 0; y < layers.length; y++) {
            Arrays.fill(section, ChunkAccess.indexInSection(0, y, 0), ChunkAccess.indexInSection(0, y + 1, 0), layers[y]);
        }
        chunk.getSections()[level.getSectionIndex(level.getMinY())] = section;
        chunk.markUnsaved();
        return chunk;
    }

    public void save(LevelChunk chunk) {
        if (!chunk.tryMarkSaved()) return;
        try {
            NbtIo.writeCompressed(SerializableChunkData.copyOf(level, chunk).write(), file(chunk.getPos()));
        } catch (IOException e) { throw new UncheckedIOException("Could not save chunk " + chunk.getPos(), e); }
    }
}
