// Stand-in for Blaze3D's Window (com.mojang.blaze3d.platform): a fixed-size GUI area, no real window.
package com.mojang.blaze3d.platform;

public record Window(int getGuiScaledWidth, int getGuiScaledHeight) {
}
