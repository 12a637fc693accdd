/*
 * Walks a sentry with no target back to its stored post. The walk starts when the goal starts and
 * is sent again whenever the navigator reports it is done, while squared-distance checks decide
 * when the goal begins and ends.
 */
package com.velvizo.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keep a sentry at its guard post: with no target, walk back once it is more than
 * 6 blocks away, until it is within 3 blocks.
 */
public class GuardPostGoal extends Goal {

    /**
     * These are squared so they can be compared with distSq without a square root. The gap between
     * 36 and 9 keeps the goal from starting and stopping at one boundary.
     */
    private static final double RETURN_BEYOND_SQ = 6.0 * 6.0;
    private static final double ARRIVED_SQ = 3.0 * 3.0;

    private final BlackWitherSkeleton mob;

    public GuardPostGoal(BlackWitherSkeleton mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() == null && mob.getGuardPost() != null && distSq() > RETURN_BEYOND_SQ;
    }

    @Override
    public boolean m_8045_() {
        return mob.m_5448_() == null && mob.getGuardPost() != null && distSq() > ARRIVED_SQ;
    }

    @Override
    public void m_8056_() {
        moveToPost();
    }

    @Override
    public void m_8037_() {
        // Sends the path again if navigation ended but the mob is still more than 3 blocks off.
        if (mob.m_21573_().m_26571_()) moveToPost();
    }

    private void moveToPost() {
        BlockPos p = mob.getGuardPost();
        mob.m_21573_().m_26519_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5, 1.0);
    }

    private double distSq() {
        BlockPos p = mob.getGuardPost();
        // This is measured to the block's center. For example, a mob 5 blocks away gives 25, which
        // is under 36, so the goal will not start.
        return mob.m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
    }
}
