// Stand-in for Minecraft's FenceBlock: a wooden fence: a 4-wide post with arms, 1.5 blocks tall to collide.
package net.minecraft.world.level.block;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties properties) {
        super(properties, 4, 2, 16, 24);
    }
}
