// Stand-in for Minecraft's BlockEntityType: makes the block entity of its blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.piston.PistonMovingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<HopperBlockEntity> HOPPER = new BlockEntityType<>(HopperBlockEntity::new, Blocks.HOPPER);
    public static final BlockEntityType<BeehiveBlockEntity> BEEHIVE = new BlockEntityType<>(BeehiveBlockEntity::new, Blocks.BEEHIVE);
    public static final BlockEntityType<ChestBlockEntity> CHEST = new BlockEntityType<>(ChestBlockEntity::new, Blocks.CHEST);
    /**
     * Only the oak shelf here; the game's shelf type takes every wood's shelf.
     */
    public static final BlockEntityType<ShelfBlockEntity> SHELF = new BlockEntityType<>(ShelfBlockEntity::new, Blocks.OAK_SHELF);
    public static final BlockEntityType<DispenserBlockEntity> DISPENSER = new BlockEntityType<>(DispenserBlockEntity::new, Blocks.DISPENSER);
    public static final BlockEntityType<PistonMovingBlockEntity> PISTON =
            new BlockEntityType<>(PistonMovingBlockEntity::new, Blocks.MOVING_PISTON);

    private final BiFunction<BlockPos, BlockState, T> factory;
    private final Set<Block> blocks;

    public BlockEntityType(BiFunction<BlockPos, BlockState, T> factory, Block... blocks) {
        this.factory = factory;
        this.blocks = Set.of(blocks);
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    public boolean isValid(BlockState state) {
        return blocks.contains(state.getBlock());
    }
}
