// Stand-in for a render type: a named way of drawing one texture.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** How a submission is drawn ({@link #name()}) and from which texture. Built by {@link RenderTypes}. */
public final class RenderType {
    private final String name;
    private final Identifier texture;

    RenderType(String name, Identifier texture) {
        this.name = name;
        this.texture = texture;
    }

    public String name() {
        return name;
    }

    public Identifier texture() {
        return texture;
    }

    @Override
    public String toString() {
        return name + "(" + texture + ")";
    }
}
