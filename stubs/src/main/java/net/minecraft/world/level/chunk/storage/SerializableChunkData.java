// Stand-in for Minecraft's SerializableChunkData (net.minecraft.world.level.chunk.storage): a chunk's saved form.
package net.minecraft.world.level.chunk.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.PalettedContainerFactory;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.jspecify.annotations.Nullable;

// Saved as {xPos, zPos, Status, sections: [{Y, palette: [state...], data: [palette index per block]}],
// block_entities: [{x, y, z, ...their own values}]}.
public class SerializableChunkData {
    private final ChunkPos chunkPos;
    private final CompoundTag blocks;

    private SerializableChunkData(ChunkPos chunkPos, CompoundTag blocks) {
        this.chunkPos = chunkPos;
        this.blocks = blocks;
    }

    public static SerializableChunkData copyOf(ServerLevel level, ChunkAccess chunk) {
        return new SerializableChunkData(chunk.getPos(), writeBlocks(chunk));
    }

    public CompoundTag write() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("xPos", chunkPos.x());
        tag.putInt("zPos", chunkPos.z());
        // This stub always writes full; Minecraft writes the chunk's own status.
        tag.putString("Status", "minecraft:full");
        return tag.merge(blocks);
    }

    public static @Nullable SerializableChunkData parse(LevelHeightAccessor levels, PalettedContainerFactory factory, CompoundTag tag) {
        if (tag.getInt("xPos").isEmpty() || tag.getInt("zPos").isEmpty()) return null;
        return new SerializableChunkData(new ChunkPos(tag.getIntOr("xPos", 0), tag.getIntOr("zPos", 0)), tag);
    }

    // A full chunk comes back as a level chunk inside an imposter, as the game loads saved full chunks.
    public ProtoChunk read(ServerLevel level, PoiManager poi, RegionStorageInfo region, ChunkPos pos) {
        LevelChunk chunk = new LevelChunk(level, pos);
        readBlocks(chunk, blocks);
        chunk.tryMarkSaved();
        return new ImposterProtoChunk(chunk, false);
    }

    // The chunk's block states and block entities, as saved and as sent to clients.
    public static CompoundTag writeBlocks(ChunkAccess chunk) {
        CompoundTag tag = new CompoundTag();
        tag.put("sections", writeSections(chunk));
        ListTag entities = new ListTag();
        for (BlockEntity entity : chunk.getBlockEntities().values()) {
            CompoundTag data = new CompoundTag();
            entity.saveWithoutMetadata(new TagValueOutput(data));
            data.putInt("x", entity.getBlockPos().getX());
            data.putInt("y", entity.getBlockPos().getY());
            data.putInt("z", entity.getBlockPos().getZ());
            entities.add(data);
        }
        tag.put("block_entities", entities);
        return tag;
    }

    public static void readBlocks(LevelChunk chunk, CompoundTag tag) {
        readSections(chunk, tag.getListOrEmpty("sections"));
        for (Tag t : tag.getListOrEmpty("block_entities")) {
            if (!(t instanceof CompoundTag data)) continue;
            BlockPos pos = new BlockPos(data.getIntOr("x", 0), data.getIntOr("y", 0), data.getIntOr("z", 0));
            BlockState state = chunk.getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntity entity = block.newBlockEntity(pos, state);
            if (entity == null) continue;
            entity.setLevel(chunk.getLevel());
            entity.loadWithComponents(new TagValueInput(data));
            chunk.setBlockEntity(entity);
        }
    }

    private static ListTag writeSections(ChunkAccess chunk) {
        ListTag list = new ListTag();
        BlockState[][] sections = chunk.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (sections[i] == null) continue;
            Map<BlockState, Integer> ids = new HashMap<>();
            ListTag palette = new ListTag();
            int[] data = new int[4096];
            for (int j = 0; j < 4096; j++) {
                data[j] = ids.computeIfAbsent(sections[i][j], state -> {
                    palette.add(NbtUtils.writeBlockState(state));
                    return palette.size() - 1;
                });
            }
            CompoundTag section = new CompoundTag();
            section.putByte("Y", (byte) (chunk.getMinSectionY() + i));
            section.put("palette", palette);
            // This stub stores one int per block, where Minecraft saves each section under
            // block_states as a palette with bit-packed long data.
            section.putIntArray("data", data);
            list.add(section);
        }
        return list;
    }

    private static void readSections(ChunkAccess chunk, ListTag list) {
        for (Tag t : list) {
            if (!(t instanceof CompoundTag section)) continue;
            int index = section.getByteOr("Y", (byte) 0) - chunk.getMinSectionY();
            int[] data = section.getIntArray("data").orElse(null);
            ListTag paletteTag = section.getListOrEmpty("palette");
            if (index < 0 || index >= chunk.getSections().length || data == null || data.length != 4096) continue;
            BlockState[] palette = new BlockState[paletteTag.size()];
            for (int i = 0; i < palette.length; i++) palette[i] = NbtUtils.readBlockState(paletteTag.getCompoundOrEmpty(i));
            BlockState[] states = new BlockState[4096];
            for (int j = 0; j < 4096; j++) states[j] = palette[data[j]];
            chunk.getSections()[index] = states;
        }
    }
}
