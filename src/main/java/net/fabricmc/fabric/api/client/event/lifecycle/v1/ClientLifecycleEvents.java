package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Fabric's {@code ClientLifecycleEvents.CLIENT_STARTED}. Forge has no matching event, so it fires
 * on the first END client tick with no loading overlay, i.e. after the first resource load.
 * Client only.
 */
public final class ClientLifecycleEvents {
    private ClientLifecycleEvents() {
    }

    /**
     * Runs every callback, in registration order, once per client run.
     */
    public static final Event<ClientStarted> CLIENT_STARTED = EventFactory.createArrayBacked(
            ClientStarted.class,
            callbacks -> client -> {
                for (ClientStarted callback : callbacks) {
                    callback.onClientStarted(client);
                }
            }
    );

    /** Set on the client thread when the event has fired. */
    private static boolean started;

    static {
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (started || event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft client = Minecraft.m_91087_();
            // The overlay is the resource-loading screen; wait until it is gone.
            if (client.m_91265_() == null) {
                started = true;
                CLIENT_STARTED.invoker().onClientStarted(client);
            }
        });
    }

    @FunctionalInterface
    public interface ClientStarted {
        void onClientStarted(Minecraft client);
    }
}
