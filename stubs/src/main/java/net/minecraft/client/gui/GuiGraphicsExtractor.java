// Stand-in for Minecraft's GuiGraphicsExtractor (net.minecraft.client.gui): records the text drawn in a frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One drawn text: screen position of its top left corner, scale and ARGB colour. */
    public record Text(String text, float x, float y, float scale, int color) {
    }

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Text> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void textWithBackdrop(Font font, Component text, int x, int y, int width, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text.getString(), at.x, at.y, (float) Math.hypot(pose.m00(), pose.m01()), color));
    }
}
