package net.fabricmc.loader.api;

/**
 * Placeholder for Fabric's mod container object (used for built-in resource packs).
 */
public interface ModContainer {
}
