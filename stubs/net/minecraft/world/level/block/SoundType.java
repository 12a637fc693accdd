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

    public final float f_56731_;
    public final float f_56732_;
    private final SoundEvent f_56733_, f_56734_, f_56735_, f_56737_, f_56738_;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        f_56731_ = volume; f_56732_ = pitch;
        f_56733_ = breakSound; f_56734_ = stepSound; f_56735_ = placeSound; f_56737_ = hitSound; f_56738_ = fallSound;
    }

    /** Stand-in: the sound type whose events are block.NAME.break/step/place/hit/fall. */
    static SoundType of(String name) {
        return new SoundType(1.0F, 1.0F, ev(name, "break"), ev(name, "step"), ev(name, "place"), ev(name, "hit"), ev(name, "fall"));
    }

    private static SoundEvent ev(String name, String what) { return SoundEvent.m_262824_(new ResourceLocation("block." + name + "." + what)); }

    /** getVolume */
    public float m_56773_() { return f_56731_; }
    /** getPitch */
    public float m_56774_() { return f_56732_; }
    /** getBreakSound */
    public SoundEvent m_56775_() { return f_56733_; }
    /** getStepSound */
    public SoundEvent m_56776_() { return f_56734_; }
    /** getPlaceSound */
    public SoundEvent m_56777_() { return f_56735_; }
    /** getHitSound */
    public SoundEvent m_56778_() { return f_56737_; }
    /** getFallSound */
    public SoundEvent m_56779_() { return f_56738_; }
}
