// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A registry held in maps. A bootstrap (the vanilla holder class, e.g. Items) runs once before
 * the first lookup, as the game's bootstrap does before anything reads a registry.
 */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    @Nullable private Runnable bootstrap;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Sets what loads the vanilla entries before the first lookup (BuiltInRegistries does this). */
    public MappedRegistry<T> bootstrap(Runnable bootstrap) {
        this.bootstrap = bootstrap;
        return this;
    }

    protected void bootstrap() {
        Runnable b = bootstrap;
        if (b != null) {
            bootstrap = null;
            b.run();
        }
    }

    /** register: adds a value under a key; an id can be taken only once. */
    public Holder.Reference<T> m_255290_(ResourceKey<T> k, T value) {
        if (byLocation.containsKey(k.m_135782_())) throw new IllegalStateException("Duplicate id " + k.m_135782_() + " in " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key + ": " + value);
        Holder.Reference<T> ref = new Holder.Reference<>(k, value);
        byId.add(ref);
        byLocation.put(k.m_135782_(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override @Nullable public ResourceLocation m_7981_(T value) {
        bootstrap();
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.m_205785_().m_135782_();
    }

    @Override @Nullable public T m_7745_(@Nullable ResourceLocation id) {
        bootstrap();
        Holder.Reference<T> r = id == null ? null : byLocation.get(id);
        return r == null ? null : r.m_203334_();
    }

    @Override public Optional<T> m_6612_(@Nullable ResourceLocation id) {
        bootstrap();
        return Optional.ofNullable(id == null ? null : byLocation.get(id)).map(Holder.Reference::m_203334_);
    }

    @Override public Set<ResourceLocation> m_6566_() {
        bootstrap();
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override public boolean m_7804_(ResourceLocation id) {
        bootstrap();
        return byLocation.containsKey(id);
    }

    @Override public Holder<T> m_263177_(T value) {
        bootstrap();
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.m_205709_(value);
    }

    @Override public Iterator<T> iterator() {
        bootstrap();
        return byId.stream().map(Holder.Reference::m_203334_).iterator();
    }

    @Override public String toString() { return "Registry[" + key + "]"; }
}
