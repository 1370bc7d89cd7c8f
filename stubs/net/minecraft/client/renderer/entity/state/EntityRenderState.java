// Stand-in for the per-frame snapshot an entity renderer draws from.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.entity.EntityType;

/** Copied from the entity by the renderer each frame, so drawing never reads the entity itself. */
public class EntityRenderState {
    public EntityType<?> entityType;
    public double x;
    public double y;
    public double z;
    /** The entity's age in ticks plus the partial tick being drawn. */
    public float ageInTicks;
    public boolean isInvisible;
    public int lightCoords = LightTexture.FULL_BRIGHT;
}
