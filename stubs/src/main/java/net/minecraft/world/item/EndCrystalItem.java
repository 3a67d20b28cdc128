// Stand-in for Minecraft's EndCrystalItem: puts an end crystal on top of obsidian or bedrock with free room above.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EndCrystalItem extends Item {
    public EndCrystalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(Blocks.OBSIDIAN) && !state.is(Blocks.BEDROCK)) return InteractionResult.FAIL;
        BlockPos above = pos.above();
        if (!level.isEmptyBlock(above)) return InteractionResult.FAIL;
        double x = above.getX(), y = above.getY(), z = above.getZ();
        if (!level.getEntities(null, new AABB(x, y, z, x + 1, y + 2, z + 1)).isEmpty()) return InteractionResult.FAIL;
        if (!level.isClientSide()) {
            // This stub leaves the crystal's base showing and does nothing more, while Minecraft
            // hides the base and, in the End, tries to respawn the dragon.
            level.addFreshEntity(new EndCrystal(level, x + 0.5, y, z + 0.5));
        }
        context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
