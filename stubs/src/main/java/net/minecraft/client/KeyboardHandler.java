// Stand-in for Minecraft's KeyboardHandler (net.minecraft.client): F1 hides or shows the HUD, F3+A (key.debug.reloadChunks) redraws all of the level.
package net.minecraft.client;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Acts on a key by its name ("key.keyboard.f1"); false when this handler has nothing for it. */
    public boolean keyPress(String key) {
        switch (key) {
            case "key.keyboard.f1" -> minecraft.gui.hud.setHidden(!minecraft.gui.hud.isHidden());
            case "key.debug.reloadChunks" -> {
                minecraft.levelExtractor.allChanged(minecraft.level);
                minecraft.output.accept("[system] [Debug]: Reloading all chunks");
            }
            default -> {
                return false;
            }
        }
        return true;
    }
}
