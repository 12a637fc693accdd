// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs;

import java.io.InputStream;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** The files of one pack. */
public interface PackResources extends AutoCloseable {
    /** getRootResource: a file at the pack's root (pack.mcmeta, pack.png), or null. */
    @Nullable IoSupplier<InputStream> m_8017_(String... path);

    /** getResource: {@code <type dir>/<namespace>/<path>}, or null. */
    @Nullable IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id);

    @Override void close();
}
