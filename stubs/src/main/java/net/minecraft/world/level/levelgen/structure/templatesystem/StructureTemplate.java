// Stand-in for Minecraft's StructureTemplate (net.minecraft.world.level.levelgen.structure.templatesystem): a saved box of blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    // Copies the blocks of the box (corner pos, given size) relative to pos, leaving out the ignored block.
    public void fillFromWorld(Level level, BlockPos pos, Vec3i size, boolean withEntities, @Nullable Block toIgnore) {
        // This stub ignores withEntities and keeps no size, where Minecraft's template also
        // records its size and, when asked, the entities in the box.
        if (size.getX() < 1 || size.getY() < 1 || size.getZ() < 1) return;
        blocks.clear();
        for (BlockPos p : BlockPos.betweenClosed(pos, pos.offset(size).offset(-1, -1, -1))) {
            BlockState state = level.getBlockState(p);
            if (toIgnore == null || !state.is(toIgnore)) blocks.add(new StructureBlockInfo(p.subtract(pos), state, null));
        }
    }

    // Puts the blocks, mirrored and rotated as the settings say, with their corner at pos.
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        List<StructureBlockInfo> infos = processBlockInfos(level, pos, pivot, settings, blocks);
        for (StructureBlockInfo info : infos) {
            BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
            // This stub loads no block entity data; Minecraft's placeInWorld loads each block's
            // nbt into the placed block entity and runs the settings' processors.
            level.setBlock(info.pos(), state, flags);
        }
        return true;
    }

    public static List<StructureBlockInfo> processBlockInfos(ServerLevelAccessor level, BlockPos pos, BlockPos pivot,
            StructurePlaceSettings settings, List<StructureBlockInfo> infos) {
        List<StructureBlockInfo> placed = new ArrayList<>();
        for (StructureBlockInfo info : infos) {
            placed.add(new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), info.state(), info.nbt()));
        }
        return placed;
    }

    public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
        return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
    }

    // Mirror across the axis, then turn about the pivot; for cells, so a cell x maps to -x when mirrored.
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        Vec3 v = transform(new Vec3(pos.getX(), pos.getY(), pos.getZ()), mirror, rotation, pivot, 0);
        return new BlockPos((int) Math.round(v.x), pos.getY(), (int) Math.round(v.z));
    }

    // The same for points, where a cell's span [x, x+1] must map onto the moved cell's span.
    public static Vec3 transform(Vec3 pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        return transform(pos, mirror, rotation, pivot, 1);
    }

    private static Vec3 transform(Vec3 pos, Mirror mirror, Rotation rotation, BlockPos pivot, int span) {
        double x = mirror == Mirror.FRONT_BACK ? span - pos.x : pos.x;
        double z = mirror == Mirror.LEFT_RIGHT ? span - pos.z : pos.z;
        int px = pivot.getX(), pz = pivot.getZ();
        return switch (rotation) {
            case COUNTERCLOCKWISE_90 -> new Vec3(px - pz + z, pos.y, px + pz + span - x);
            case CLOCKWISE_90 -> new Vec3(px + pz + span - z, pos.y, pz - px + x);
            case CLOCKWISE_180 -> new Vec3(px + px + span - x, pos.y, pz + pz + span - z);
            default -> new Vec3(x, pos.y, z);
        };
    }

    public CompoundTag save(CompoundTag tag) {
        ListTag list = new ListTag();
        for (StructureBlockInfo info : blocks) {
            CompoundTag block = new CompoundTag();
            // This stub writes pos as an int array with the state inline, where Minecraft saves
            // pos as a list of ints, a shared palette with each state as an index into it, and the
            // size and entities.
            block.putIntArray("pos", new int[] {info.pos().getX(), info.pos().getY(), info.pos().getZ()});
            block.put("state", NbtUtils.writeBlockState(info.state()));
            if (info.nbt() != null) block.put("nbt", info.nbt());
            list.add(block);
        }
        tag.put("blocks", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        blocks.clear();
        for (Tag t : tag.getListOrEmpty("blocks")) {
            if (!(t instanceof CompoundTag block)) continue;
            int[] p = block.getIntArray("pos").orElse(new int[3]);
            blocks.add(new StructureBlockInfo(new BlockPos(p[0], p[1], p[2]), NbtUtils.readBlockState(block.getCompoundOrEmpty("state")),
                    block.getCompound("nbt").orElse(null)));
        }
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
    }
}
