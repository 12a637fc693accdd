// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/** The vanilla particle types the mod spawns, registered under their ids. */
public class ParticleTypes {
    /** BLOCK */
    public static final ParticleType<BlockParticleOption> f_123794_ = Registry.m_122961_(BuiltInRegistries.f_257034_, "block",
            new ParticleType<BlockParticleOption>(false) {});
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = simple("cloud");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = simple("crit");
    /** DAMAGE_INDICATOR */
    public static final SimpleParticleType f_123798_ = simple("damage_indicator");
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = simple("end_rod");
    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = simple("explosion");
    /** FIREWORK */
    public static final SimpleParticleType f_123744_ = simple("firework");
    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = simple("large_smoke");
    /** POOF */
    public static final SimpleParticleType f_123759_ = simple("poof");
    /** PORTAL */
    public static final SimpleParticleType f_123760_ = simple("portal");
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = simple("smoke");
    /** SQUID_INK */
    public static final SimpleParticleType f_123765_ = simple("squid_ink");
    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = simple("sweep_attack");
    /** CAMPFIRE_SIGNAL_SMOKE */
    public static final SimpleParticleType f_123777_ = simple("campfire_signal_smoke");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = simple("electric_spark");
    /** SONIC_BOOM */
    public static final SimpleParticleType f_235898_ = simple("sonic_boom");

    private static SimpleParticleType simple(String id) {
        return Registry.m_122961_(BuiltInRegistries.f_257034_, id, new SimpleParticleType(false));
    }
}
