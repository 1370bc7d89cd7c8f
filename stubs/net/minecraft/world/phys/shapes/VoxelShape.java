// Stand-in for Minecraft's block shape: one box in block-local coordinates, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    public static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));

    private final AABB box;

    private VoxelShape(AABB box) {
        this.box = box;
    }

    public static VoxelShape box(double height) {
        return new VoxelShape(new AABB(0, 0, 0, 1, height, 1));
    }

    public boolean isEmpty() {
        return box == null;
    }

    public AABB bounds() {
        // Null for the empty shape, where Minecraft throws UnsupportedOperationException.
        return box;
    }

    public double max(Direction.Axis axis) {
        if (box == null) {
            return Double.NEGATIVE_INFINITY;
        }
        return switch (axis) {
            case X -> box.maxX;
            case Y -> box.maxY;
            case Z -> box.maxZ;
        };
    }
}
