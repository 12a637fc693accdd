// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A hit on an entity. */
public class EntityHitResult extends HitResult {
    private final Entity f_82437_;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        f_82437_ = entity;
    }

    /** getEntity */
    public Entity m_82443_() { return f_82437_; }

    @Override public Type m_6662_() { return Type.ENTITY; }
}
