// Stand-in for Forge's client events that collect model layers and entity renderers.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;

/** Fired by the host on each event's {@code BUS}; the host then reads back what was registered. */
public final class EntityRenderersEvent {

    private EntityRenderersEvent() {}

    /** Fired first: every model layer a renderer will bake. */
    public static final class RegisterLayerDefinitions {
        public static final EventBus<RegisterLayerDefinitions> BUS = EventBus.create(RegisterLayerDefinitions.class);

        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            definitions.put(layer, definition);
        }

        public Map<ModelLayerLocation, Supplier<LayerDefinition>> definitions() {
            return Collections.unmodifiableMap(definitions);
        }
    }

    /** Fired after the layers: one renderer factory per entity type. */
    public static final class RegisterRenderers {
        public static final EventBus<RegisterRenderers> BUS = EventBus.create(RegisterRenderers.class);

        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(
                EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            renderers.put(entityType, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> renderers() {
            return Collections.unmodifiableMap(renderers);
        }
    }
}
