// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core;

/** A registry answering unknown ids and values with its default entry. */
public interface DefaultedRegistry<T> extends Registry<T> {
}
