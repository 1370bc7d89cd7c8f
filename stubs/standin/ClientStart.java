// Stand-in host's client start: fires the client registration events, builds the renderers and prints the frames of each mod entity.
package standin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velnolio.dirtcheapgolems.entity.AbstractCheapGolem;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The {@code client} start. Prints, per drawn frame, a header naming the renderer and its layers,
 * then one line per submitted draw:
 * {@code <entity> <frame> | <what> <render type or item> <texture> | scale <x> <y> <z> | offset <x> <y> <z>}.
 * Golems are drawn new, then with integrity 60 and 20 (their crack stage is shown in the frame).
 */
public final class ClientStart {

    /** Age given to every drawn entity, so time-based animation (bobbing) is away from zero. */
    private static final int AGE_TICKS = 20;

    private static boolean subscribed;

    private ClientStart() {}

    public static int run() {
        return run(System.out);
    }

    /** Returns 0 when every mod entity has a renderer and every drawn texture is in the resources. */
    public static synchronized int run(PrintStream out) {
        Host.boot();
        if (!subscribed) {
            subscribeClientListeners();
            subscribed = true;
        }
        var layerEvent = new EntityRenderersEvent.RegisterLayerDefinitions();
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.post(layerEvent);
        var rendererEvent = new EntityRenderersEvent.RegisterRenderers();
        EntityRenderersEvent.RegisterRenderers.BUS.post(rendererEvent);

        Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        layerEvent.definitions().forEach((location, definition) -> layers.put(location, definition.get()));
        var context = new EntityRendererProvider.Context(layers);
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
        rendererEvent.renderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        out.println("client: " + layers.size() + " model layers " + layers.keySet() + ", "
                + renderers.size() + " renderers");

        Printer printer = new Printer(out);
        for (Identifier id : BuiltInRegistries.ENTITY_TYPE.keySet().stream()
                .filter(id -> id.getNamespace().equals(Host.modId())).sorted().toList()) {
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(id);
            EntityRenderer<?, ?> renderer = renderers.get(type);
            if (renderer == null) {
                printer.problems.add("no renderer for " + id);
                continue;
            }
            Entity entity = type.create(Host.newLevel(), EntitySpawnReason.LOAD);
            entity.setPos(0.5, 64.0, 0.5);
            entity.tickCount = AGE_TICKS;
            if (entity instanceof AbstractCheapGolem golem) {
                printer.draw(id, "new " + golem.getCrackStage(), renderer, golem);
                golem.consumeIntegrity(40);
                printer.draw(id, "damaged " + golem.getCrackStage(), renderer, golem);
                golem.consumeIntegrity(40);
                printer.draw(id, "damaged " + golem.getCrackStage(), renderer, golem);
            } else {
                printer.draw(id, "new", renderer, entity);
            }
        }
        for (String problem : printer.problems) {
            out.println("FAILED: " + problem);
        }
        out.println("client: " + printer.frames + " frames, " + printer.problems.size() + " problems");
        return printer.problems.isEmpty() ? 0 : 1;
    }

    /** Adds each static {@code @SubscribeEvent} method of the mod's client subscribers to its event's BUS. */
    private static void subscribeClientListeners() {
        for (Class<?> cls : Host.modClasses()) {
            Mod.EventBusSubscriber subscriber = cls.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                continue;
            }
            for (Method method : cls.getDeclaredMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) {
                    if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                        throw new IllegalStateException(method + " must be static with one event parameter");
                    }
                    busOf(method.getParameterTypes()[0]).addListener(listener(method));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static EventBus<Object> busOf(Class<?> eventType) {
        try {
            return (EventBus<Object>) eventType.getField("BUS").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Event " + eventType.getName() + " has no static BUS", e);
        }
    }

    private static Consumer<Object> listener(Method method) {
        method.setAccessible(true);
        return event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The stand-in collector: prints each submitted draw and checks its texture is in the resources. */
    private static final class Printer implements SubmitNodeCollector {
        private final PrintStream out;
        private final List<String> problems = new ArrayList<>();
        private int frames;
        private String frame = "";

        Printer(PrintStream out) {
            this.out = out;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void draw(Identifier id, String label, EntityRenderer renderer, Entity entity) {
            frame = id + " " + label;
            String layerNames = renderer instanceof LivingEntityRenderer<?, ?, ?> living
                    ? living.layers().stream().map(ClientStart::name).toList().toString()
                    : "[]";
            out.println(frame + ": " + name(renderer) + ", layers " + layerNames);
            EntityRenderState state = renderer.createRenderState(entity, 0.0F);
            PoseStack poseStack = new PoseStack();
            renderer.submit(state, poseStack, this);
            if (!poseStack.isEmpty()) {
                problems.add(frame + ": pose stack left unbalanced");
            }
            frames++;
        }

        @Override
        public <S extends EntityRenderState> void submitModel(
                EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                int lightCoords, int color) {
            Identifier texture = renderType.texture();
            print("model " + renderType.name() + " " + texture, poseStack);
            String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
            if (ClientStart.class.getClassLoader().getResource(path) == null) {
                problems.add(frame + ": texture " + texture + " not found (" + path + ")");
            }
        }

        @Override
        public void submitItem(ItemStack stack, PoseStack poseStack, int lightCoords) {
            print("item " + BuiltInRegistries.ITEM.getKey(stack.getItem()), poseStack);
        }

        private void print(String what, PoseStack poseStack) {
            PoseStack.Pose pose = poseStack.last();
            out.println(String.format(Locale.ROOT, "  %s | %s | scale %.2f %.2f %.2f | offset %.3f %.3f %.3f",
                    frame, what, pose.scaleX(), pose.scaleY(), pose.scaleZ(), pose.x(), pose.y(), pose.z()));
        }
    }

    /** A class's simple name; an anonymous class goes by the class it extends. */
    private static String name(Object object) {
        Class<?> cls = object.getClass();
        while (cls.isAnonymousClass()) {
            cls = cls.getSuperclass();
        }
        return cls.getSimpleName();
    }
}
