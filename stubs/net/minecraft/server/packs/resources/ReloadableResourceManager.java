// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

/**
 * The client's resource manager: the selected packs, searched from the top, over the class path
 * (the game's and the mod's own assets, which stand in for the vanilla and mod packs).
 */
public class ReloadableResourceManager implements ResourceManager, AutoCloseable {
    private static final PackResources CLASS_PATH = new PackResources() {
        @Override public IoSupplier<InputStream> m_8017_(String... path) {
            URL url = ReloadableResourceManager.class.getClassLoader().getResource(String.join("/", path));
            return url == null ? null : url::openStream;
        }

        @Override public IoSupplier<InputStream> m_214146_(PackType t, ResourceLocation id) {
            return m_8017_(t.m_10305_(), id.m_135827_(), id.m_135815_());
        }

        @Override public void close() {}
    };

    private final PackType type;
    private final List<PackResources> packs = new ArrayList<>();

    public ReloadableResourceManager(PackType type) {
        this.type = type;
    }

    /** Opens the given packs (bottom first) in place of the current ones. */
    public void reload(Collection<Pack> selected) {
        close();
        for (Pack p : selected) packs.add(p.m_10445_());
    }

    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        for (int i = packs.size() - 1; i >= 0; i--) {
            PackResources pack = packs.get(i);
            IoSupplier<InputStream> in = pack.m_214146_(type, id);
            if (in != null) return Optional.of(new Resource(pack, in));
        }
        IoSupplier<InputStream> in = CLASS_PATH.m_214146_(type, id);
        return in == null ? Optional.empty() : Optional.of(new Resource(CLASS_PATH, in));
    }

    @Override public void close() {
        packs.forEach(PackResources::close);
        packs.clear();
    }
}
