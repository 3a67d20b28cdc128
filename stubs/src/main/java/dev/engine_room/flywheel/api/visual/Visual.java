// Stand-in for Flywheel's Visual (dev.engine_room.flywheel.api.visual): something drawn by Flywheel until deleted.
package dev.engine_room.flywheel.api.visual;

public interface Visual {
    default void update(float partialTick) {}

    void delete();
}
