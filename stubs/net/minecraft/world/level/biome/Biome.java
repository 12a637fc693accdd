// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.biome;

/** A biome; the stand-in's biomes differ only by their key. */
public final class Biome {
    public Biome(float temperature) { }
}
