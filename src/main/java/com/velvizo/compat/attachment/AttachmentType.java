/*
 * Holds one attachment's fixed settings: its id, initializer, optional persistence and sync
 * codecs, sync predicate and copy-on-death flag. Instances come from AttachmentRegistry.Builder,
 * which passes all six fields and stores the result by id. AttachmentTarget.getAttachedOrCreate
 * calls initializer() when a target has no value yet.
 */
package com.velvizo.compat.attachment;

import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Attachment type — mirrors Fabric's {@code AttachmentType<A>}, built via
 * {@link AttachmentRegistry#builder()}. Holds the initializer, persistence codec, sync
 * codec/predicate and copy-on-death flag.
 */
public final class AttachmentType<A> {

    private final ResourceLocation identifier;
    private final Supplier<A> initializer;
    private final Codec<A> persistenceCodec;
    private final StreamCodec<? super ByteBuf, A> syncCodec;
    private final AttachmentSyncPredicate syncPredicate;
    private final boolean copyOnDeath;

    /**
     * Package-private, so types are created only from this package, such as by the builder;
     * anything left unset on the builder arrives here as null, or as false for copyOnDeath.
     */
    AttachmentType(ResourceLocation identifier, Supplier<A> initializer, Codec<A> persistenceCodec,
                   StreamCodec<? super ByteBuf, A> syncCodec, AttachmentSyncPredicate syncPredicate,
                   boolean copyOnDeath) {
        this.identifier = identifier;
        this.initializer = initializer;
        this.persistenceCodec = persistenceCodec;
        this.syncCodec = syncCodec;
        this.syncPredicate = syncPredicate;
        this.copyOnDeath = copyOnDeath;
    }

    public ResourceLocation identifier() { return identifier; }

    public Supplier<A> initializer() { return initializer; }

    /** Persistence codec, or null if non-persistent. */
    public Codec<A> persistenceCodec() { return persistenceCodec; }

    /**
     * True exactly when the builder's persistent() supplied a non-null codec.
     */
    public boolean isPersistent() { return persistenceCodec != null; }

    public StreamCodec<? super ByteBuf, A> syncCodec() { return syncCodec; }

    /**
     * True exactly when syncWith() supplied a non-null codec; syncPredicate() is set by that same
     * call.
     */
    public boolean isSynced() { return syncCodec != null; }

    public AttachmentSyncPredicate syncPredicate() { return syncPredicate; }

    /** Whether this is copied to the new player on death. */
    public boolean copyOnDeath() { return copyOnDeath; }

    @Override
    public String toString() {
        return "AttachmentType[" + identifier + "]";
    }
}
