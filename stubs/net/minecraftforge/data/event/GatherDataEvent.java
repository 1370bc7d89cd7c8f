// Stand-in for the data generation event fired on a mod's bus group.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class GatherDataEvent {
    private final DataGenerator generator;

    public GatherDataEvent(DataGenerator generator) {
        this.generator = generator;
    }

    public static EventBus<GatherDataEvent> getBus(BusGroup group) {
        return group.getBus(GatherDataEvent.class);
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    /**
     * Always true here; Forge reports whether client and server data were requested.
     */
    public boolean includeClient() {
        return true;
    }

    public boolean includeServer() {
        return true;
    }
}
