// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractDragonPhaseInstance implements DragonPhaseInstance {
    protected final EnderDragon f_31176_;

    public AbstractDragonPhaseInstance(EnderDragon dragon) {
        this.f_31176_ = dragon;
    }

    @Override public void m_6989_() { }
    @Override public void m_7083_() { }
    @Override public void m_7081_() { }
    @Override public float m_7072_() { return 0.6F; }
    @Override public Vec3 m_5535_() { return null; }
}
