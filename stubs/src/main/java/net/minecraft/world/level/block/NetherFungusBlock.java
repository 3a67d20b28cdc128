// Stand-in for Minecraft's NetherFungusBlock: a fungus plant.
package net.minecraft.world.level.block;

public class NetherFungusBlock extends VegetationBlock {
    public NetherFungusBlock(Properties properties) {
        super(properties.shape(box(4, 0, 4, 12, 9, 12)));
    }
}
