// Stand-in for a layer drawn over a living entity's model, written from the mod's callers.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    public RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(
            PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot, float xRot);

    /**
     * Draws the already posed model again with another cut-out texture, tinted by an ARGB color
     * (-1 for none). {@code order} ranks draws of one frame; the stand-in keeps submission order.
     */
    protected static <S extends EntityRenderState> void renderColoredCutoutModel(
            EntityModel<S> model,
            Identifier texture,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            int lightCoords,
            S state,
            int color,
            int order) {
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutout(texture), lightCoords, color);
    }
}
