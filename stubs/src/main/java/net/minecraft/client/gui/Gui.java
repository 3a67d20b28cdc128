// Stand-in for Minecraft's Gui (net.minecraft.client.gui): holds the HUD.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    public final Hud hud;

    public Gui(Minecraft minecraft) {
        hud = new Hud(minecraft);
    }
}
