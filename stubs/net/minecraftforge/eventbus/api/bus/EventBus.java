// Stand-in for an EventBus 7 bus of one event type: listeners in the order added.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class EventBus<E> {
    private final List<Consumer<E>> listeners = new ArrayList<>();

    public static <E> EventBus<E> create(Class<E> eventType) {
        return new EventBus<>();
    }

    public void addListener(Consumer<E> listener) {
        listeners.add(listener);
    }

    public void post(E event) {
        for (Consumer<E> listener : List.copyOf(listeners)) {
            listener.accept(event);
        }
    }
}
