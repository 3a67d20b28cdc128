// Stand-in for Minecraft's ServerLevel (net.minecraft.server.level): the server's flat world that ticks.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Unlike Minecraft's ServerLevel, this stub saves every non-player entity to one entities.dat
 * loaded when the level is built, and random-ticks every loaded chunk, not only those near
 * players.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private static final int RANDOM_TICKS_PER_SECTION = 3;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final PoiManager poiManager = new PoiManager();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final List<BlockEventData> blockEvents = new ArrayList<>();
    private final Path entityFile;
    /** The randomTickSpeed game rule: random ticks per section and tick. */
    public int randomTickSpeed = RANDOM_TICKS_PER_SECTION;

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private record BlockEventData(BlockPos pos, Block block, int type, int data) {}

    public ServerLevel(MinecraftServer server, Path regionFolder) {
        super(false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, regionFolder);
        this.entityFile = regionFolder.resolveSibling("entities.dat");
        loadEntities();
    }

    @Override
    public ServerChunkCache getChunkSource() { return chunkSource; }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public PoiManager getPoiManager() { return poiManager; }

    public StructureTemplateManager getStructureTemplateManager() { return server.getStructureManager(); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    // One game tick: due block ticks, random ticks, entities, block entities, then chunks around players and light.
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        runScheduledTicks();
        runBlockEvents();
        for (LevelChunk chunk : List.copyOf(chunkSource.getLoadedChunks())) randomTicks(chunk);
        for (Entity entity : List.copyOf(entities)) {
            // Entities tick only in loaded chunks (one just teleported away waits for its chunk).
            if (!entity.isRemoved() && chunkSource.hasChunk(entity.blockPosition().getX() >> 4, entity.blockPosition().getZ() >> 4)) tickNonPassenger(entity);
        }
        entities.removeIf(Entity::isRemoved);
        for (LevelChunk chunk : List.copyOf(chunkSource.getLoadedChunks())) {
            for (BlockEntity entity : List.copyOf(chunk.getBlockEntities().values())) tickBlockEntity(entity);
        }
        chunkSource.tick(hasTimeLeft);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T entity) {
        BlockState state = entity.getBlockState();
        if (entity.isRemoved() || !(state.getBlock() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) entity.getType());
        if (ticker != null) ticker.tick(this, entity.getBlockPos(), state, entity);
    }

    public void tickNonPassenger(Entity entity) { entity.tick(); }

    private void runScheduledTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        // Duplicates stay in the list, so a block scheduled twice ticks twice; Minecraft keeps one
        // scheduled tick per position and block.
        scheduledTicks.removeIf(t -> t.due() <= gameTime && due.add(t));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
    }

    private void randomTicks(LevelChunk chunk) {
        BlockState[][] sections = chunk.getSections();
        for (int s = 0; s < sections.length; s++) {
            if (sections[s] == null) continue;
            for (int i = 0; i < randomTickSpeed; i++) {
                BlockPos pos = new BlockPos(chunk.getPos().getMinBlockX() + random.nextInt(16),
                        getMinY() + s * 16 + random.nextInt(16), chunk.getPos().getMinBlockZ() + random.nextInt(16));
                BlockState state = chunk.getBlockState(pos);
                if (state.isRandomlyTicking()) state.randomTick(this, pos, random);
            }
        }
    }

    @Override
    public void blockEvent(BlockPos pos, Block block, int type, int data) {
        blockEvents.add(new BlockEventData(pos.immutable(), block, type, data));
    }

    private void runBlockEvents() {
        // Events queued while these run wait for the next tick, where Minecraft drains the queue
        // within the same tick; no block event packet goes to clients here.
        List<BlockEventData> due = List.copyOf(blockEvents);
        blockEvents.clear();
        for (BlockEventData e : due) {
            BlockState state = getBlockState(e.pos());
            if (state.is(e.block())) state.triggerEvent(this, e.pos(), e.type(), e.data());
        }
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Packets go out at once, one per change, where Minecraft gathers changes per chunk
        // section and sends them during the chunk tick.
        for (ServerPlayer player : chunkSource.chunkMap.getPlayers(ChunkPos.containing(pos), false)) {
            if (player.connection != null) player.connection.send(new ClientboundBlockUpdatePacket(this, pos));
            BlockEntity entity = getBlockEntity(pos);
            if (player.connection != null && entity != null && entity.getUpdatePacket() != null) player.connection.send(entity.getUpdatePacket());
        }
    }

    public void save() {
        chunkSource.save();
        ListTag list = new ListTag();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer || entity.isRemoved()) continue;
            TagValueOutput output = TagValueOutput.create();
            output.putString("id", EntityType.getKey(entity.getType()).toString());
            entity.saveWithoutId(output);
            list.add(output.buildResult());
        }
        CompoundTag tag = new CompoundTag();
        tag.put("entities", list);
        try {
            NbtIo.writeCompressed(tag, entityFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // The entities saved with the world (players aside) come back, each with its chunk, when the level starts.
    private void loadEntities() {
        if (!Files.exists(entityFile)) return;
        try {
            for (Tag t : NbtIo.readCompressed(entityFile).getListOrEmpty("entities")) {
                CompoundTag data = (CompoundTag) t;
                getChunkAt(BlockPos.containing(data.getDoubleOr("x", 0), 0, data.getDoubleOr("z", 0)));
                EntityType.byString(data.getStringOr("id", "")).map(type -> type.create(this, EntitySpawnReason.LOAD))
                        .ifPresent(entity -> {
                            entity.load(new TagValueInput(data));
                            entities.add(entity);
                        });
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
