package net.fabricmc.api;

/**
 * Common entry point; {@code VelviZoForge} calls it from the mod constructor.
 */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
