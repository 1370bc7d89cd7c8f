// Stand-in for an EventBus 7 bus group: one bus per event type, such as a mod's own buses.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    public BusGroup(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <E> EventBus<E> getBus(Class<E> eventType) {
        return (EventBus<E>) buses.computeIfAbsent(eventType, EventBus::create);
    }

    @Override
    public String toString() {
        return "BusGroup{" + name + "}";
    }
}
