package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

/**
 * Adapts Fabric's {@code ServerChunkEvents.CHUNK_LOAD} to Forge's {@link ChunkEvent.Load}.
 */
public final class ServerChunkEvents {
    private ServerChunkEvents() {
    }

    /**
     * Runs every callback, in registration order, when a full chunk loads in a server level.
     */
    public static final Event<Load> CHUNK_LOAD = EventFactory.createArrayBacked(
            Load.class,
            callbacks -> (level, chunk) -> {
                for (Load callback : callbacks) {
                    callback.onChunkLoad(level, chunk);
                }
            }
    );

    static {
        // Client levels and chunks that are not yet full (proto chunks) pass through.
        MinecraftForge.EVENT_BUS.addListener((ChunkEvent.Load event) -> {
            if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
                CHUNK_LOAD.invoker().onChunkLoad(level, chunk);
            }
        });
    }

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(ServerLevel level, LevelChunk chunk);
    }
}
