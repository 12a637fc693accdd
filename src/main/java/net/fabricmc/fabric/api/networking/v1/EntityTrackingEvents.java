/*
 * Relays Forge's start-tracking post to a Fabric-style callback list, but only when the tracking
 * entity is a server player. The argument order is flipped relative to the Forge getters: the
 * tracked target goes first and the player second.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Adapts Fabric's {@code EntityTrackingEvents.START_TRACKING} to Forge's {@link PlayerEvent.StartTracking}.
 */
public final class EntityTrackingEvents {
    private EntityTrackingEvents() {
    }

    /**
     * Runs every callback, in registration order, when a player starts to see an entity.
     */
    public static final Event<StartTracking> START_TRACKING = EventFactory.createArrayBacked(
            StartTracking.class,
            callbacks -> (tracked, player) -> {
                for (StartTracking callback : callbacks) {
                    callback.onStartTracking(tracked, player);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.StartTracking event) -> {
            // Posts whose entity is not a ServerPlayer are dropped without calling any callback,
            // so callbacks only ever receive server players.
            if (event.getEntity() instanceof ServerPlayer player) {
                // getTarget() is the tracked entity and getEntity() the player who starts seeing
                // it.
                START_TRACKING.invoker().onStartTracking(event.getTarget(), player);
            }
        });
    }

    @FunctionalInterface
    public interface StartTracking {
        void onStartTracking(Entity tracked, ServerPlayer player);
    }
}
