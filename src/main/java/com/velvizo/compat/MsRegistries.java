package com.velvizo.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Shared registration helper. Entries are batched through these methods; the loader's
 * {@code RegisterEvent} handler then calls {@link #flush} to register every batched entry whose
 * registry matches the event's registry.
 */
public final class MsRegistries {

    private record Pending<T>(Registry<? super T> registry, ResourceLocation id, T value) {}

    /**
     * flush never removes entries, so every RegisterEvent rescans the whole list and registers
     * only the matches.
     */
    private static final List<Pending<?>> PENDING = new ArrayList<>();

    private MsRegistries() {}

    /** Batch an entry and return it. Synchronized, so safe for parallel init. */
    public static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        synchronized (PENDING) {
            PENDING.add(new Pending<>(registry, id, value));
        }
        return value;
    }

    /** {@link #register} taking a resource key. */
    public static <T> T register(Registry<? super T> registry, ResourceKey<?> key, T value) {
        // Delegates to the ResourceLocation overload, so both overloads share the same batching.
        return register(registry, key.m_135782_(), value);
    }

    /** Registers the batched entries belonging to the event's registry. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void flush(RegisterEvent event) {
        synchronized (PENDING) {
            for (Pending<?> p : PENDING) {
                // A raw ResourceKey lets one loop register entries of any value type through the
                // event's generic register call.
                ResourceKey reg = p.registry.m_123023_();
                if (event.getRegistryKey().equals(reg)) {
                    // The supplier hands back the value built at register() time; nothing is
                    // constructed when the event fires.
                    event.register(reg, p.id, () -> p.value);
                }
            }
        }
    }
}
