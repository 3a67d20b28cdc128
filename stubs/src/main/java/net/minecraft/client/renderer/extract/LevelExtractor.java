// Stand-in for Minecraft's LevelExtractor (net.minecraft.client.renderer.extract): gathers what a frame draws of the level.
package net.minecraft.client.renderer.extract;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.chunk.RenderSectionRegion;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class LevelExtractor {
    /** Where a block's model is drawn from; a loader's terrain renderer may take this over. */
    public interface BlockModelOrigin {
        Vec3 at(BlockAndTintGetter region, BlockState state, BlockPos pos);
    }

    /** What other mods draw with the level, each listing its lines. */
    public static final List<java.util.function.BiFunction<ClientLevel, java.util.Set<BlockPos>, List<String>>> modRenderers = new ArrayList<>();
    /** What other mods redo when all of the level is redrawn (F3+A), and drop when the client leaves the level. */
    public static final List<Runnable> modReloads = new ArrayList<>(), modLeaves = new ArrayList<>();

    /** Where the model of a block being broken is drawn for its cracks; a loader's renderer may take this over. */
    public static BlockModelOrigin breakingOrigin = (level, state, pos) -> Vec3.atLowerCornerOf(pos).add(state.getOffset(level, pos));

    public static BlockModelOrigin blockModelOrigin =
            (region, state, pos) -> Vec3.atLowerCornerOf(pos).add(state.getOffset(region, pos));

    /**
     * Rebuilds the dirty sections (listing blocks drawn away from their cell), finds the block hiding the camera,
     * and submits the block entities within 64 blocks.
     */
    public List<String> extractLevel(ClientLevel level, CameraRenderState camera, BlockEntityRenderDispatcher dispatcher,
            SubmitNodeCollector collector) {
        List<String> lines = new ArrayList<>();
        RenderSectionRegion region = new RenderSectionRegion(level);
        int rebuilt = 0;
        for (BlockPos section : level.dirtySections) {
            if (level.getChunkSource().getChunkNow(section.getX(), section.getZ()) == null
                    || level.isOutsideBuildHeight(section.getY() << 4)) {
                continue;
            }
            rebuilt++;
            BlockPos min = new BlockPos(section.getX() << 4, section.getY() << 4, section.getZ() << 4);
            for (BlockPos pos : BlockPos.betweenClosed(min, min.offset(15, 15, 15))) {
                BlockState state = region.getBlockState(pos);
                Vec3 at = state.isAir() ? null : blockModelOrigin.at(region, state, pos);
                if (at != null && Vec3.atLowerCornerOf(pos).distanceToSqr(at) > 1.0E-12) {
                    lines.add(String.format("block %s at %d %d %d drawn at %.4f %.4f %.4f",
                            state, pos.getX(), pos.getY(), pos.getZ(), at.x, at.y, at.z));
                }
            }
        }
        for (BlockPos pos : level.destroyingBlocks.values()) {
            Vec3 at = breakingOrigin.at(level, level.getBlockState(pos), pos);
            lines.add(String.format("breaking %s at %d %d %d drawn at %.4f %.4f %.4f", level.getBlockState(pos), pos.getX(), pos.getY(), pos.getZ(), at.x, at.y, at.z));
        }
        modRenderers.forEach(renderer -> lines.addAll(renderer.apply(level, level.dirtySections)));
        level.dirtySections.clear();
        lines.addFirst("rebuilt " + rebuilt + " sections");
        camera.viewBlockingState = getViewBlockingState(level, camera.pos);
        PoseStack poseStack = new PoseStack();
        for (LevelChunk chunk : level.getChunkSource().getLoadedChunks()) {
            for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                BlockEntityRenderState state = dispatcher.tryExtractRenderState(blockEntity, camera.pos, 64.0);
                if (state != null) {
                    dispatcher.submit(state, poseStack, collector, camera);
                }
            }
        }
        return lines;
    }

    /** Every section of the loaded chunks is rebuilt by the next frame. */
    public void allChanged(ClientLevel level) {
        for (LevelChunk chunk : level.getChunkSource().getLoadedChunks()) {
            for (int y = level.getMinSectionY(); y < level.getMinSectionY() + level.getSectionsCount(); y++) {
                level.dirtySections.add(new BlockPos(chunk.getPos().x(), y, chunk.getPos().z()));
            }
        }
        modReloads.forEach(Runnable::run);
    }

    /** The first block touched by the camera's near plane that hides the view. */
    private static @Nullable BlockState getViewBlockingState(BlockGetter level, Vec3 cameraPos) {
        AABB nearPlane = AABB.ofSize(cameraPos, 0.1, 0.1, 0.1);
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(nearPlane.minX, nearPlane.minY, nearPlane.minZ),
                BlockPos.containing(nearPlane.maxX, nearPlane.maxY, nearPlane.maxZ))) {
            BlockState state = level.getBlockState(pos);
            if (state.isViewBlocking(level, pos, nearPlane)) {
                return state;
            }
        }
        return null;
    }
}
