// Stand-in for the renderer that draws a thrown projectile as its item's sprite.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.ThrownItemRenderState;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;

public class ThrownItemRenderer<T extends ThrowableItemProjectile> extends EntityRenderer<T, ThrownItemRenderState> {
    private final float scale;
    private final boolean fullBright;

    /** {@code scale} resizes the sprite; {@code fullBright} draws it lit whatever the world light. */
    public ThrownItemRenderer(EntityRendererProvider.Context context, float scale, boolean fullBright) {
        super(context);
        this.scale = scale;
        this.fullBright = fullBright;
    }

    @Override
    public ThrownItemRenderState createRenderState() {
        return new ThrownItemRenderState();
    }

    @Override
    public void extractRenderState(T entity, ThrownItemRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.item = entity.getItem().copy();
    }

    @Override
    public void submit(ThrownItemRenderState state, PoseStack poseStack, SubmitNodeCollector collector) {
        if (state.isInvisible || state.item.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Only scales the sprite; Minecraft's renderer also turns it to face the camera, so the
        // drawn pose here lacks that rotation.
        poseStack.scale(scale, scale, scale);
        collector.submitItem(state.item, poseStack, fullBright ? LightTexture.FULL_BRIGHT : state.lightCoords);
        poseStack.popPose();
        super.submit(state, poseStack, collector);
    }
}
