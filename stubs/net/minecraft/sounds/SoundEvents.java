// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sound events in use, registered under their ids. */
public class SoundEvents {
    /** CHEST_OPEN */
    public static final SoundEvent f_11749_ = register("block.chest.open");
    /** CONDUIT_ACTIVATE */
    public static final SoundEvent f_11772_ = register("block.conduit.activate");
    /** GENERIC_DRINK */
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    /** LIGHTNING_BOLT_IMPACT */
    public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact");
    /** PHANTOM_BITE */
    public static final SoundEvent f_12228_ = register("entity.phantom.bite");
    /** PHANTOM_SWOOP */
    public static final SoundEvent f_12232_ = register("entity.phantom.swoop");

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, rl, SoundEvent.m_262824_(rl));
    }
}
