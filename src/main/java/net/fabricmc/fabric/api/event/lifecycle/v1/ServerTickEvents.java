package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Adapts Fabric's {@code ServerTickEvents.END_SERVER_TICK} to Forge's {@link TickEvent.ServerTickEvent}.
 */
public final class ServerTickEvents {
    private ServerTickEvents() {
    }

    /**
     * Runs every callback, in registration order, at the end of each server tick.
     */
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(
            EndTick.class,
            callbacks -> server -> {
                for (EndTick callback : callbacks) {
                    callback.onEndTick(server);
                }
            }
    );

    static {
        // Forge posts the event at both ends of the tick; only the END phase is passed on.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) {
                END_SERVER_TICK.invoker().onEndTick(event.getServer());
            }
        });
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
