// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Straight-line navigation: the mob walks directly at the point it was sent to until it is
 * there, or gives up when it has not got closer for 60 ticks.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speedModifier;
    private double bestDistance;
    private int stuckTicks;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        Vec3 next = new Vec3(x, y, z);
        if (target == null || target.m_82557_(next) > 1.0E-4) {
            bestDistance = Double.MAX_VALUE;
            stuckTicks = 0;
        }
        target = next;
        speedModifier = speed;
        return true;
    }

    /** moveTo(entity, speed): toward where the entity is now */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    /** stop */
    public void m_26573_() { target = null; }

    /** isDone */
    public boolean m_26571_() { return target == null; }

    /** tick */
    public void m_7638_() {
        if (target == null) return;
        double dx = target.f_82479_ - mob.m_20185_(), dz = target.f_82481_ - mob.m_20189_();
        double dist = dx * dx + dz * dz;
        float w = mob.m_20205_();
        double reach = w > 0.75F ? w / 2.0 : 0.75 - w / 2.0;
        if (dist < reach * reach) {
            target = null;
            return;
        }
        if (dist < bestDistance - 0.01) {
            bestDistance = dist;
            stuckTicks = 0;
        } else if (++stuckTicks > 60) {
            target = null;
            return;
        }
        mob.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, speedModifier);
    }
}
