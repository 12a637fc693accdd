// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.eventbus;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * A working event bus. A listener added without its event class is a lambda whose parameter type
 * cannot be read by reflection: it is offered each event, and the ClassCastException its own
 * (hidden) cast throws for another event class marks that class as not wanted by it.
 */
public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> consumer,
                            Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, null, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        addListener(priority, receiveCancelled, null, consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(priority, receiveCancelled, eventType, (Consumer<Event>) consumer, ConcurrentHashMap.newKeySet()));
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority priority : EventPriority.values()) {
            for (Listener l : listeners) {
                if (l.priority != priority || (event.isCanceled() && !l.receiveCancelled)) continue;
                if (l.type != null ? !l.type.isInstance(event) : l.rejected.contains(event.getClass())) continue;
                try {
                    l.consumer.accept(event);
                } catch (ClassCastException e) {
                    // Thrown by the lambda's own parameter cast: the top visible frame is this method.
                    StackTraceElement[] trace = e.getStackTrace();
                    if (l.type != null || trace.length > 0 && !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
                    l.rejected.add(event.getClass());
                }
            }
        }
        return event.isCanceled();
    }
}
