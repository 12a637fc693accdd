package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * Adapts Fabric's {@code ClientTickEvents.END_CLIENT_TICK} to Forge's {@link TickEvent.ClientTickEvent}.
 * Client only.
 */
public final class ClientTickEvents {
    private ClientTickEvents() {
    }

    /**
     * Runs every callback, in registration order, at the end of each client tick.
     */
    public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(
            EndTick.class,
            callbacks -> client -> {
                for (EndTick callback : callbacks) {
                    callback.onEndTick(client);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            if (event.phase == TickEvent.Phase.END) {
                END_CLIENT_TICK.invoker().onEndTick(Minecraft.m_91087_());
            }
        });
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
