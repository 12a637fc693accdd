package com.velvizo.compat.attachment;

import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Builder-based attachment registry — mirrors Fabric's {@code AttachmentRegistry}. Each built
 * {@link AttachmentType} carries its initializer, persistence codec, sync codec/predicate and
 * copy-on-death flag.
 */
public final class AttachmentRegistry {

    /** Every built attachment, keyed by id. */
    private static final Map<ResourceLocation, AttachmentType<?>> ALL = new ConcurrentHashMap<>();

    private AttachmentRegistry() {}

    public static <A> Builder<A> builder() { return new Builder<>(); }

    /** The attachment typed to its value class, or null if not registered. */
    @SuppressWarnings("unchecked")
    public static <A> AttachmentType<A> get(ResourceLocation id) { return (AttachmentType<A>) ALL.get(id); }

    /**
     * This is a live view of the concurrent map. Iteration does not throw if types are registered
     * meanwhile.
     */
    public static Iterable<AttachmentType<?>> all() { return ALL.values(); }

    public static final class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> persistenceCodec;
        private StreamCodec<? super ByteBuf, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;
        private boolean copyOnDeath;

        public Builder<A> initializer(Supplier<A> initializer) { this.initializer = initializer; return this; }

        public Builder<A> persistent(Codec<A> codec) { this.persistenceCodec = codec; return this; }

        public Builder<A> copyOnDeath() { this.copyOnDeath = true; return this; }

        /** Sync with the given codec and predicate (e.g. {@code targetOnly()}). */
        public Builder<A> syncWith(StreamCodec<? super ByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }

        public AttachmentType<A> buildAndRegister(ResourceLocation id) {
            // Builder fields never set stay null or false. With no persistence codec the type is
            // non-persistent, and with no sync codec it is not synced. With no initializer,
            // getAttachedOrCreate fails.
            AttachmentType<A> type = new AttachmentType<>(id, initializer, persistenceCodec,
                syncCodec, syncPredicate, copyOnDeath);
            // A second build with the same id replaces the first in ALL. get() then returns only
            // the newer type.
            ALL.put(id, type);
            return type;
        }
    }
}
