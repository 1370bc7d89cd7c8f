// Stand-in for the renderer's transform stack: scale and translation only, written from the mod's callers.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A stack of poses, each a per-axis scale and a translation. Rotations are not modelled: the
 * stand-in draws nothing on screen, it only reports where and how large each part would be.
 */
public class PoseStack {

    /** One transform: a point p is drawn at {@code translation + scale * p}. */
    public static final class Pose {
        private double x, y, z;
        private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;

        private Pose copy() {
            Pose copy = new Pose();
            copy.x = x;
            copy.y = y;
            copy.z = z;
            copy.scaleX = scaleX;
            copy.scaleY = scaleY;
            copy.scaleZ = scaleZ;
            return copy;
        }

        public double x() {
            return x;
        }

        public double y() {
            return y;
        }

        public double z() {
            return z;
        }

        public float scaleX() {
            return scaleX;
        }

        public float scaleY() {
            return scaleY;
        }

        public float scaleZ() {
            return scaleZ;
        }
    }

    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose());
    }

    public void pushPose() {
        poses.push(poses.peek().copy());
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.pop();
    }

    /** Moves the origin by the given amount, measured in the current (scaled) pose. */
    public void translate(double x, double y, double z) {
        Pose pose = poses.peek();
        pose.x += pose.scaleX * x;
        pose.y += pose.scaleY * y;
        pose.z += pose.scaleZ * z;
    }

    /**
     * Only the scale factors change here; the real PoseStack also adjusts each pose's normal
     * matrix.
     */
    public void scale(float x, float y, float z) {
        Pose pose = poses.peek();
        pose.scaleX *= x;
        pose.scaleY *= y;
        pose.scaleZ *= z;
    }

    public Pose last() {
        return poses.peek();
    }

    /** True when every push has been popped. */
    public boolean isEmpty() {
        return poses.size() == 1;
    }
}
