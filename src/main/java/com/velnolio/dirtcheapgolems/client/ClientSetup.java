/*
 * Client-side wiring that tells the game how to draw each golem and projectile. One shared model
 * layer is registered first. Each golem type then gets a CheapGolemRenderer over its own texture,
 * and any per-type tweak is applied before the renderer is returned.
 */
package com.velnolio.dirtcheapgolems.client;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.entity.BasaltGolem;
import com.velnolio.dirtcheapgolems.entity.EndStoneGolem;
import com.velnolio.dirtcheapgolems.entity.NetherrackGolem;
import com.velnolio.dirtcheapgolems.registry.ModEntities;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only registration of renderers and custom mob model layers. */
@Mod.EventBusSubscriber(modid = DirtCheapGolems.MOD_ID, value = Dist.CLIENT)
public final class ClientSetup {

    private ClientSetup() {}

    /**
     * The definition must be registered under CheapGolemModel.LAYER because every
     * CheapGolemRenderer bakes that same layer in its constructor, so all six golems share one
     * model geometry.
     */
    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(CheapGolemModel.LAYER, CheapGolemModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.DIRT_GOLEM.get(),
                ctx -> new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("dirt_golem")));
        event.registerEntityRenderer(ModEntities.SAND_GOLEM.get(),
                ctx -> new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("sand_golem")));
        event.registerEntityRenderer(ModEntities.NETHERRACK_GOLEM.get(), ctx -> {
            CheapGolemRenderer<NetherrackGolem> renderer =
                    new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("netherrack_golem"));
            // The glow texture is drawn with the eyes render type, so it shows unlit on top of the
            // base texture.
            renderer.addEmissiveLayer(CheapGolemRenderer.texture("netherrack_golem_glow"));
            return renderer;
        });
        event.registerEntityRenderer(ModEntities.END_STONE_GOLEM.get(), ctx -> {
            CheapGolemRenderer<EndStoneGolem> renderer =
                    new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("end_stone_golem"));
            // Bobbing shifts the model by sin(ageInTicks * 0.1) * 0.1, so it rises and falls at
            // most 0.1 blocks over a cycle of about 63 ticks.
            renderer.enableBobbing();
            return renderer;
        });
        event.registerEntityRenderer(ModEntities.GRAVEL_GOLEM.get(),
                ctx -> new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("gravel_golem")));
        event.registerEntityRenderer(ModEntities.BASALT_GOLEM.get(), ctx -> {
            CheapGolemRenderer<BasaltGolem> renderer =
                    new CheapGolemRenderer<>(ctx, CheapGolemRenderer.texture("basalt_golem"));
            // This is applied after the base scale, so each axis grows by 30%.
            renderer.setScale(1.3F);
            return renderer;
        });
        // Both projectiles draw as their item sprite at half size, with the full-bright flag off.
        event.registerEntityRenderer(ModEntities.FLINT_SHARD.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 0.5F, false));
        event.registerEntityRenderer(ModEntities.SAND_BLAST.get(),
                ctx -> new ThrownItemRenderer<>(ctx, 0.5F, false));
    }
}
