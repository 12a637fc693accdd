package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Adapts Fabric's {@code ClientPlayConnectionEvents.DISCONNECT} to Forge's
 * {@link ClientPlayerNetworkEvent.LoggingOut}. Client only.
 */
public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {
    }

    /**
     * Runs every callback, in registration order, when the client leaves a world.
     */
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(
            Disconnect.class,
            callbacks -> (handler, client) -> {
                for (Disconnect callback : callbacks) {
                    callback.onPlayDisconnect(handler, client);
                }
            }
    );

    static {
        // Forge also posts LoggingOut when no connection exists (e.g. a failed login), so the
        // handler may be null.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> {
            Minecraft client = Minecraft.m_91087_();
            DISCONNECT.invoker().onPlayDisconnect(client.m_91403_(), client);
        });
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener handler, Minecraft client);
    }
}
