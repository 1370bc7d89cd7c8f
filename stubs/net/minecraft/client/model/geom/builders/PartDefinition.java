// Stand-in for an unbaked model part: its boxes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final List<ModelPart.Cube> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<ModelPart.Cube> cubes, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) {
        return children.get(name);
    }

    /**
     * Bakes the tree. Each box's unwrapped faces take {@code 2 * (depth + width)} by
     * {@code depth + height} pixels from its texture offset, and must lie inside the texture.
     */
    public ModelPart bake(int textureWidth, int textureHeight) {
        // The real bake does not check boxes against the texture size; this stub throws.
        for (ModelPart.Cube cube : cubes) {
            float right = cube.u() + 2 * (cube.depth() + cube.width());
            float bottom = cube.v() + cube.depth() + cube.height();
            if (cube.u() < 0 || cube.v() < 0 || right > textureWidth || bottom > textureHeight) {
                throw new IllegalStateException("Box " + cube + " does not fit a "
                        + textureWidth + "x" + textureHeight + " texture");
            }
        }
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(textureWidth, textureHeight)));
        ModelPart part = new ModelPart(cubes, baked);
        part.setInitialPose(pose);
        return part;
    }
}
