package net.fabricmc.fabric.api.resource;

/**
 * Fabric-compatible resource pack activation types.
 */
public enum ResourcePackActivationType {
    /**
     * Values are stored unchanged in ResourceManagerHelper.PendingPack entries.
     */
    NORMAL,
    DEFAULT_ENABLED,
    ALWAYS_ENABLED
}
