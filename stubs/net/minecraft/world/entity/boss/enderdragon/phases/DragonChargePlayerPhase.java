// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;

/** Charge at a point fast, then go back to circling. */
public class DragonChargePlayerPhase extends AbstractDragonPhaseInstance {
    private Vec3 targetLocation;
    private int timeSinceCharge;

    public DragonChargePlayerPhase(EnderDragon dragon) {
        super(dragon);
    }

    /** setTarget */
    public void m_31207_(Vec3 target) {
        this.targetLocation = target;
        this.timeSinceCharge = 0;
    }

    @Override
    public void m_6989_() {
        if (targetLocation == null || ++timeSinceCharge > 200 || f_31176_.m_20182_().m_82554_(targetLocation) < 4.0)
            f_31176_.m_31157_().m_31416_(EnderDragonPhase.f_31377_);
    }

    @Override public float m_7072_() { return 3.0F; }

    @Override public Vec3 m_5535_() { return targetLocation; }

    @Override
    public EnderDragonPhase<DragonChargePlayerPhase> m_7309_() { return EnderDragonPhase.f_31385_; }
}
