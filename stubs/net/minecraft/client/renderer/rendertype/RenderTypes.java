// Stand-in for the render type factory: only the types the mod and the stand-in renderers use.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {

    private RenderTypes() {}

    /** Opaque entity texture with cut-out (fully transparent) pixels, lit by the world. */
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    /** Additive, unlit texture: its painted pixels glow even in the dark. */
    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }
}
