// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.biome;

/** A biome; the stand-in's biomes differ only by their key. */
public final class Biome {
    private final float f_47437_;

    public Biome(float temperature) { f_47437_ = temperature; }

    /** getBaseTemperature */
    public float m_47554_() { return f_47437_; }
}
