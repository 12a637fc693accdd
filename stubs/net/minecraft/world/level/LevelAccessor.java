// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

/** A level as block and entity store (what Forge's level events hand out). */
public interface LevelAccessor extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();

    /** getGameTime */
    long m_46467_();

    /** addFreshEntity: only a server level takes new entities */
    default boolean m_7967_(Entity entity) { return false; }
}
