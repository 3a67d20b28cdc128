// Stand-in for Create's MechanicalBearingBlock (com.simibubi.create.content.contraptions.bearing): turns the blocks above it.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.contraptions.*;
import com.simibubi.create.content.contraptions.render.*;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.BlockHitResult;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class MechanicalBearingBlock extends Block implements EntityBlock {
    public MechanicalBearingBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (BlockEntityTicker<T>) (BlockEntityTicker<Entity>) (l, pos, s, bearing) -> {
            // Create turns a bearing at the speed of its kinetic network. This stub always adds a
            // fixed 4.8 degrees per tick, which is 16 RPM: 16 × 360 / 60 / 20.
            if (bearing.assembled()) bearing.angle += 4.8F; // 16 RPM
        };
    }

    /** With an empty hand: assembles the blocks above, or lands them turned by whole quarter turns. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Create also checks whether the player may build, and it waits until the block entity's
        // next tick to assemble. This stub acts at once.
        if (!stack.isEmpty() || !(level.getBlockEntity(pos) instanceof Entity bearing)) return InteractionResult.PASS;
        Contraption contraption = bearing.contraption;
        if (bearing.assembled()) {
            contraption.addBlocksToWorld(level, new StructureTransform(contraption.anchor, Math.round(bearing.angle / 90)));
            contraption.readNBT(level, new CompoundTag(), false);
        } else {
            Set<BlockPos> found = new LinkedHashSet<>();
            Deque<BlockPos> open = new ArrayDeque<>();
            open.add(pos.above());
            // Create moves the block in front of the bearing plus what glue or chassis attach to
            // it, up to a configured limit. This stub takes every touching non-air block, up to
            // 64.
            while (!open.isEmpty() && found.size() < 64) {
                BlockPos next = open.poll();
                if (next.equals(pos) || level.getBlockState(next).isAir() || !found.add(next)) continue;
                for (Direction side : Direction.values()) open.add(next.relative(side));
            }
            if (found.isEmpty()) return InteractionResult.FAIL;
            contraption.assemble(level, pos.above(), found);
            contraption.removeBlocksFromWorld(level);
            bearing.angle = 0;
        }
        bearing.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        return InteractionResult.SUCCESS;
    }

    public static class Entity extends BlockEntity {
        /**
         * In Create the bearing's block entity refers to a separate contraption entity; here the
         * contraption lives inside the block entity.
         */
        public final Contraption contraption = new Contraption();
        float angle;
        private ClientContraption client;

        public Entity(BlockPos pos, BlockState state) {
            super(AllBlocks.BEARING_ENTITY, pos, state);
        }

        public boolean assembled() {
            return !contraption.getBlocks().isEmpty();
        }

        public ContraptionVisual visual(VisualizationContext context, float partialTick) {
            if (client == null) client = new ClientContraption(contraption);
            ContraptionVisual visual = new ContraptionVisual(context, client, partialTick);
            BlockPos anchor = worldPosition.above();
            visual.embedding().transforms(new Matrix4f().translation(anchor.getX(), anchor.getY(), anchor.getZ()), new Matrix3f());
            return visual;
        }

        public ClientContraption client() {
            return client;
        }

        @Override
        public ClientboundBlockEntityDataPacket getUpdatePacket() {
            return ClientboundBlockEntityDataPacket.create(this);
        }

        @Override
        protected void saveAdditional(ValueOutput output) {
            output.putFloat("Angle", angle);
            output.store("Contraption", CompoundTag.CODEC, contraption.writeNBT());
        }

        @Override
        protected void loadAdditional(ValueInput input) {
            angle = input.getFloatOr("Angle", 0);
            contraption.readNBT(level, input.read("Contraption", CompoundTag.CODEC).orElseGet(CompoundTag::new), false);
            if (client != null) client.invalidated = true;
        }
    }
}
