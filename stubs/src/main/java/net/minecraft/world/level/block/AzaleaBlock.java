// Stand-in for Minecraft's AzaleaBlock: an azalea bush.
package net.minecraft.world.level.block;

public class AzaleaBlock extends VegetationBlock {
    public AzaleaBlock(Properties properties) {
        super(properties.shape(box(0, 0, 0, 16, 16, 16)));
    }
}
