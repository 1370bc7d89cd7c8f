// Stand-in for the builder of a model part's boxes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

/** Boxes in pixels; each takes the texture offset set by the last {@link #texOffs}. */
public final class CubeListBuilder {
    private final List<ModelPart.Cube> cubes = new ArrayList<>();
    private int u;
    private int v;

    private CubeListBuilder() {}

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float minX, float minY, float minZ, float width, float height, float depth) {
        cubes.add(new ModelPart.Cube(u, v, minX, minY, minZ, width, height, depth));
        return this;
    }

    List<ModelPart.Cube> cubes() {
        return cubes;
    }
}
