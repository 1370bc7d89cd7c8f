// Stand-in for Minecraft's math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float wrapDegrees(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) {
            d -= 360.0F;
        }
        if (d < -180.0F) {
            d += 360.0F;
        }
        return d;
    }

    /** Turns {@code from} toward {@code to} by at most {@code max} degrees. */
    public static float approachDegrees(float from, float to, float max) {
        float delta = wrapDegrees(to - from);
        return from + Math.max(-max, Math.min(max, delta));
    }
}
