package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

/**
 * An array-backed callback list. {@link #invoker()} is built by the factory from the listeners
 * registered so far, and is rebuilt on each {@link #register}.
 */
public final class Event<T> {
    private final Function<T[], T> invokerFactory;
    private T[] listeners;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.invokerFactory = invokerFactory;
        this.listeners = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(listeners);
    }

    /**
     * Calls every listener, in registration order, as the factory's lambda combines them.
     */
    public T invoker() {
        return invoker;
    }

    /**
     * Appends the listener. Invokers handed out before keep their old array, which is never
     * changed.
     */
    public synchronized void register(T listener) {
        Objects.requireNonNull(listener, "listener");
        T[] next = Arrays.copyOf(listeners, listeners.length + 1);
        next[listeners.length] = listener;
        listeners = next;
        invoker = invokerFactory.apply(next);
    }
}
