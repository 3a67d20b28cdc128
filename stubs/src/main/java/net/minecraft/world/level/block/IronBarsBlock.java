// Stand-in for Minecraft's IronBarsBlock: iron bars: a thin post with thin arms.
package net.minecraft.world.level.block;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) {
        super(properties, 2, 2, 16, 16);
    }
}
