// Stand-in for a baked model part: boxes, named children and a pose the model changes each frame.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {

    /** A box in pixels relative to the part's pivot, with its texture offset. */
    public record Cube(int u, int v, float minX, float minY, float minZ, float width, float height, float depth) {}

    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = Map.copyOf(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public List<Cube> cubes() {
        return cubes;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
        loadPose(pose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    /** Puts this part and all its children back to their baked poses. */
    public void resetPose() {
        loadPose(initialPose);
        visible = true;
        children.values().forEach(ModelPart::resetPose);
    }

    /** Boxes in this part and all its children. */
    public int countCubes() {
        int count = cubes.size();
        for (ModelPart child : children.values()) {
            count += child.countCubes();
        }
        return count;
    }
}
