// Stand-in for the factory that builds an entity renderer once the model layers are known.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {

    EntityRenderer<T, ?> create(Context context);

    /** What a renderer may use while it is built: the registered model layers. */
    final class Context {
        private final Map<ModelLayerLocation, LayerDefinition> layers;

        public Context(Map<ModelLayerLocation, LayerDefinition> layers) {
            this.layers = Map.copyOf(layers);
        }

        /** Bakes a fresh part tree of a registered layer; an unregistered layer is an error. */
        public ModelPart bakeLayer(ModelLayerLocation location) {
            LayerDefinition definition = layers.get(location);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            return definition.bakeRoot();
        }
    }
}
