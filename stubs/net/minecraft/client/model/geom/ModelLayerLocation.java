// Stand-in for the key of a registered model layer.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/** Names one layer ({@code "main"}, ...) of one model; printed as {@code ns:path#layer}. */
public record ModelLayerLocation(Identifier model, String layer) {
    @Override
    public String toString() {
        return model + "#" + layer;
    }
}
