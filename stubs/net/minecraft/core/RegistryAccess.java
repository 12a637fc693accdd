// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core;

/** The registries, as handed to recipes; nothing here looks one up through it. */
public interface RegistryAccess {
    /** fromRegistryOfRegistries: a view over a registry holding registries (nothing reads through it). */
    static Frozen m_206165_(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
        };
    }

    interface Frozen extends RegistryAccess {
    }
}
