package com.velvizo.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The sentinel's leash home: with no target, walk back to {@link StoneSentinel#getHome()} once it
 * is more than 8 blocks away, until it is within 3 blocks. Home is read each time and may still be
 * null before the sentinel's first server tick.
 */
public class SentinelReturnGoal extends Goal {

    private static final double RETURN_BEYOND_SQ = 8.0 * 8.0;
    private static final double ARRIVED_SQ = 3.0 * 3.0;

    private final StoneSentinel mob;

    public SentinelReturnGoal(StoneSentinel mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() == null && mob.getHome() != null && distSq() > RETURN_BEYOND_SQ;
    }

    @Override
    public boolean m_8045_() {
        return mob.m_5448_() == null && mob.getHome() != null && distSq() > ARRIVED_SQ;
    }

    @Override
    public void m_8056_() {
        moveHome();
    }

    @Override
    public void m_8037_() {
        if (mob.m_21573_().m_26571_()) moveHome();
    }

    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }

    private void moveHome() {
        BlockPos p = mob.getHome();
        mob.m_21573_().m_26519_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 1.0);
    }

    private double distSq() {
        BlockPos p = mob.getHome();
        return mob.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
    }
}
