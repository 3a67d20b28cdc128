// Stand-in for Minecraft's TallGrassBlock: short grass, replaceable.
package net.minecraft.world.level.block;

public class TallGrassBlock extends VegetationBlock {
    public TallGrassBlock(Properties properties) {
        super(properties.shape(box(2, 0, 2, 14, 13, 14)).replaceable());
    }
}
