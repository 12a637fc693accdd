// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds a block makes when broken, stepped on, placed, hit and fallen on. */
public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = of("stone");
    /** WOOD */
    public static final SoundType f_56736_ = of("wood");
    /** GRAVEL */
    public static final SoundType f_56739_ = of("gravel");
    /** GRASS */
    public static final SoundType f_56740_ = of("grass");
    /** METAL */
    public static final SoundType f_56743_ = of("metal");
    /** WOOL */
    public static final SoundType f_56745_ = of("wool");
    /** SAND */
    public static final SoundType f_56746_ = of("sand");

    private final SoundEvent f_56734_;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        f_56734_ = stepSound;
    }

    /** Stand-in: the sound type whose events are block.NAME.break/step/place/hit/fall. */
    static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, ev(name, "break"), ev(name, "step"), ev(name, "place"), ev(name, "hit"), ev(name, "fall"));
    }

    private static SoundEvent ev(String name, String what) { return SoundEvent.m_262824_(new ResourceLocation("block." + name + "." + what)); }

    /** getStepSound */
    public SoundEvent m_56776_() { return f_56734_; }
}
