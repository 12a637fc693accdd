/*
 * Gives every entity its own store of typed attachment values, kept in a map keyed by type
 * identity that is created on the first write. Setting a value returns the previous one; null
 * removes the entry, and a changed non-null value of a synced type is passed to AttachmentSync.
 * After an entity is saved, each value whose type has a persistence codec is encoded under its
 * type id in a velvizo:attachments compound. After loading, that compound is decoded back through
 * the registry.
 */
package com.velvizo.mixin;

import com.velvizo.compat.AttachmentSync;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.mojang.serialization.Codec;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Attachment support on {@link Entity}: a lazily-allocated
 * {@code IdentityHashMap} of optional attachments, with the persistent ones
 * round-tripped through the {@code velvizo:attachments} NBT sub-tag.
 *
 * <p>Persistence hooks {@code saveWithoutId}/{@code load}, so every entity
 * type persists attachments without any per-class hook.
 */
@Mixin(Entity.class)
public abstract class AttachmentEntityMixin implements AttachmentTarget {

    /**
     * Identity-keyed: a lookup only hits with the same AttachmentType object used on write, not
     * one that is merely equal to it.
     */
    @Unique
    private Map<AttachmentType<?>, Object> velvizo$attachments;

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        return velvizo$attachments == null
                ? null : (A) velvizo$attachments.get(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        if (velvizo$attachments == null) velvizo$attachments = new IdentityHashMap<>();
        // Example: setting a type that holds 3 to null removes the entry and returns 3; setting 5
        // over 3 returns 3 and, for a synced type, triggers a sync. Removal, whether through null
        // here or through removeAttached, is never passed to AttachmentSync.
        A previous = value == null
                ? (A) velvizo$attachments.remove(type)
                : (A) velvizo$attachments.put(type, value);
        // Synced attachments are sent out only when the value actually changed.
        if (value != null && type.isSynced() && !value.equals(previous)) {
            AttachmentSync.onSet((Entity) (Object) this, type, value);
        }
        return previous;
    }

    @Override
    public boolean hasAttached(AttachmentType<?> type) {
        return velvizo$attachments != null && velvizo$attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) {
        return velvizo$attachments == null
                ? null : (A) velvizo$attachments.remove(type);
    }

    @Inject(method = "saveWithoutId", at = @At("RETURN"))
    private void velvizo$saveAttachments(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        // With no map or an empty map, the tag gets no velvizo:attachments entry at all.
        if (velvizo$attachments == null || velvizo$attachments.isEmpty()) return;
        CompoundTag out = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> e : velvizo$attachments.entrySet()) {
            velvizo$saveOne(out, e.getKey(), e.getValue());
        }
        if (!out.m_128456_()) {
            cir.getReturnValue().m_128365_("velvizo:attachments", out);
        }
    }

    @Unique
    @SuppressWarnings("unchecked")
    private <A> void velvizo$saveOne(CompoundTag out, AttachmentType<A> type, Object value) {
        Codec<A> codec = type.persistenceCodec();
        // Types without a codec are skipped; an encode error also yields an empty result, and that
        // value is left out of the save.
        if (codec == null) return; // not persistent
        codec.encodeStart(NbtOps.f_128958_, (A) value).result()
                .ifPresent(t -> out.m_128365_(type.identifier().toString(), t));
    }

    @Inject(method = "load", at = @At("RETURN"))
    private void velvizo$loadAttachments(CompoundTag tag, CallbackInfo ci) {
        // Tag type 10 is a compound, so a missing entry or one of another type is ignored.
        if (!tag.m_128425_("velvizo:attachments", 10)) return;
        CompoundTag in = tag.m_128469_("velvizo:attachments");
        for (String key : in.m_128431_()) {
            AttachmentType<?> type = AttachmentRegistry.get(ResourceLocation.m_135820_(key));
            // Ids the registry does not know, and non-persistent types, are skipped instead of
            // failing the load.
            if (type == null || !type.isPersistent()) continue;
            velvizo$loadOne(type, in.m_128423_(key));
        }
    }

    @Unique
    private <A> void velvizo$loadOne(AttachmentType<A> type, Tag t) {
        // Decodes one saved attachment and stores it in the map.
        type.persistenceCodec().parse(NbtOps.f_128958_, t)
                .result()
                .ifPresent(value -> {
                    // A decoded value replaces any value already in the map for that type; a parse
                    // failure leaves the map untouched.
                    if (velvizo$attachments == null) velvizo$attachments = new IdentityHashMap<>();
                    velvizo$attachments.put(type, value);
                });
    }
}
