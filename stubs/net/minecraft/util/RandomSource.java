// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** A source of random numbers. */
public interface RandomSource {
    /** create: seeded from the clock. */
    static RandomSource m_216327_() {
        return new LegacyRandomSource(System.nanoTime() ^ 0x5DEECE66DL);
    }

    /** create(seed) */
    static RandomSource m_216335_(long seed) {
        return new LegacyRandomSource(seed);
    }

    /** nextInt(bound) */
    int m_188503_(int bound);
    /** nextLong */
    long m_188505_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextFloat */
    float m_188501_();
    /** nextDouble */
    double m_188500_();
    /** nextGaussian */
    double m_188583_();
}
