// Stand-in for the base entity renderer: extracts a render state, then submits draws from it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract S createRenderState();

    /** A new state filled from the entity for the given partial tick. */
    public final S createRenderState(T entity, float partialTicks) {
        S state = createRenderState();
        extractRenderState(entity, state, partialTicks);
        return state;
    }

    /**
     * Unlike the real renderer, position is not lerped and light stays full bright.
     */
    public void extractRenderState(T entity, S state, float partialTicks) {
        state.entityType = entity.getType();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTicks;
        state.isInvisible = entity.isInvisible();
    }

    /** Submits this frame's draws. The base renderer draws nothing of its own. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {}

    public float shadowRadius() {
        return shadowRadius;
    }
}
