// Stand-in for Minecraft's KeyboardHandler (net.minecraft.client): keys that are no key mapping; F1 hides or shows the HUD.
package net.minecraft.client;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Acts on a key by its name ("key.keyboard.f1"); false when this handler has nothing for it. */
    public boolean keyPress(String key) {
        if (!key.equals("key.keyboard.f1")) {
            return false;
        }
        minecraft.gui.hud.setHidden(!minecraft.gui.hud.isHidden());
        return true;
    }
}
