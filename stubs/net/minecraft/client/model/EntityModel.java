// Stand-in for an entity model: a baked part tree posed from a render state each frame.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /** Poses the parts for this frame. The default puts every part back to its baked pose. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
