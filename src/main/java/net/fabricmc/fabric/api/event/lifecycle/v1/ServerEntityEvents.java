package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Adapts Fabric's {@code ServerEntityEvents} to Forge's {@link EntityJoinLevelEvent} and
 * {@link EntityLeaveLevelEvent}, for server levels only.
 */
public final class ServerEntityEvents {
    private ServerEntityEvents() {
    }

    /**
     * Runs every callback, in registration order, when an entity joins a server level.
     */
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(
            Load.class,
            callbacks -> (entity, level) -> {
                for (Load callback : callbacks) {
                    callback.onLoad(entity, level);
                }
            }
    );

    /**
     * Runs every callback, in registration order, when an entity leaves a server level.
     */
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(
            Unload.class,
            callbacks -> (entity, level) -> {
                for (Unload callback : callbacks) {
                    callback.onUnload(entity, level);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            if (event.getLevel() instanceof ServerLevel level) {
                ENTITY_LOAD.invoker().onLoad(event.getEntity(), level);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((EntityLeaveLevelEvent event) -> {
            if (event.getLevel() instanceof ServerLevel level) {
                ENTITY_UNLOAD.invoker().onUnload(event.getEntity(), level);
            }
        });
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
