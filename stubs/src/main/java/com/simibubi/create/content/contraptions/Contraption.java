// Stand-in for Create's Contraption (com.simibubi.create.content.contraptions): blocks lifted out of the world, kept by anchor-relative position.
package com.simibubi.create.content.contraptions;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.apache.commons.lang3.tuple.Pair;

public class Contraption {
    public BlockPos anchor = BlockPos.ZERO;
    protected final Map<BlockPos, StructureBlockInfo> blocks = new LinkedHashMap<>();

    /** Records the blocks at the given world positions relative to anchor. */
    public void assemble(Level level, BlockPos anchor, Iterable<BlockPos> positions) {
        // Create's assemble takes a level and a position, finds the blocks itself and reports
        // whether it succeeded. This stub takes its positions from the caller and cannot fail.
        this.anchor = anchor;
        for (BlockPos pos : positions) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            CompoundTag data = null;
            if (blockEntity != null) {
                TagValueOutput output = TagValueOutput.create();
                blockEntity.saveWithoutMetadata(output);
                data = output.buildResult();
            }
            addBlock(level, pos, Pair.of(new StructureBlockInfo(pos, level.getBlockState(pos), data), blockEntity));
        }
    }

    protected void addBlock(Level level, BlockPos pos, Pair<StructureBlockInfo, BlockEntity> pair) {
        BlockPos local = pos.subtract(anchor);
        blocks.put(local, new StructureBlockInfo(local, pair.getLeft().state(), pair.getLeft().nbt()));
    }

    public Map<BlockPos, StructureBlockInfo> getBlocks() {
        // Create returns the map itself, which callers can change; this stub returns a read-only
        // view.
        return Collections.unmodifiableMap(blocks);
    }

    /** Clears the recorded blocks' cells in the world. */
    public void removeBlocksFromWorld(Level level) {
        for (BlockPos local : blocks.keySet()) {
            level.setBlock(local.offset(anchor), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /** Places every recorded block where the transform sends its cell, with its block entity data. */
    public void addBlocksToWorld(Level level, StructureTransform transform) {
        for (StructureBlockInfo info : blocks.values()) {
            BlockPos target = transform.apply(info.pos());
            level.setBlock(target, info.state(), Block.UPDATE_ALL);
            BlockEntity blockEntity = info.nbt() == null ? null : level.getBlockEntity(target);
            if (blockEntity != null) blockEntity.loadWithComponents(new TagValueInput(info.nbt()));
        }
    }

    public CompoundTag writeNBT() {
        CompoundTag tag = new CompoundTag();
        // Create saves blocks through a block-state palette, while this stub writes a flat list
        // under its own keys, so neither format reads the other.
        tag.putLong("Anchor", anchor.asLong());
        ListTag list = new ListTag();
        for (StructureBlockInfo info : blocks.values()) {
            CompoundTag entry = new CompoundTag();
            entry.putLong("Pos", info.pos().asLong());
            entry.put("State", NbtUtils.writeBlockState(info.state()));
            if (info.nbt() != null) entry.put("Data", info.nbt());
            list.add(entry);
        }
        tag.put("Blocks", list);
        return tag;
    }

    public void readNBT(Level level, CompoundTag tag, boolean spawnData) {
        blocks.clear();
        anchor = BlockPos.of(tag.getLongOr("Anchor", 0));
        for (Tag element : tag.getListOrEmpty("Blocks")) {
            CompoundTag entry = (CompoundTag) element;
            BlockPos pos = BlockPos.of(entry.getLongOr("Pos", 0));
            BlockState state = NbtUtils.readBlockState(entry.getCompoundOrEmpty("State"));
            blocks.put(pos, new StructureBlockInfo(pos, state, entry.getCompound("Data").orElse(null)));
        }
    }
}
