/*
 * Gives each level an in-memory attachment map that, for persistent types on a server level, is
 * backed by AttachmentPersistence. Reads check the map first and load from storage on a miss,
 * caching any non-null result. Writes and removals update both the map and storage, and nothing
 * here syncs to clients.
 */
package com.velvizo.mixin;

import com.velvizo.compat.AttachmentPersistence;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * World/dimension-scoped attachment support on {@link Level}: values live in
 * an in-memory map for fast access AND, for persistent keys on a
 * {@link ServerLevel}, in the level's data storage via {@link AttachmentPersistence}.
 *
 * <p>Synced attachments read/write the in-memory map only (no replication
 * path here) — use non-synced types on levels.
 */
@Mixin(Level.class)
public abstract class AttachmentLevelMixin implements AttachmentTarget {

    @Unique
    private Map<AttachmentType<?>, Object> velvizo$attachments;

    @Override
    @SuppressWarnings("unchecked")
    public <A> A getAttached(AttachmentType<A> type) {
        A live = velvizo$attachments == null ? null
                : (A) velvizo$attachments.get(type);
        // Null is never stored in the map, so a null here is always a miss and falls through to
        // storage.
        if (live != null) return live;
        if (type.isPersistent() && (Object) this instanceof ServerLevel sl) {
            A loaded = AttachmentPersistence.load(sl, type);
            if (loaded != null) {
                if (velvizo$attachments == null) velvizo$attachments = new IdentityHashMap<>();
                velvizo$attachments.put(type, loaded);
            }
            return loaded;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        if (velvizo$attachments == null) velvizo$attachments = new IdentityHashMap<>();
        A previous = value == null
                ? (A) velvizo$attachments.remove(type)
                : (A) velvizo$attachments.put(type, value);
        // A null value is passed on too, so clearing a persistent type also clears it in storage.
        if (type.isPersistent() && (Object) this instanceof ServerLevel sl) {
            AttachmentPersistence.store(sl, type, value);
        }
        return previous;
    }

    @Override
    public boolean hasAttached(AttachmentType<?> type) {
        // Only the map is checked, so a persistent value not yet read through getAttached reports
        // false.
        return velvizo$attachments != null && velvizo$attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <A> A removeAttached(AttachmentType<A> type) {
        if (type.isPersistent() && (Object) this instanceof ServerLevel sl) {
            // Storage is cleared before the map, even when the map holds no entry for this type.
            AttachmentPersistence.store(sl, type, null);
        }
        return velvizo$attachments == null ? null
                : (A) velvizo$attachments.remove(type);
    }
}
