// Stand-in for Minecraft's PoiManager (net.minecraft.world.entity.ai.village.poi): points of interest (none are kept here).
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
}
