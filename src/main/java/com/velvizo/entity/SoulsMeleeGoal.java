package com.velvizo.entity;

import com.velvizo.combat.CombatPose;
import com.velvizo.mixin.MobAccessor;
import com.velvizo.sound.VelviZoSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.phys.Vec3;

/**
 * Shared "dodge here / strike there" melee goal for the grunt mobs.
 *
 * <p>Phase machine per swing: APPROACH -> WINDUP -> RELEASE -> RECOVER, then
 * either another swing (up to the profile's burst size) or a STRAFE arc
 * around the target before the next attack. All grunt mobs share this
 * implementation; only the params differ.
 *
 * <p>Once a swing is committed (beginSwing sets {@code committedYaw}) the mob
 * freezes its facing for the whole WINDUP + RELEASE window. Dodging inside
 * the windup window makes the strike go over the now-empty yaw vector.
 * Once the goal leaves the swing for RECOVER / STRAFE, the body's yaw is
 * free to track the target again.
 */
public class SoulsMeleeGoal extends Goal {

    /** Per-mob tuning. */
    public record Profile(
            int windup,                        // windup ticks before the strike
            double reach,                      // strike reach (blocks)
            float dmgMult,                     // multiplier on the entity's base attack damage
            double knockback,                  // knockback strength to the target
            int recover,                       // recovery ticks after the strike
            int cooldown,                      // cooldown ticks between swings (floor)
            int minHits,                       // minimum swings per burst
            int maxHits,                       // maximum swings per burst
            ParticleOptions windupParticle,    // softer flicker during windup
            ParticleOptions strikeParticle,    // burst on release
            SoundEvent windupSound,            // sound played when the swing starts winding up
            float strafeChance) {}             // chance per recovery of a STRAFE arc instead of the next APPROACH

    private static final double FRONT_ARC_COS = 0.45;   // ~63-degree half-angle front cone for a valid hit
    /**
     * This is 36 blocks squared (1296), compared against a squared distance so no square root is
     * taken. The same test both starts the goal and keeps it running.
     */
    private static final double ENGAGE_SQ     = 36.0 * 36.0;
    /**
     * The STRAFE length is rolled from STRAFE_MIN to STRAFE_MAX; see the RECOVER case.
     */
    private static final int    STRAFE_MIN    = 12;
    private static final int    STRAFE_MAX    = 28;

    private enum Phase { APPROACH, WINDUP, RELEASE, RECOVER, STRAFE }

    private final Mob mob;
    private final Profile profile;
    private Phase phase = Phase.APPROACH;
    private int timer;
    private int cooldown;
    /** Swings remaining in the current burst (0 = take a cooldown and pick a new burst). */
    private int hitsLeft;
    /**
     * Body yaw captured at the start of a swing. Every swing freezes the
     * entity's yaw during windup + release so mid-swing tracking does not
     * tear the arc.
     */
    private float committedYaw;
    /** Length in ticks of the current STRAFE stage. */
    private int strafeTicks;
    /** During RELEASE, the goal waits this many ticks before applying damage to the target. */
    private static final int RELEASE_TICKS      = 2;
    /** The flash particle fires during the last ticks of the windup, starting this many ticks before the strike. */
    private static final int FLASH_LEAD         = 3;
    /** Extra reach tolerated at strike time beyond the profile's reach. */
    private static final double STRIKE_FUDGE    = 0.35;
    private float strafeDir = 1f;                       // +1 right, -1 left around the target

    public SoulsMeleeGoal(Mob mob, Profile profile) {
        this.mob = mob;
        this.profile = profile;
        // While this goal runs, other goals claiming MOVE or LOOK are held off.
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    /** Wind-ups and strikes are counted in ticks, so the goal runs every tick. */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_() && mob.m_20280_(t) <= ENGAGE_SQ;
    }

    @Override
    public boolean m_8045_() {
        // Continuing uses the exact start test. Losing the target or drifting past 36 blocks ends
        // the goal and runs the cleanup below.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        phase = Phase.APPROACH;
        // A fresh start may swing on its first tick in reach. reset() instead leaves a full
        // cooldown.
        cooldown = 0;
    }

    @Override
    public void m_8041_() {
        phase = Phase.APPROACH;
        timer = 0;
        hitsLeft = 0;
        // Clears the flag, navigation and combat pose, so a goal stopped mid-windup does not leave
        // the body frozen in a swing.
        mob.m_21561_(false);
        mob.m_21573_().m_26573_();
        CombatPose.clear(mob);
    }

    @Override
    public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        // A tick on a non-server level or with no target does nothing, leaving phase and timer as
        // they were.
        if (t == null || !(mob.m_9236_() instanceof ServerLevel sl)) return;
        switch (phase) {
            case APPROACH -> tickApproach(sl, t);
            case WINDUP   -> tickWindup(sl, t);
            case RELEASE  -> tickRelease(sl, t);
            case RECOVER  -> {
                mob.m_21573_().m_26573_();
                if (++timer >= profile.recover()) {
                    timer = 0;
                    // Recovery ends either in a strafe arc (with chance strafeChance, e.g. 0.45
                    // for ZOMBIE) or in a full cooldown before the next approach.
                    if (mob.m_217043_().m_188501_() < profile.strafeChance()) {
                        phase = Phase.STRAFE;
                        // STRAFE_MAX - STRAFE_MIN + 1 = 17 keeps 28 reachable, so an arc lasts 12
                        // to 28 ticks.
                        strafeTicks = STRAFE_MIN + mob.m_217043_().m_188503_(STRAFE_MAX - STRAFE_MIN + 1);
                        strafeDir = mob.m_217043_().m_188499_() ? 1f : -1f;
                    } else {
                        phase = Phase.APPROACH;
                        cooldown = profile.cooldown();
                    }
                }
            }
            case STRAFE -> tickStrafe(t);
        }
    }

    private void tickApproach(ServerLevel sl, LivingEntity t) {
        mob.m_21563_().m_24960_(t, 30f, 30f);
        double d = mob.m_20270_(t);
        if (d > profile.reach()) {
            // Out of reach: path toward the target.
            mob.m_21573_().m_5624_(t, 1.05);
        } else {
            mob.m_21573_().m_26573_();
            faceBody(t);
        }
        // Pathing above still runs during the cooldown, so the mob keeps closing distance. The
        // cooldown only counts down while in APPROACH.
        if (cooldown > 0) { cooldown--; return; }
        if (d <= profile.reach()) {
            // Roll a fresh burst: how many swings to combo before resting.
            int span = Math.max(0, profile.maxHits() - profile.minHits());
            // The Math.max above keeps a profile whose maxHits is below minHits at exactly minHits
            // swings.
            hitsLeft = profile.minHits() + mob.m_217043_().m_188503_(span + 1);
            beginSwing(sl, t);
        }
    }

    private void tickStrafe(LivingEntity t) {
        faceBody(t);
        double d = mob.m_20270_(t);
        // This bound is looser than reach, so small drifts during the arc do not cut it short.
        // ZOMBIE, for example, bails past 4.1 blocks.
        if (d > profile.reach() + 1.5) {
            // Player walked far away mid-strafe -- bail back to APPROACH.
            phase = Phase.APPROACH;
            cooldown = profile.cooldown();
            return;
        }
        mob.m_21573_().m_26573_();
        // A small forward input plus a sideways input signed by strafeDir makes the arc.
        // Navigation is stopped first so pathing does not override it.
        mob.m_21566_().m_24988_(0.1f, strafeDir * 0.5f);
        // The strafe direction can flip at random partway through an arc.
        if (mob.m_217043_().m_188503_(40) == 0) strafeDir = -strafeDir;
        if (++timer >= strafeTicks) {
            phase = Phase.APPROACH;
            cooldown = profile.cooldown();
        }
    }

    private void beginSwing(ServerLevel sl, LivingEntity t) {
        // The decrement happens before the windup, so hitsLeft counts the swings still to open
        // after this one. tickRelease combos while it stays above 0.
        hitsLeft--;
        timer = 0;
        phase = Phase.WINDUP;
        faceBody(t);
        // Captured after faceBody, so the committed yaw points at the target as it stood on the
        // swing's first tick.
        committedYaw = mob.m_146908_();
        mob.m_21561_(true);
        CombatPose.set(mob, CombatPose.WINDUP, profile.windup());
        sl.m_5594_(null, mob.m_20183_(), profile.windupSound(), SoundSource.HOSTILE, 0.9f, 1.1f);
        Vec3 look = mob.m_20154_();
        sl.m_8767_(profile.windupParticle(),
                mob.m_20185_() + look.f_82479_,
                mob.m_20186_() + 1.2,
                mob.m_20189_() + look.f_82481_,
                4, 0.18, 0.2, 0.18, 0.0);
    }

    private void tickWindup(ServerLevel sl, LivingEntity t) {
        mob.m_21573_().m_26573_();
        // Hold the windup yaw steady -- no re-aim, the strike arc is committed.
        lockYaw(committedYaw);
        Vec3 look = mob.m_20154_();
        timer++;
        int remaining = profile.windup() - timer;
        // For windup 5, ticks 2 and 3 (remaining 3 and 2) show the flash. Ticks 4 and 5 fall to
        // the sparse branch with divisor 1. Tick 1 (divisor 3) shows nothing.
        if (remaining <= FLASH_LEAD && remaining > 1) {
            sl.m_8767_(ParticleTypes.f_123797_,
                    mob.m_20185_() + look.f_82479_ * 0.8,
                    mob.m_20186_() + 1.3,
                    mob.m_20189_() + look.f_82481_ * 0.8,
                    10, 0.12, 0.12, 0.12, 0.12);
        } else if (timer % Math.max(1, remaining / 2 + 1) == 0) {
            sl.m_8767_(profile.windupParticle(),
                    mob.m_20185_() + look.f_82479_,
                    mob.m_20186_() + 1.2,
                    mob.m_20189_() + look.f_82481_,
                    2, 0.1, 0.12, 0.1, 0.0);
        }
        if (timer >= profile.windup()) release(sl);
    }

    private void release(ServerLevel sl) {
        phase = Phase.RELEASE;
        timer = 0;
        // Switch the combat pose to the release slot for a few ticks.
        CombatPose.set(mob, CombatPose.RELEASE, 4);
        mob.m_6674_(InteractionHand.MAIN_HAND);
        boolean heavy = profile.dmgMult() >= 1.2f;
        sl.m_5594_(null, mob.m_20183_(),
                heavy ? VelviZoSounds.SWING_HEAVY : VelviZoSounds.SWING_LIGHT,
                SoundSource.HOSTILE, 0.9f, heavy ? 0.9f : 1.05f);
        // Tiny lunge forward along the committed yaw -- the body leans into
        // the strike instead of holding a static stance.
        double yaw = Math.toRadians(committedYaw);
        // The forward vector for a yaw is (-sin, cos): yaw 0 points along +z and yaw 90 along -x.
        // strike() and faceBody use the same convention.
        double lx = -Math.sin(yaw);
        double lz =  Math.cos(yaw);
        Vec3 dm = mob.m_20184_();
        // Adds 0.28 to horizontal velocity and keeps the vertical component unchanged.
        mob.m_20334_(dm.f_82479_ + lx * 0.28, dm.f_82480_, dm.f_82481_ + lz * 0.28);
        // Forward fan of 5 thin particles drawn along the committed yaw vector.
        for (int i = -2; i <= 2; i++) {
            // Offsets run from -0.76 to +0.76 rad (about ±44 degrees), placed at 70% of reach.
            double a = yaw + i * 0.38;
            double px = mob.m_20185_() - Math.sin(a) * profile.reach() * 0.7;
            double pz = mob.m_20189_() + Math.cos(a) * profile.reach() * 0.7;
            sl.m_8767_(profile.strikeParticle(), px, mob.m_20186_() + 1.1, pz, 1, 0.05, 0.05, 0.05, 0.01);
        }
    }

    private void tickRelease(ServerLevel sl, LivingEntity t) {
        mob.m_21573_().m_26573_();
        lockYaw(committedYaw);
        timer++;
        // release() zeroes the timer, so damage lands on the second RELEASE tick.
        if (timer < RELEASE_TICKS) return;
        strike(sl, t);
        mob.m_21561_(false);
        // Combo: if the burst still has swings left AND the target is still
        // in reach, open the next swing straight away with no cooldown or
        // strafe between hits.
        if (hitsLeft > 0 && mob.m_20270_(t) <= profile.reach() + 1.5) {
            // The combo range (reach + 1.5) is wider than the strike range (reach + STRIKE_FUDGE).
            // A follow-up swing can therefore open against a target that strike() will not hit.
            beginSwing(sl, t);
        } else {
            CombatPose.clear(mob);
            phase = Phase.RECOVER;
            timer = 0;
        }
    }

    private void strike(ServerLevel sl, LivingEntity t) {
        double dist = mob.m_20270_(t);
        // ZOMBIE example: hits land out to 2.95 blocks.
        if (dist > profile.reach() + STRIKE_FUDGE) return;
        // Vertical drift check -- if the target is too far above or below
        // the mob, the swing goes wide.
        if (Math.abs(t.m_20186_() - mob.m_20186_()) > 2.5) return;

        // The swing goes where the body was pointed when the windup started
        // (committedYaw). If the target has slid outside that cone by the
        // release window, the attack whiffs.
        double yaw = Math.toRadians(committedYaw);
        double fx = -Math.sin(yaw);
        double fz =  Math.cos(yaw);
        Vec3 to = t.m_20182_().m_82546_(mob.m_20182_());
        double tLen = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        // A target directly above or below has no horizontal direction. The cone test is then
        // skipped and the hit lands, which also avoids dividing by zero.
        if (tLen > 1e-4) {
            // (fx, fz) is a unit vector, so dividing by tLen gives the cosine of the horizontal
            // angle to the target.
            double dot = (fx * to.f_82479_ + fz * to.f_82481_) / tLen;
            if (dot < FRONT_ARC_COS) return;
        }

        // Standard mob melee damage source, scaled from the attack damage attribute.
        DamageSource src = mob.m_269291_().m_269333_(mob);
        float base = (float) mob.m_21133_(Attributes.f_22281_);
        // For example, an attack damage of 3.0 with BRUTE's 1.30 deals 3.9.
        float dmg = base * profile.dmgMult();
        t.m_6469_(src, dmg);
        // Knockback pushes opposite the given direction, so pass target -> mob.
        t.m_147240_(profile.knockback(),
                mob.m_20185_() - t.m_20185_(),
                mob.m_20189_() - t.m_20189_());
        sl.m_8767_(ParticleTypes.f_123797_,
                t.m_20185_(), t.m_20186_() + t.m_20206_() * 0.6, t.m_20189_(),
                12, 0.25, 0.3, 0.25, 0.18);
    }

    /**
     * Snap the mob's body yaw to face the target.
     */
    private void faceBody(LivingEntity t) {
        double dx = t.m_20185_() - mob.m_20185_();
        double dz = t.m_20189_() - mob.m_20189_();
        // Only horizontal offsets count, so a height gap never changes the facing.
        float yaw = (float) Math.toDegrees(Mth.m_14136_(dz, dx)) - 90f;
        lockYaw(yaw);
    }

    /**
     * Lock the mob's body to a specific yaw (full override, used during the
     * WINDUP -> RELEASE strike window so mid-swing player movement does not
     * tear the arc).
     */
    private void lockYaw(float yaw) {
        // Every yaw setter and field is written, not just one, so no remaining value turns the
        // body back during the locked window.
        mob.m_146922_(yaw);
        mob.f_19859_ = yaw;
        mob.m_5618_(yaw);
        mob.f_20884_ = yaw;
        mob.m_5616_(yaw);
        mob.f_20886_ = yaw;
    }

    /**
     * Re-initialise the goal, dropping any swing in progress.
     * Invoked by {@link #resetAttack(Mob)}.
     */
    public void reset() {
        phase = Phase.APPROACH;
        timer = 0;
        hitsLeft = 0;
        // Keep cooldown at the rest value so the next attack does not
        // instant-fire.
        cooldown = this.profile.cooldown();
        mob.m_21561_(false);
        CombatPose.clear(mob);
    }

    /**
     * Iterates every registered goal on the mob and resets the strike-AI
     * variants we recognise.
     */
    public static void resetAttack(Mob mob) {
        // Goals of any other type are left alone. A mob with none of these three goal types is
        // unchanged.
        for (WrappedGoal wg : ((MobAccessor) mob).velvizo$goalSelector().m_148105_()) {
            Goal g = wg.m_26015_();
            if (g instanceof SoulsMeleeGoal sml) {
                sml.reset();
            } else if (g instanceof BlackWitherStrikeGoal bws) {
                bws.reset();
            } else if (g instanceof StoneSentinelCombatGoal sc) {
                sc.reset();
            }
        }
    }
}
