package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Adapts Fabric's {@code ServerEntityWorldChangeEvents} to Forge's
 * {@link PlayerEvent.PlayerChangedDimensionEvent}.
 */
public final class ServerEntityWorldChangeEvents {
    private ServerEntityWorldChangeEvents() {
    }

    /**
     * Runs every callback, in registration order, after a player has moved to another level.
     */
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = EventFactory.createArrayBacked(
            AfterPlayerChange.class,
            callbacks -> (player, origin, destination) -> {
                for (AfterPlayerChange callback : callbacks) {
                    callback.afterChangeWorld(player, origin, destination);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.PlayerChangedDimensionEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer player) {
                // Forge gives the dimension keys; the levels are looked up on the player's server.
                MinecraftServer server = player.m_20194_();
                AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(player, server.m_129880_(event.getFrom()), server.m_129880_(event.getTo()));
            }
        });
    }

    @FunctionalInterface
    public interface AfterPlayerChange {
        void afterChangeWorld(ServerPlayer player, ServerLevel origin, ServerLevel destination);
    }
}
