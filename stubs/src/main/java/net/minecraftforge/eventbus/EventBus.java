// Stand-in for the mod loader's class, not the real one.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

public class EventBus {
    private record Listener(EventPriority priority, Class<?> type, Consumer<Event> call) { }

    private final List<Listener> listeners = new ArrayList<>();

    public <T extends Event> void addListener(Consumer<T> listener) { addListener(EventPriority.NORMAL, listener); }

    /** The event type is read off the listener itself. */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot tell the event type of " + listener);
        listeners.add(new Listener(priority, type, (Consumer<Event>) listener));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Host: calls each listener of the event's type, highest priority first; true if it ends cancelled. */
    public boolean post(Event event) {
        for (Listener l : List.copyOf(listeners)) if (l.type().isInstance(event)) l.call().accept(event);
        return event.isCanceled();
    }
}
