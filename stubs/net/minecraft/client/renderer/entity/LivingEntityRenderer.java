// Stand-in for the living entity renderer: one model, its texture, and layers drawn after it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {

    protected final M model;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    /** The layers in drawing order. */
    public List<RenderLayer<S, M>> layers() {
        return Collections.unmodifiableList(layers);
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Takes the entity yaw unlerped; the real renderer uses the lerped body yaw.
        state.bodyRot = entity.getYRot();
        state.yRot = entity.yHeadRot - state.bodyRot;
        state.xRot = entity.getXRot();
    }

    /**
     * Draws the model, then each layer, in one pose: rotations first, then scale. The stand-in
     * pose stack has no rotation, so rotation hooks can only translate.
     */
    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        // Unlike the real renderer, the model is not flipped upside down and shifted before
        // drawing.
        poseStack.pushPose();
        setupRotations(state, poseStack, state.bodyRot, 1.0F);
        scale(state, poseStack);
        model.setupAnim(state);
        RenderType renderType = getRenderType(state);
        if (renderType != null) {
            collector.submitModel(model, state, poseStack, renderType, state.lightCoords, -1);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
        super.submit(state, poseStack, collector);
    }

    /** The body's render type, or null when the body is not drawn (an invisible entity). */
    protected @Nullable RenderType getRenderType(S state) {
        return state.isInvisible ? null : RenderTypes.entityCutout(getTextureLocation(state));
    }

    /** Hook for turning the model; nothing by default. */
    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float entityScale) {}

    /** Hook for resizing the model; nothing by default. */
    protected void scale(S state, PoseStack poseStack) {}
}
