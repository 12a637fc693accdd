package net.fabricmc.fabric.api.event;

import java.util.function.Function;

/**
 * Creates {@link Event}s.
 */
public final class EventFactory {
    private EventFactory() {
    }

    /**
     * The factory gets the listener array (empty at first) and returns one callback that runs
     * them.
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
