package com.velvizo.compat.attachment;

/**
 * Who receives an attachment's sync: only the target, or all.
 */
public enum AttachmentSyncPredicate {
    TARGET_ONLY,
    ALL;

    /**
     * Static aliases for the constants, for call sites written as targetOnly() or all().
     */
    public static AttachmentSyncPredicate targetOnly() { return TARGET_ONLY; }

    public static AttachmentSyncPredicate all() { return ALL; }
}
