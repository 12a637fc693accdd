/*
 * Records built-in resource pack requests as PendingPack entries appended to the public
 * PENDING_PACKS list in call order, keeping the id, display name and activation type.
 */
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Fabric-compatible helpers for bundled resource packs.
 */
public final class ResourceManagerHelper {
    public static final List<PendingPack> PENDING_PACKS = new ArrayList<>();

    private ResourceManagerHelper() {
    }

    public static void registerBuiltinResourcePack(ResourceLocation id, ModContainer mod, Component displayName, ResourcePackActivationType activationType) {
        // Repeated calls with the same id add separate entries, because the list does not check
        // for duplicates.
        PENDING_PACKS.add(new PendingPack(id, displayName, activationType));
    }

    public record PendingPack(ResourceLocation id, Component displayName, ResourcePackActivationType activationType) {
    }
}
