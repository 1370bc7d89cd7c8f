// Stand-in for the registry event the loader fires once per registry on each mod's bus group.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record RegisterEvent(ResourceKey<? extends Registry<?>> getRegistryKey, Registry<?> registry) {
    public static EventBus<RegisterEvent> getBus(BusGroup group) {
        return group.getBus(RegisterEvent.class);
    }
}
