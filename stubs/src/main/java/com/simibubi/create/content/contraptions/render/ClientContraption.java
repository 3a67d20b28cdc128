// Stand-in for Create's ClientContraption (com.simibubi.create.content.contraptions.render): a contraption's blocks copied into a render level.
package com.simibubi.create.content.contraptions.render;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.level.storage.TagValueInput;

public class ClientContraption {
    private final Contraption contraption;
    private final List<BlockEntity> renderedBlockEntities = new ArrayList<>();
    private VirtualRenderWorld renderLevel;
    public boolean invalidated;

    public ClientContraption(Contraption contraption) {
        this.contraption = contraption;
        setupRenderLevelAndRenderedBlockEntities();
    }

    public VirtualRenderWorld getRenderLevel() {
        return renderLevel;
    }

    public List<BlockEntity> getRenderedBlockEntities() {
        return renderedBlockEntities;
    }

    /** Rebuilds the render level from the contraption's blocks, at their anchor-relative positions. */
    public void setupRenderLevelAndRenderedBlockEntities() {
        renderLevel = new VirtualRenderWorld();
        renderedBlockEntities.clear();
        for (StructureBlockInfo info : contraption.getBlocks().values()) {
            renderLevel.setBlock(info.pos(), info.state(), Block.UPDATE_KNOWN_SHAPE);
            BlockEntity blockEntity = renderLevel.getBlockEntity(info.pos());
            if (blockEntity == null) continue;
            if (info.nbt() != null) blockEntity.loadWithComponents(new TagValueInput(info.nbt()));
            renderedBlockEntities.add(blockEntity);
        }
    }
}
