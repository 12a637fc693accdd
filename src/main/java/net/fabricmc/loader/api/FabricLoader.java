package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Fabric-compatible loader queries answered from Forge's FML.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Forge's config folder.
     */
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    /**
     * Present for every mod FML has loaded. The container carries nothing; it is only passed on.
     */
    public Optional<ModContainer> getModContainer(String id) {
        return ModList.get().getModFileById(id) != null ? Optional.of(new ModContainer() {
        }) : Optional.empty();
    }
}
