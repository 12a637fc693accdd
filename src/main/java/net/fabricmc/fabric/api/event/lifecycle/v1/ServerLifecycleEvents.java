/*
 * Bridges two Forge server lifecycle posts to Fabric-style callback lists. The static block
 * subscribes once to the Forge bus when the class is initialised, and each later post becomes one
 * call of the matching Event's invoker with the event's server. Each callback list runs in
 * registration order.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * Adapts Fabric's {@code ServerLifecycleEvents} to Forge's {@link ServerStartedEvent} and
 * {@link ServerStoppingEvent}.
 */
public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {
    }

    /**
     * Runs every callback, in registration order, once the server has started.
     */
    public static final Event<ServerStarted> SERVER_STARTED = EventFactory.createArrayBacked(
            ServerStarted.class,
            callbacks -> server -> {
                // An exception thrown by one callback propagates out of the loop, so the callbacks
                // after it are not run for that post.
                for (ServerStarted callback : callbacks) {
                    callback.onServerStarted(server);
                }
            }
    );

    /**
     * Runs every callback, in registration order, when the server begins to stop.
     */
    public static final Event<ServerStopping> SERVER_STOPPING = EventFactory.createArrayBacked(
            ServerStopping.class,
            callbacks -> server -> {
                for (ServerStopping callback : callbacks) {
                    callback.onServerStopping(server);
                }
            }
    );

    static {
        // invoker() is read inside each listener at post time, not once at subscription, so
        // callbacks registered after class initialisation are still called on later posts.
        MinecraftForge.EVENT_BUS.addListener((ServerStartedEvent event) -> SERVER_STARTED.invoker().onServerStarted(event.getServer()));
        MinecraftForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> SERVER_STOPPING.invoker().onServerStopping(event.getServer()));
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
