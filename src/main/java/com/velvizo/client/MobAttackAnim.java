package com.velvizo.client;

import com.velvizo.combat.CombatPose;
import com.velvizo.combat.Melee;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Client-side timing for mob attack animations: watches each entity's packed combat pose
 * ({@link CombatPose}) and turns the time since it last changed into 0..1 progress through the
 * current phase, with the duration taken from the pose code. */
public final class MobAttackAnim {
    private MobAttackAnim() {}

    /** entity id -> (packed pose last seen, game time it changed) */
    private record Seen(int packed, long since) {}

    private static final Map<Integer, Seen> SEEN = new HashMap<>();
    private static long lastSweep = 0;

    /** Drops all tracked entries. */
    public static void reset() {
        SEEN.clear();
    }

    /** Current combat-pose phase of the entity. */
    public static int phase(LivingEntity entity) {
        return CombatPose.phaseOf(CombatPose.packed(entity));
    }

    /** Phase as seen on this client: the local player's own melee pose, none for other
     *  players, the synced combat pose for everything else. */
    public static int viewPhase(LivingEntity entity) {
        if (entity == Minecraft.m_91087_().f_91074_) return Melee.posePhase();
        if (entity instanceof Player) return 0;
        return phase(entity);
    }

    /** Progress matching {@link #viewPhase}. */
    public static float viewProgress(LivingEntity entity) {
        float pt = Minecraft.m_91087_().m_91296_();
        if (entity == Minecraft.m_91087_().f_91074_) return Melee.poseProgress(pt);
        if (entity instanceof Player) return 0f;
        return progress(entity, pt);
    }

    /** 0..1 progress through the entity's current combat-pose phase. */
    public static float progress(LivingEntity entity, float partialTick) {
        int packed = CombatPose.packed(entity);
        long now = entity.m_9236_().m_46467_();
        sweep(now);
        Seen seen = SEEN.get(entity.m_19879_());
        if (seen == null || seen.packed() != packed) {
            seen = new Seen(packed, now);
            SEEN.put(entity.m_19879_(), seen);
        }
        float elapsed = (now - seen.since()) + partialTick;
        return Mth.m_14036_(elapsed / CombatPose.durationOf(packed), 0f, 1f);
    }

    /** Applies the shared wind-up/strike shape to a humanoid's arms and head. Phase 0 leaves
     * them at their vanilla-computed pose. */
    public static void pose(int phase, float p, ModelPart rightArm, ModelPart leftArm, ModelPart head) {
        if (phase == CombatPose.WINDUP) {
            // wind-up: right arm rocks up and back, left braces forward, head drops a touch
            float e = easeOut(p);
            rightArm.f_104203_ = Mth.m_14179_(e, rightArm.f_104203_, -2.7f);
            rightArm.f_104205_ = 0.28f * e;
            leftArm.f_104203_ = Mth.m_14179_(e * 0.5f, leftArm.f_104203_, -0.7f);
            head.f_104203_ = head.f_104203_ - 0.15f * e;
        } else if (phase == CombatPose.RELEASE) {
            // strike: the arm drives down through the forward line
            float e = easeIn(p);
            rightArm.f_104203_ = Mth.m_14179_(e, -2.7f, 1.05f);
            rightArm.f_104205_ = 0.28f * (1f - e);
            leftArm.f_104203_ = Mth.m_14179_(e, -0.7f, leftArm.f_104203_);
        }
    }

    private static float easeOut(float t) { return 1f - (1f - t) * (1f - t); }
    private static float easeIn(float t) { return t * t; }

    /** Every 200 ticks (or after time goes backwards) drops entries older than 600 ticks. */
    private static void sweep(long now) {
        if (now - lastSweep < 200 && now >= lastSweep) return;
        lastSweep = now;
        SEEN.values().removeIf(s -> now - s.since() > 600 || now < s.since());
    }
}
