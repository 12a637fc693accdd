// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a mob's goals: by priority, a goal starts when it can be used and each of its flags is
 * free or held by a goal it outranks (which is stopped).
 */
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /** removeGoal */
    public void m_25363_(Goal goal) {
        for (WrappedGoal w : availableGoals) if (w.m_26015_() == goal && w.m_7620_()) w.m_8041_();
        availableGoals.removeIf(w -> w.m_26015_() == goal);
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() { return availableGoals; }

    /** tick: stop goals that cannot go on, start the ones that can, then tick all running goals */
    public void m_25373_() {
        List<WrappedGoal> goals = new ArrayList<>(availableGoals);
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal goal : goals)
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
        lockedFlags.values().removeIf(goal -> !goal.m_7620_());
        for (WrappedGoal goal : goals) {
            if (goal.m_7620_() || !replaceable(goal) || !goal.m_8036_()) continue;
            for (Goal.Flag f : goal.m_7684_()) {
                WrappedGoal held = lockedFlags.get(f);
                if (held != null) held.m_8041_();
                lockedFlags.put(f, goal);
            }
            goal.m_8056_();
        }
        m_186081_(true);
    }

    private boolean replaceable(WrappedGoal goal) {
        for (Goal.Flag f : goal.m_7684_()) {
            WrappedGoal held = lockedFlags.get(f);
            if (held != null && held.m_7620_() && !held.m_26002_(goal)) return false;
        }
        return true;
    }

    /** tickRunningGoals: all running goals, or only those that need every tick */
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal goal : new ArrayList<>(availableGoals))
            if (goal.m_7620_() && (tickAll || goal.m_183429_())) goal.m_8037_();
    }
}
