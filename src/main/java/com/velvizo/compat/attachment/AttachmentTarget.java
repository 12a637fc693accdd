package com.velvizo.compat.attachment;

import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * Attached-data API mixed into target classes — mirrors Fabric's {@code AttachmentTarget}.
 * The basic accessors throw {@link UnsupportedOperationException} unless a mixin implements them;
 * the remaining defaults are built on top of those accessors.
 */
public interface AttachmentTarget {

    /** The attached value for {@code type}, or {@code null} if none. */
    default <A> A getAttached(AttachmentType<A> type) {
        // This throws until a mixin on the target class supplies the storage; the other defaults
        // depend on it.
        throw new UnsupportedOperationException(
            "attachment mixin missing on " + getClass());
    }

    /** Sets the attached value for {@code type}; {@code null} clears it. Returns the value. */
    default <A> A setAttached(AttachmentType<A> type, A value) {
        throw new UnsupportedOperationException(
            "attachment mixin missing on " + getClass());
    }

    /** Whether a value is attached for {@code type}. */
    default boolean hasAttached(AttachmentType<?> type) {
        throw new UnsupportedOperationException(
            "attachment mixin missing on " + getClass());
    }

    /** Removes and returns the attached value for {@code type} (or {@code null}). */
    default <A> A removeAttached(AttachmentType<A> type) {
        throw new UnsupportedOperationException(
            "attachment mixin missing on " + getClass());
    }

    /**
     * The attached value, or — if absent — a new one from {@code type}'s initializer (stored back).
     * Defaults in terms of {@link #getAttached}/{@link #setAttached}.
     */
    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        // A null result means absent, so a stored null cannot be told apart from no value.
        A existing = getAttached(type);
        if (existing != null) return existing;
        // The initializer must be set on the type. Its result is stored, and a null result goes to
        // setAttached, which clears.
        A created = type.initializer().get();
        setAttached(type, created);
        return created;
    }

    /** The attached value, or {@code defaultValue} if absent. */
    default <A> A getAttachedOrElse(AttachmentType<A> type, A defaultValue) {
        A existing = getAttached(type);
        // defaultValue is returned but never stored.
        return existing != null ? existing : defaultValue;
    }

    /** The attached value, or — if absent — {@code supplier.get()}. */
    default <A> A getAttachedOrGet(AttachmentType<A> type, Supplier<A> supplier) {
        A existing = getAttached(type);
        // The supplier runs only when no value is attached, and its result is not stored, unlike
        // getAttachedOrCreate.
        return existing != null ? existing : supplier.get();
    }

    /** Applies {@code op} to the existing (or created) value and re-attaches the result. */
    default <A> A modifyAttached(AttachmentType<A> type, UnaryOperator<A> op) {
        // Creating first means op never receives null. If op returns null, setAttached clears the
        // attachment.
        A current = getAttachedOrCreate(type);
        return setAttached(type, op.apply(current));
    }
}
