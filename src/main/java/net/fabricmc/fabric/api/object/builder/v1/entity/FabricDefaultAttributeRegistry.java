/*
 * Queues entity attribute registrations in the public PENDING list in call order, keeping both the
 * entity type and the attribute builder behind suppliers.
 */
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/**
 * Collects Fabric default attribute registrations so they can be applied later.
 */
public final class FabricDefaultAttributeRegistry {
    public static final List<Pending> PENDING = new ArrayList<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static <T extends LivingEntity> void register(Supplier<? extends EntityType<T>> type, Supplier<AttributeSupplier.Builder> builder) {
        // Nothing is resolved here; each call of the stored attribute supplier calls builder.get()
        // again and applies m_22265_ to that result.
        PENDING.add(new Pending(() -> type.get(), () -> builder.get().m_22265_()));
    }

    public record Pending(Supplier<EntityType<? extends LivingEntity>> type, Supplier<AttributeSupplier> supplier) {
    }
}
