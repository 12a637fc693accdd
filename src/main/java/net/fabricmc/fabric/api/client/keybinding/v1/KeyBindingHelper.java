package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/**
 * Collects key mappings so {@code VelviZoForge} can register them on Forge's
 * {@code RegisterKeyMappingsEvent}. Client only.
 */
public final class KeyBindingHelper {
    public static final List<KeyMapping> PENDING = new ArrayList<>();

    private KeyBindingHelper() {
    }

    /**
     * Queues the mapping and returns it, so the caller can keep polling it.
     */
    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        PENDING.add(keyMapping);
        return keyMapping;
    }
}
