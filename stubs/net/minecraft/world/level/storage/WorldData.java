// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.storage;

/** The saved world's settings. */
public interface WorldData {
    /** getLevelName */
    String m_5462_();
}
