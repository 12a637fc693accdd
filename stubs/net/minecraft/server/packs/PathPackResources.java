// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

/** A pack read from a directory (or a path inside a jar's file system). */
public class PathPackResources implements PackResources {
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) {
        this.root = root;
    }

    @Override @Nullable public IoSupplier<InputStream> m_8017_(String... path) {
        Path p = root;
        for (String part : path) p = p.resolve(part);
        Path file = p;
        return Files.isRegularFile(file) ? () -> Files.newInputStream(file) : null;
    }

    @Override @Nullable public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation id) {
        return m_8017_(type.m_10305_(), id.m_135827_(), id.m_135815_());
    }

    @Override public void close() {}
}
