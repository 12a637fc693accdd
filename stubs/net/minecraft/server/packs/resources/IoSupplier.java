// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.resources;

import java.io.IOException;

/** Opens something that may fail with an IOException (a resource's stream). */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
