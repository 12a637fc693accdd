package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Adapts Fabric's {@code ServerPlayerEvents} to Forge's {@link PlayerEvent.Clone},
 * {@link PlayerEvent.PlayerRespawnEvent} and {@link LivingDeathEvent}.
 */
public final class ServerPlayerEvents {
    private ServerPlayerEvents() {
    }

    /**
     * Runs every callback, in registration order, while the new player copies the old one.
     */
    public static final Event<CopyFrom> COPY_FROM = EventFactory.createArrayBacked(
            CopyFrom.class,
            callbacks -> (oldPlayer, newPlayer, alive) -> {
                for (CopyFrom callback : callbacks) {
                    callback.copyFromPlayer(oldPlayer, newPlayer, alive);
                }
            }
    );

    /**
     * Runs every callback, in registration order, once the new player is in its level.
     */
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(
            AfterRespawn.class,
            callbacks -> (oldPlayer, newPlayer, alive) -> {
                for (AfterRespawn callback : callbacks) {
                    callback.afterRespawn(oldPlayer, newPlayer, alive);
                }
            }
    );

    /**
     * The first callback returning false stops the rest and prevents the death. With no callbacks
     * the invoker returns true.
     */
    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(
            AllowDeath.class,
            callbacks -> (player, source, amount) -> {
                for (AllowDeath callback : callbacks) {
                    if (!callback.allowDeath(player, source, amount)) {
                        return false;
                    }
                }
                return true;
            }
    );

    /** The players of the last Clone, which Forge posts just before the respawn event. */
    private static ServerPlayer cloneOld;
    private static ServerPlayer cloneNew;

    static {
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.Clone event) -> {
            if (event.getOriginal() instanceof ServerPlayer oldPlayer && event.getEntity() instanceof ServerPlayer newPlayer) {
                cloneOld = oldPlayer;
                cloneNew = newPlayer;
                // A clone after a death copies only what survives death; an End exit copies all.
                COPY_FROM.invoker().copyFromPlayer(oldPlayer, newPlayer, !event.isWasDeath());
            }
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerRespawnEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer newPlayer) {
                ServerPlayer oldPlayer = cloneNew == newPlayer ? cloneOld : newPlayer;
                cloneOld = null;
                cloneNew = null;
                AFTER_RESPAWN.invoker().afterRespawn(oldPlayer, newPlayer, event.isEndConquered());
            }
        });
        // The amount is not known at this point and is passed as 0. A denial cancels the death;
        // the callbacks restore health themselves.
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player && !ALLOW_DEATH.invoker().allowDeath(player, event.getSource(), 0.0F)) {
                event.setCanceled(true);
            }
        });
    }

    @FunctionalInterface
    public interface CopyFrom {
        void copyFromPlayer(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    @FunctionalInterface
    public interface AfterRespawn {
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(ServerPlayer player, DamageSource source, float amount);
    }
}
