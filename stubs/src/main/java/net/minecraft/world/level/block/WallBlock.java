// Stand-in for Minecraft's WallBlock: a stone wall: a thick post with arms, 1.5 blocks tall to collide.
package net.minecraft.world.level.block;

public class WallBlock extends CrossCollisionBlock {
    public WallBlock(Properties properties) {
        super(properties, 8, 6, 16, 24);
    }
}
