package com.velnolio.dirtcheapgolems.client;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;
import com.velnolio.dirtcheapgolems.entity.CrackStage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/**
 * Renderer shared by every cheap golem, using the layer definition {@link CheapGolemModel#LAYER}.
 * The damage crack layer is always added; scale, bobbing and an emissive layer are opt-in.
 */
public class CheapGolemRenderer<T extends AbstractCheapGolem>
        extends MobRenderer<T, CheapGolemRenderState, CheapGolemModel> {

    private final Identifier texture;
    private boolean bobbing;
    /**
     * Multiplies on top of the vanilla scale; 1.0 leaves the model at its baked size.
     */
    private float scale = 1.0F;

    public CheapGolemRenderer(EntityRendererProvider.Context context, Identifier texture) {
        // The 0.4 is the shadow radius passed to MobRenderer.
        super(context, new CheapGolemModel(context.bakeLayer(CheapGolemModel.LAYER)), 0.4F);
        this.texture = texture;
        this.addLayer(new CrackLayer(this));
    }

    /** Adds an unlit glow layer drawn from a separate emissive texture (e.g. the Netherrack Golem's). */
    public void addEmissiveLayer(Identifier glowTexture) {
        // Built once here so every frame reuses the same render type instead of creating one per
        // draw.
        var eyes = RenderTypes.eyes(glowTexture);
        this.addLayer(new EyesLayer<CheapGolemRenderState, CheapGolemModel>(this) {
            @Override
            public RenderType renderType() {
                return eyes;
            }
        });
    }

    /** Gives the golem a gentle vertical bob (used by the End Stone Golem). */
    public void enableBobbing() {
        this.bobbing = true;
    }

    /** Scales the golem model uniformly (used by the Basalt Golem). */
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void scale(CheapGolemRenderState state, PoseStack poseStack) {
        // The parent transform goes first so this factor stacks on whatever scale the entity
        // already applies.
        super.scale(state, poseStack);
        poseStack.scale(scale, scale, scale);
    }

    @Override
    protected void setupRotations(CheapGolemRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        super.setupRotations(state, poseStack, bodyRot, entityScale);
        if (bobbing) {
            // Offset is sin(ageInTicks * 0.1) * 0.1, so the golem moves within 0.1 blocks up or
            // down over a cycle of about 63 ticks.
            poseStack.translate(0.0, Math.sin(state.ageInTicks * 0.1F) * 0.1F, 0.0);
        }
    }

    /**
     * Draws the damage-crack overlay in a separate texture pass while the golem is visible and its
     * crack stage is not NONE.
     */
    static class CrackLayer extends RenderLayer<CheapGolemRenderState, CheapGolemModel> {

        private static final Identifier CRACKS_LOW = texture("cracks_low");
        private static final Identifier CRACKS_HIGH = texture("cracks_high");

        CrackLayer(RenderLayerParent<CheapGolemRenderState, CheapGolemModel> renderer) {
            super(renderer);
        }

        @Override
        public void submit(
                PoseStack poseStack,
                SubmitNodeCollector collector,
                int lightCoords,
                CheapGolemRenderState state,
                float yRot,
                float xRot) {
            // Skipping invisible golems keeps the cracks from floating on their own when the body
            // is hidden.
            if (state.isInvisible || state.crackStage == CrackStage.NONE) {
                return;
            }
            // Any stage other than LOW, such as higher ones, falls through to the high-crack
            // texture.
            Identifier cracks = state.crackStage == CrackStage.LOW ? CRACKS_LOW : CRACKS_HIGH;
            // Colour -1 keeps the texture untinted.
            renderColoredCutoutModel(
                    this.getParentModel(), cracks, poseStack, collector, lightCoords, state, -1, 1);
        }
    }

    public static Identifier texture(String name) {
        // Example: "dirt_golem" becomes dirtcheapgolems:textures/entity/dirt_golem.png.
        return Identifier.fromNamespaceAndPath(DirtCheapGolems.MOD_ID, "textures/entity/" + name + ".png");
    }

    @Override
    public Identifier getTextureLocation(CheapGolemRenderState state) {
        return this.texture;
    }

    @Override
    public CheapGolemRenderState createRenderState() {
        return new CheapGolemRenderState();
    }

    @Override
    public void extractRenderState(T entity, CheapGolemRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Copies the stage into the render state each frame because layers only see the state, not
        // the entity.
        state.crackStage = entity.getCrackStage();
    }
}
