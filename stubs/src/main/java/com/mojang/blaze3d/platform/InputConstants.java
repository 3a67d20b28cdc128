// Stand-in for Blaze3D's InputConstants (com.mojang.blaze3d.platform): the GLFW key codes the mod binds.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_H = 72;
    public static final int KEY_M = 77;
    public static final int KEY_V = 86;
}
