// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Entries by id, in registration order. */
public interface Registry<T> extends Iterable<T> {
    /** key: the registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey: the id of a registered value, or null. */
    @Nullable ResourceLocation m_7981_(T value);

    /** get by id, or null. */
    @Nullable T m_7745_(@Nullable ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** getOptional: empty for an unknown id, also in a registry with a default entry */
    Optional<T> m_6612_(@Nullable ResourceLocation id);

    /** wrapAsHolder: the registered holder of a value, else a direct one. */
    Holder<T> m_263177_(T value);

    /** register(registry, String, value) */
    static <T> T m_122961_(Registry<? super T> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    /** register(registry, ResourceLocation, value) */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return m_194579_(registry, ResourceKey.m_135785_((ResourceKey<? extends Registry<V>>) registry.m_123023_(), id), value);
    }

    /** register(registry, ResourceKey, value) */
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).m_255290_(key, value);
        return value;
    }
}
