// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

/** A tool material. */
public interface Tier {
    /** getUses */
    int m_6609_();

    /** getSpeed: how fast its tools dig the blocks they are for */
    float m_6624_();

    /** getAttackDamageBonus */
    float m_6631_();
}
