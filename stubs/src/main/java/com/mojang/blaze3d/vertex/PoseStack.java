// Stand-in for Blaze3D's PoseStack (com.mojang.blaze3d.vertex): a stack of transform matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/**
 * Entries hold only a Matrix4f, unlike the game's PoseStack, whose entries also keep a normal
 * matrix.
 */
public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    public void pushPose() {
        stack.push(new Matrix4f(stack.peek()));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(double x, double y, double z) {
        stack.peek().translate((float) x, (float) y, (float) z);
    }

    /** The current transform. */
    public Matrix4f pose() {
        return stack.peek();
    }
}
