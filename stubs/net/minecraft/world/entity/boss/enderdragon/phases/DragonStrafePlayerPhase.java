// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

/** Swoop over the target, then go back to circling. */
public class DragonStrafePlayerPhase extends AbstractDragonPhaseInstance {
    private LivingEntity attackTarget;
    private int ticks;

    public DragonStrafePlayerPhase(EnderDragon dragon) {
        super(dragon);
    }

    /** setTarget */
    public void m_31358_(LivingEntity target) {
        this.attackTarget = target;
        this.ticks = 0;
    }

    @Override
    public void m_6989_() {
        if (attackTarget == null || !attackTarget.m_6084_() || ++ticks > 100 || f_31176_.m_20182_().m_82554_(m_5535_()) < 6.0)
            f_31176_.m_31157_().m_31416_(EnderDragonPhase.f_31377_);
    }

    @Override
    public Vec3 m_5535_() { return attackTarget == null ? null : attackTarget.m_20182_().m_82520_(0.0, 8.0, 0.0); }

    @Override
    public EnderDragonPhase<DragonStrafePlayerPhase> m_7309_() { return EnderDragonPhase.f_31378_; }
}
