// Stand-in for the collector that renderers submit their draws to: written from the mod's callers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

/**
 * Receives what a renderer wants drawn this frame. The pose stack is read at the time of the
 * call; the host decides what to do with each submission (the stand-in host prints it).
 */
public interface SubmitNodeCollector {

    /** A posed model drawn with the given render type; color is ARGB, -1 for untinted. */
    <S extends EntityRenderState> void submitModel(
            EntityModel<? super S> model,
            S state,
            PoseStack poseStack,
            RenderType renderType,
            int lightCoords,
            int color);

    /** An item drawn as a flat sprite at the current pose. */
    void submitItem(ItemStack stack, PoseStack poseStack, int lightCoords);
}
