// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core.particles;

/** What is spawned: a particle type plus its parameters. */
public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
}
