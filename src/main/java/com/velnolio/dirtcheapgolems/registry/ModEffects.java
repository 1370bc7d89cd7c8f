/*
 * Registers the sand-in-eyes mob effect through a deferred register and exposes it as a Holder,
 * the form that effect instances take.
 */
package com.velnolio.dirtcheapgolems.registry;

import com.velnolio.dirtcheapgolems.DirtCheapGolems;
import com.velnolio.dirtcheapgolems.effect.SandInEyesEffect;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Mob effects. */
public final class ModEffects {

    private static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, DirtCheapGolems.MOD_ID);

    /** Sand-in-eyes (see {@code SandInEyesEffect}). */
    public static final RegistryObject<MobEffect> SAND_IN_EYES =
            EFFECTS.register("sand_in_eyes", SandInEyesEffect::new);

    private ModEffects() {}

    /**
     * getHolder is an Optional that stays empty until the effect is registered, so calling this
     * too early throws from orElseThrow.
     */
    public static Holder<MobEffect> sandInEyes() {
        return SAND_IN_EYES.getHolder().orElseThrow();
    }

    /**
     * Attaches the deferred register to the mod bus, which has to happen before sandInEyes is
     * used.
     */
    public static void register(BusGroup modBusGroup) {
        EFFECTS.register(modBusGroup);
    }
}
