/*
 * Turns Forge's login and logout posts for server players into calls of two Fabric-style callback
 * lists. Both listeners pass the player's f_8906_ field as the connection handler and m_20194_()
 * as the server, so callbacks get the handler rather than the player itself. Only JOIN also
 * receives a PacketSender. Posts for any entity that is not a ServerPlayer are ignored.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Adapts Fabric's {@code ServerPlayConnectionEvents} to Forge's {@link PlayerEvent.PlayerLoggedInEvent}
 * and {@link PlayerEvent.PlayerLoggedOutEvent}.
 */
public final class ServerPlayConnectionEvents {
    private ServerPlayConnectionEvents() {
    }

    /**
     * Runs every callback, in registration order, once a player has joined and can receive packets.
     */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(
            Join.class,
            callbacks -> (handler, sender, server) -> {
                for (Join callback : callbacks) {
                    callback.onPlayReady(handler, sender, server);
                }
            }
    );

    /**
     * Runs every callback, in registration order, when a player leaves.
     */
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(
            Disconnect.class,
            callbacks -> (handler, server) -> {
                for (Disconnect callback : callbacks) {
                    callback.onPlayDisconnect(handler, server);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                // A fresh PacketSender is built for each login and shared by every JOIN callback
                // of that one post; nothing in this class keeps it afterwards.
                JOIN.invoker().onPlayReady(player.f_8906_, new PacketSender(), player.m_20194_());
            }
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                // Logout passes only the handler and the server, so a DISCONNECT callback that
                // wants to send something has no sender.
                DISCONNECT.invoker().onPlayDisconnect(player.f_8906_, player.m_20194_());
            }
        });
    }

    @FunctionalInterface
    public interface Join {
        void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server);
    }

    @FunctionalInterface
    public interface Disconnect {
        void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server);
    }
}
