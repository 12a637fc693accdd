package com.velvizo.entity;

import com.velvizo.combat.CombatPose;
import com.velvizo.sound.VelviZoSounds;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * Telegraphed combat for the stone sentinel: approach the target, wind up a
 * chosen attack with a locked facing, release the effect, strike a few ticks
 * later, then hold a short recovery.
 */
public class StoneSentinelCombatGoal extends Goal {

    private final StoneSentinel mob;

    private static final double ENGAGE_RANGE = 4.2;
    private static final int RECOVER_TICKS = 20;
    private static final int APPROACH_COOLDOWN = 10;       // ~0.5s between moves
    /**
     * Cosine threshold for the front cone. 0.4 allows about 66 degrees either side of the look
     * direction, so the full cone is about 133 degrees wide.
     */
    private static final double FRONT_ARC_COS = 0.4;

    private enum Attack {
        /**
         * Columns: windup, reach, dmgMult, knockback, aoe, readyPose, strikePose. For example, a
         * SHOCKWAVE strike lands on windup tick 30 + RELEASE_TICKS 3 = 33.
         */
        SLAM     (22, 4.2, 1.00f, 1.5, 0.0, 1, 2),
        SHOCKWAVE(30, 5.0, 0.90f, 1.2, 5.5, 3, 4),
        STOMP    (18, 3.6, 0.80f, 1.0, 3.2, 5, 6);

        /** ticks before the release frame */
        final int windup;
        final double reach;
        final float dmgMult;
        final double knockback;
        final double aoe;          // 0 = single-target melee
        final int readyPose;
        final int strikePose;

        Attack(int windup, double reach, float dmgMult, double knockback,
               double aoe, int readyPose, int strikePose) {
            this.windup = windup; this.reach = reach; this.dmgMult = dmgMult;
            this.knockback = knockback; this.aoe = aoe; this.readyPose = readyPose;
            this.strikePose = strikePose;
        }
    }

    private enum Phase { APPROACH, WINDUP, RECOVER }

    private Phase phase = Phase.APPROACH;
    private Attack current;
    private int timer;
    private int cooldown;
    private float committedYaw;

    /**
     * Also the length of the pose-2 flag set at release, so that flag covers exactly the gap
     * between release and strike.
     */
    private static final int RELEASE_TICKS = 3; // ticks between the release frame and the strike

    public StoneSentinelCombatGoal(StoneSentinel mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Wind-ups and strikes are counted in ticks, so the goal runs every tick. */
    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = this.mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // The goal keeps running only as long as its start condition holds.
        return this.m_8036_();
    }

    @Override
    public void m_8041_() {
        this.phase = Phase.APPROACH;
        this.timer = 0;
        this.current = null;
        this.mob.setCombatPose(0);
        CombatPose.clear(this.mob);
        this.mob.m_21573_().m_26573_();
    }

    /** Re-enter approach with a short breather. */
    public void reset() {
        // The cooldown is set after the shared stop logic, which never touches it. A plain stop
        // leaves any remaining cooldown unchanged.
        this.m_8041_();
        this.cooldown = APPROACH_COOLDOWN;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;
        if (!(this.mob.m_9236_() instanceof ServerLevel level)) return;

        double dist = this.mob.m_20270_(target);
        switch (this.phase) {
            case WINDUP -> this.tickWindup(level, target);
            case RECOVER -> {
                // stand still and plant.
                this.mob.m_21573_().m_26573_();
                // drop the tell after a beat so the body reads "recovering, not
                // readying" for the rest of the window instead of frozen-held.
                if (this.timer == 6) this.mob.setCombatPose(0);
                this.faceBody(target);
                // Recovery lasts 20 ticks. The pose drops to 0 partway through, when the timer
                // reads 6.
                if (++this.timer >= RECOVER_TICKS) {
                    this.phase = Phase.APPROACH;
                    this.cooldown = APPROACH_COOLDOWN;
                }
            }
            default -> this.tickApproach(level, target, dist);
        }
    }

    private void tickApproach(ServerLevel level, LivingEntity target, double dist) {
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (dist > ENGAGE_RANGE) {
            this.mob.m_21573_().m_5624_(target, 1.0);
        } else {
            this.mob.m_21573_().m_26573_();
            this.faceBody(target);
        }
        // Movement and facing above still run while the cooldown counts down. The countdown only
        // delays choosing an attack.
        if (this.cooldown > 0) {
            this.cooldown--;
            return;
        }
        // 5.7 is wider than ENGAGE_RANGE (4.2), so an attack can start while the mob is still
        // walking in.
        if (dist <= 5.7) {
            this.beginAttack(level, this.choose(dist));
        }
    }

    private Attack choose(double dist) {
        // ring attack farther out; melee up close.
        if (dist > 3.2) {
            return this.mob.m_217043_().m_188501_() < 0.6f ? Attack.SHOCKWAVE : Attack.SLAM;
        }
        return this.mob.m_217043_().m_188501_() < 0.5f ? Attack.SLAM : Attack.STOMP;
    }

    private void beginAttack(ServerLevel level, Attack attack) {
        this.current = attack;
        this.timer = 0;
        this.phase = Phase.WINDUP;
        this.mob.setCombatPose(attack.readyPose); // wind-up tell
        // flag the windup for the length of the telegraph.
        CombatPose.set(this.mob, CombatPose.WINDUP, attack.windup);

        LivingEntity t = this.mob.m_5448_();
        if (t != null) this.faceBody(t);
        // Captured after turning to the target, so the windup locks onto where the target stood
        // when the attack began.
        this.committedYaw = this.mob.m_146908_();

        level.m_5594_(null, this.mob.m_20183_(), VelviZoSounds.SWING_HEAVY,
                SoundSource.HOSTILE, 1.4F, 0.6F);
        // "it's coming" wind-up particles up in front
        Vec3 look = this.mob.m_20154_();
        level.m_8767_(ParticleTypes.f_123762_,
                this.mob.m_20185_() + look.f_82479_, this.mob.m_20186_() + 2.2, this.mob.m_20189_() + look.f_82481_,
                8, 0.3, 0.3, 0.3, 0.01);
    }

    private void tickWindup(ServerLevel level, LivingEntity target) {
        this.mob.m_21573_().m_26573_();
        // hold the committed direction for the whole telegraph — read as "it's
        // winding up a hit this way", not turning mid-swing.
        this.lockYaw(this.committedYaw);
        this.timer++;
        // Fires exactly once, on the tick the timer equals windup. The strike follows
        // RELEASE_TICKS later.
        if (this.timer == this.current.windup) this.releaseFx(level);
        // the strike lands a few ticks after the release frame, then recover.
        if (this.timer >= this.current.windup + RELEASE_TICKS) {
            // The hit is judged against the target's position at strike time, not at windup start.
            this.strike(level, target);
            this.phase = Phase.RECOVER;
            this.timer = 0;
        }
    }

    /** the moment of release: flip to strike pose, fire the effect + sound. */
    private void releaseFx(ServerLevel level) {
        this.mob.setCombatPose(this.current.strikePose);
        CombatPose.set(this.mob, CombatPose.RELEASE, RELEASE_TICKS);
        Vec3 look = this.mob.m_20154_();
        double tx = this.mob.m_20185_() + look.f_82479_ * 2.2;
        double tz = this.mob.m_20189_() + look.f_82481_ * 2.2;
        level.m_5594_(null, this.mob.m_20183_(), VelviZoSounds.HIT_HEAVY,
                SoundSource.HOSTILE, 1.5F, 0.7F);
        level.m_5594_(null, this.mob.m_20183_(), VelviZoSounds.STRIKE_STONE,
                SoundSource.HOSTILE, 1.2F, 0.8F);

        BlockParticleOption rubble = new BlockParticleOption(ParticleTypes.f_123794_,
                Blocks.f_152550_.m_49966_());
        if (this.current.aoe > 0.0) {
            // rubble ring around the mob + one burst in front
            double rr = this.current.aoe;
            // 36 points, 10 degrees apart, at 0.75 of the radius. That puts the ring at 3.75 for
            // SHOCKWAVE and 2.4 for STOMP.
            for (int i = 0; i < 36; i++) {
                double a = (i / 36.0) * Math.PI * 2.0;
                double px = this.mob.m_20185_() + Math.cos(a) * rr * 0.75;
                double pz = this.mob.m_20189_() + Math.sin(a) * rr * 0.75;
                level.m_8767_(rubble, px, this.mob.m_20186_() + 0.1, pz,
                        2, 0.1, 0.06, 0.1, 0.03);
            }
            level.m_8767_(ParticleTypes.f_123813_, this.mob.m_20185_() + look.f_82479_,
                    this.mob.m_20186_() + 0.2, this.mob.m_20189_() + look.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        } else {
            // forward slam column of rubble
            for (int i = 0; i <= 10; i++) {
                level.m_8767_(rubble, tx, this.mob.m_20186_() + 0.1 + i * 0.2, tz,
                        2, 0.15, 0.05, 0.15, 0.02);
            }
        }
    }

    private void strike(ServerLevel level, LivingEntity primary) {
        // Base damage is the attribute value times the multiplier. For example, 10 × 0.8 = 8 for
        // STOMP.
        float base = (float) this.mob.m_21133_(Attributes.f_22281_) * this.current.dmgMult;
        DamageSource src = this.mob.m_269291_().m_269333_(this.mob);

        if (this.current.aoe > 0.0) {
            double rr = this.current.aoe;
            // The box is padded by rr horizontally and 3 vertically, then narrowed to a sphere of
            // radius rr around the mob's position. Box corners are excluded, and the primary
            // target gets no special treatment.
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class,
                    this.mob.m_20191_().m_82377_(rr, 3.0, rr),
                    e -> e != this.mob && e.m_6084_()
                            && e.m_20275_(this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_()) <= rr * rr);
            for (LivingEntity t : targets) this.applyHit(level, t, src, base);
            return;
        }

        // single-target melee: tolerant damage range vs whiffable front-arc cone
        if (primary == null) return;
        // A 0.35 tolerance on reach, so SLAM still connects at 4.55.
        if (this.mob.m_20270_(primary) > this.current.reach + 0.35) return;
        if (!this.inFrontArc(primary)) return;
        this.applyHit(level, primary, src, base);
    }

    /** Deal damage (extra against Wardens) and knock back. */
    private void applyHit(ServerLevel level, LivingEntity t, DamageSource src, float base) {
        // A flat +60 on top of the scaled base against Wardens.
        float dealt = (t instanceof Warden) ? base + StoneSentinel.WARDEN_BONUS : base;
        t.m_6469_(src, dealt);
        // The direction is passed as mob position minus target position.
        t.m_147240_(this.current.knockback,
                this.mob.m_20185_() - t.m_20185_(), this.mob.m_20189_() - t.m_20189_());
    }

    private boolean inFrontArc(LivingEntity t) {
        Vec3 look = this.mob.m_20154_();
        double dx = t.m_20185_() - this.mob.m_20185_();
        double dz = t.m_20189_() - this.mob.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        double ll = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        // A target at the same horizontal spot, or a look vector with no horizontal part, counts
        // as in front.
        if (len < 1.0E-4 || ll < 1.0E-4) return true;
        return ((look.f_82479_ * dx + look.f_82481_ * dz) / (len * ll)) >= FRONT_ARC_COS;
    }

    private void faceBody(LivingEntity t) {
        double dx = t.m_20185_() - this.mob.m_20185_();
        double dz = t.m_20189_() - this.mob.m_20189_();
        // Converts radians to degrees, then shifts by 90 degrees to match the body-yaw convention.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.lockYaw(yaw);
    }

    /** Aim the body AND the prev-tick snapshot together so nothing interpolates. */
    private void lockYaw(float yaw) {
        this.mob.m_146922_(yaw);
        this.mob.f_19859_ = yaw;
        this.mob.m_5618_(yaw);
        this.mob.f_20884_ = yaw;
        this.mob.m_5616_(yaw);
        this.mob.f_20886_ = yaw;
    }
}
