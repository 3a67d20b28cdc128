// Stand-in for Minecraft's RegionStorageInfo (net.minecraft.world.level.chunk.storage): which store a chunk came from.
package net.minecraft.world.level.chunk.storage;

public record RegionStorageInfo(String level, String type) {
}
