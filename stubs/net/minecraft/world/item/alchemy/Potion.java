// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.alchemy;

/** A named potion kind (its effects are not simulated). */
public class Potion {
    private final String f_43484_;

    public Potion(String name) { f_43484_ = name; }

    @Override public String toString() { return f_43484_; }
}
