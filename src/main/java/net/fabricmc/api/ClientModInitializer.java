package net.fabricmc.api;

/**
 * Client entry point; {@code VelviZoForge} calls it from the mod constructor on the client dist only.
 */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
