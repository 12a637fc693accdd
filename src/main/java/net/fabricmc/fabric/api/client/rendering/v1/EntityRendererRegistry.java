package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Collects entity renderer registrations so {@code VelviZoForge} can bind them on Forge's
 * {@code EntityRenderersEvent.RegisterRenderers}. Client only.
 */
public final class EntityRendererRegistry {
    public static final List<Pending> PENDING = new ArrayList<>();

    private EntityRendererRegistry() {
    }

    /**
     * The type is a supplier because the entity types are created only at registration; it is read
     * when the queue is drained.
     */
    public static <E extends Entity> void register(Supplier<? extends EntityType<? extends E>> type, EntityRendererProvider<E> provider) {
        PENDING.add(new Pending(type, provider));
    }

    public record Pending(Supplier<? extends EntityType<?>> type, EntityRendererProvider<?> provider) {
    }
}
