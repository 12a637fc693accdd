package com.velvizo.entity;

import com.velvizo.combat.BlockStaminaPayload;
import com.velvizo.combat.CombatPose;
import com.velvizo.combat.Poise;
import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.Stats;

import java.util.ArrayDeque;
import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The black wither's fighting style: a sword duelist.
 *
 * Loop: APPROACH (close in; when a blocking player is close, hold still for a
 * while and then shield bash) → WINDUP (telegraphed swing, the strike lands when it
 * finishes) → RECOVER (stand still) → repeat. Uses sword poses via
 * {@link CombatPose}. The shield bash is followed by a heavy attack.
 */
public class BlackWitherStrikeGoal extends Goal {

    /** Attack archetypes: windup ticks, reach, damage multiplier, knockback and player poise damage / stagger. */
    private enum Attack {
        /**
         * Windups are in ticks, and the hit lands RELEASE_TICKS after the windup ends. A HEAVY
         * therefore hits 18 + 2 = 20 ticks after it starts, and a LIGHT hits after 11.
         */
        LIGHT(9, 3.6, 0.80f, 0.6, 8f, 10, 4),
        LUNGE(11, 4.3, 1.10f, 1.0, 12f, 16, 6),
        HEAVY(18, 3.5, 1.60f, 1.8, 16f, 30, 16);

        final int windup;
        final double reach;
        final float dmgMult;
        final double knockback;
        final float poiseDamage;
        final int heavyStagger;
        final int normalStagger;

        Attack(int windup, double reach, float dmgMult, double knockback, float poiseDamage,
               int heavyStagger, int normalStagger) {
            this.windup = windup;
            this.reach = reach;
            this.dmgMult = dmgMult;
            this.knockback = knockback;
            this.poiseDamage = poiseDamage;
            this.heavyStagger = heavyStagger;
            this.normalStagger = normalStagger;
        }
    }

    /** Combos the mob can chain; one is picked at random. */
    private static final Attack[][] COMBOS = {
            { Attack.LIGHT },
            { Attack.LIGHT, Attack.LIGHT },
            { Attack.LIGHT, Attack.HEAVY },
            { Attack.LIGHT, Attack.LIGHT, Attack.HEAVY },
            { Attack.LUNGE, Attack.LIGHT },
            { Attack.LUNGE, Attack.LIGHT, Attack.HEAVY },
            { Attack.HEAVY },
    };

    /**
     * Kept below every attack's reach (the smallest is HEAVY at 3.5), so a combo started at the
     * edge of engage range can still connect.
     */
    private static final double ENGAGE_RANGE = 3.2;
    private static final int RECOVER_TICKS = 18;
    private static final int APPROACH_COOLDOWN = 10;
    /**
     * Below ENGAGE_RANGE, so a blocking player between 2.3 and 3.2 blocks away gets normal combos
     * instead of the bash.
     */
    private static final double BASH_RANGE = 2.3;
    private static final int BASH_THRESHOLD = 26;       // ticks of a blocking player in range before the bash
    private static final double LUNGE_SPEED = 0.55;
    /**
     * cos 60° = 0.5, so only targets within 60° of the facing are hit, which is a 120° front arc.
     */
    private static final double FRONT_ARC_COS = 0.5;     // cosine of the front arc's half-angle

    private final BlackWitherSkeleton mob;

    private enum Phase { APPROACH, WINDUP, RECOVER }

    private Phase phase = Phase.APPROACH;
    /**
     * Moves still to come in the current combo. The move winding up now is held in current, not
     * here.
     */
    private final ArrayDeque<Attack> combo = new ArrayDeque<>();
    private Attack current;
    private int timer;
    private int cooldown;
    private int shieldHoldTicks;
    private float committedYaw;
    /** Ticks between the end of the windup and the hit. */
    private static final int RELEASE_TICKS = 2;

    public BlackWitherStrikeGoal(BlackWitherSkeleton mob) {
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
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        phase = Phase.APPROACH;
        combo.clear();
        timer = 0;
        shieldHoldTicks = 0;
        mob.setAttackPose(0);
        mob.m_21573_().m_26573_();
    }

    /**
     * Unlike the stop path, this also arms the approach cooldown and clears CombatPose, so the mob
     * waits APPROACH_COOLDOWN ticks before its next combo.
     */
    public void reset() {
        phase = Phase.APPROACH;
        combo.clear();
        timer = 0;
        shieldHoldTicks = 0;
        cooldown = APPROACH_COOLDOWN;
        mob.setAttackPose(0);
        CombatPose.clear(mob);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        // Only runs server-side: without a ServerLevel nothing moves and no state changes.
        if (target == null || !(mob.m_9236_() instanceof ServerLevel level)) return;
        double dist = mob.m_20270_(target);

        switch (phase) {
            case WINDUP -> tickWindup(level, target, dist);
            case RECOVER -> {
                // Stand fully still while recovering.
                mob.m_21573_().m_26573_();
                // Recovery takes 18 ticks, and the cooldown then takes another 10 before a combo
                // can begin on the next tick. That puts about 29 ticks between the end of one
                // combo and the next windup.
                if (++timer >= RECOVER_TICKS) {
                    phase = Phase.APPROACH;
                    cooldown = APPROACH_COOLDOWN;
                }
            }
            default -> tickApproach(level, target, dist);
        }
    }

    private void tickApproach(ServerLevel level, LivingEntity target, double dist) {
        mob.m_21563_().m_24960_(target, 30f, 30f);

        // A close player who keeps blocking: hold still and count up to a bash.
        // Otherwise close in.
        if (target instanceof ServerPlayer sp && dist <= BASH_RANGE && sp.m_21254_()) {
            if (++shieldHoldTicks >= BASH_THRESHOLD) {
                shieldBash(level, sp);
                shieldHoldTicks = 0;
                combo.clear();
                // The bash skips the cooldown, so the HEAVY windup starts on the same tick as the
                // bash.
                combo.add(Attack.HEAVY); // follow the bash with a heavy
                beginAttack(level);
            }
            return;
        }
        // Any tick without a blocking player in bash range restarts the count from zero.
        shieldHoldTicks = 0;

        if (dist > ENGAGE_RANGE) {
            mob.m_21573_().m_5624_(target, 1.15);
        } else {
            // In range: stop moving and face the target.
            mob.m_21573_().m_26573_();
            faceBody(target);
        }

        // The cooldown only counts down here, and not while the bash counter is running, because
        // that branch returns early.
        if (cooldown > 0) {
            cooldown--;
        } else if (dist <= ENGAGE_RANGE) {
            buildCombo();
            beginAttack(level);
        }
    }

    private void tickWindup(ServerLevel level, LivingEntity target, double dist) {
        // Stand still and keep body, head and gaze on the yaw committed at attack start.
        mob.m_21573_().m_26573_();
        lockYaw(committedYaw);
        // Converts degrees to radians and looks one block ahead. This matches faceBody's
        // convention: yaw 0 looks toward +z, since -sin 0 = 0 and cos 0 = 1.
        double yawRad = committedYaw * (Math.PI / 180.0);
        mob.m_21563_().m_24946_(
                mob.m_20185_() - Math.sin(yawRad), mob.m_20188_(), mob.m_20189_() + Math.cos(yawRad));

        // Lunge: push forward along the facing for most of the windup.
        if (current == Attack.LUNGE && timer < current.windup - 2) {
            Vec3 look = mob.m_20154_();
            Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
            // Skips the push when the horizontal direction is near zero, rather than normalizing
            // and scaling it.
            if (flat.m_82556_() > 1.0e-4) {
                flat = flat.m_82541_().m_82490_(LUNGE_SPEED);
                // Only the horizontal velocity is replaced; the current vertical component is
                // kept.
                mob.m_20334_(flat.f_82479_, mob.m_20184_().f_82480_, flat.f_82481_);
                mob.f_19864_ = true;
            }
        }

        timer++;
        // The == check fires once per attack: the swing visuals play here, and the strike follows
        // RELEASE_TICKS later.
        if (timer == current.windup) {
            CombatPose.set(mob, CombatPose.RELEASE, 4);
            mob.m_6674_(InteractionHand.MAIN_HAND);
            spawnSlash(level, current);
            level.m_5594_(null, mob.m_20183_(), VelviZoSounds.HIT_HEAVY, SoundSource.HOSTILE, 0.8f, 0.9f);
        }
        if (timer >= current.windup + RELEASE_TICKS) {
            strike(level, target);
            // Chain into the next swing only if moves are left and the target is
            // still within reach plus some slack; otherwise recover.
            if (!combo.isEmpty() && mob.m_20270_(target) <= current.reach + 2.0) {
                beginAttack(level);
            } else {
                // Leftover moves are dropped so a later beginAttack cannot resume them.
                combo.clear();
                mob.setAttackPose(0);
                CombatPose.clear(mob);
                phase = Phase.RECOVER;
                timer = 0;
            }
        }
    }

    /** Turn the body to face the target. */
    private void faceBody(LivingEntity target) {
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        // Yaw is atan2(dz, dx) in degrees minus 90. A target straight along +z gives 90 - 90 = 0.
        lockYaw((float) (Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90f);
    }

    /** Force the yaw (and matching body/head/old rotations) so nothing drifts. */
    private void lockYaw(float yaw) {
        mob.m_146922_(yaw);
        mob.f_19859_ = yaw;
        mob.m_5618_(yaw);
        mob.f_20884_ = yaw;
        mob.m_5616_(yaw);
        mob.f_20886_ = yaw;
    }

    private void buildCombo() {
        // A uniform pick among the 7 combos; 4 of them end in a HEAVY.
        Attack[] pick = COMBOS[mob.m_217043_().m_188503_(COMBOS.length)];
        combo.clear();
        for (Attack a : pick) combo.add(a);
    }

    private void beginAttack(ServerLevel level) {
        // If the deque is empty, poll yields null and the goal goes to RECOVER instead of winding
        // up.
        current = combo.poll();
        if (current == null) {
            phase = Phase.RECOVER;
            timer = 0;
            return;
        }
        timer = 0;
        phase = Phase.WINDUP;
        // Face the target once, then hold that direction for the whole windup.
        LivingEntity aim = mob.m_5448_();
        if (aim != null) faceBody(aim);
        // Read back after faceBody, so when there is no target the mob keeps its current yaw.
        committedYaw = mob.m_146908_();
        CombatPose.set(mob, CombatPose.WINDUP, current.windup); // telegraph while cocking
        mob.setAttackPose(switch (current) {
            case LUNGE -> 3;
            case HEAVY -> 2;
            default -> 1;
        });

        // Swing sound, lower pitch for the heavy.
        SoundEvent cue = current == Attack.HEAVY ? VelviZoSounds.SWING_HEAVY : VelviZoSounds.SWING_LIGHT;
        level.m_5594_(null, mob.m_20183_(), cue, SoundSource.HOSTILE, 1.0f, current == Attack.HEAVY ? 0.7f : 1.0f);
        Vec3 look = mob.m_20154_();
        level.m_8767_(ParticleTypes.f_123765_,
                mob.m_20185_() + look.f_82479_, mob.m_20186_() + 1.6, mob.m_20189_() + look.f_82481_,
                current == Attack.HEAVY ? 6 : 3, 0.15, 0.2, 0.15, 0.0);
    }

    private void strike(ServerLevel level, LivingEntity target) {
        // Miss if the target is out of reach (with a little tolerance) or too far above/below.
        if (mob.m_20270_(target) > current.reach + 0.35 || Math.abs(target.m_20186_() - mob.m_20186_()) > 3.0) return;
        // Arc check: the target must be in front.
        Vec3 look = mob.m_20154_();
        Vec3 to = target.m_20182_().m_82546_(mob.m_20182_());
        double lLen = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double tLen = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
        // If either horizontal length is near zero (for example, a target straight above or
        // below), the arc test is skipped and the hit goes through.
        if (lLen > 1e-4 && tLen > 1e-4
                && (look.f_82479_ * to.f_82479_ + look.f_82481_ * to.f_82481_) / (lLen * tLen) < FRONT_ARC_COS) return;

        // Read before the damage is applied. Only players count as blocking, and blocking cuts
        // knockback to 70%.
        boolean blocking = target instanceof Player p && p.m_21254_();
        DamageSource src = mob.m_269291_().m_269333_(mob);
        // The attribute value times dmgMult; for example, 8 × 1.60 = 12.8 for a HEAVY.
        float dmg = (float) mob.m_21133_(Attributes.f_22281_) * current.dmgMult;
        target.m_6469_(src, dmg);
        double kb = current.knockback * (blocking ? 0.7 : 1.0);
        target.m_147240_(kb, mob.m_20185_() - target.m_20185_(), mob.m_20189_() - target.m_20189_());
        level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6,
                target.m_20189_(), 14, 0.3, 0.35, 0.3, 0.2);

        // Unblocked hits stagger a player according to the attack's poise damage.
        if (!blocking && target instanceof Player victim) {
            Stats.setStagger(victim, Poise.playerStagger(current.poiseDamage, victim,
                    current.heavyStagger, current.normalStagger));
        }
    }

    /** Counter a blocking player: off-hand swing, shove them back and send a block stamina update. */
    private void shieldBash(ServerLevel level, ServerPlayer player) {
        mob.m_6674_(InteractionHand.OFF_HAND);
        level.m_5594_(null, player.m_20183_(), VelviZoSounds.HIT_HEAVY, SoundSource.HOSTILE, 1.0f, 0.7f);
        player.m_147240_(0.7, mob.m_20185_() - player.m_20185_(), mob.m_20189_() - player.m_20189_());
        ServerPlayNetworking.send(player, new BlockStaminaPayload(0.0f, true));
    }

    private void spawnSlash(ServerLevel level, Attack attack) {
        Vec3 look = mob.m_20154_();
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
        double cx = mob.m_20185_() + look.f_82479_ * 1.6, cy = mob.m_20186_() + 1.2, cz = mob.m_20189_() + look.f_82481_ * 1.6;
        switch (attack) {
            case HEAVY -> { // vertical slash ahead
                // 13 points 0.3 apart, from 0.2 to 0.2 + 12 × 0.3 = 3.8 blocks above the feet.
                for (int i = 0; i <= 12; i++) {
                    level.m_8767_(ParticleTypes.f_123765_, cx, mob.m_20186_() + 0.2 + i * 0.3, cz,
                            3, 0.12, 0.04, 0.12, 0.01);
                }
            }
            case LUNGE -> { // line straight ahead
                // 7 points along the facing, from 1.6 to 1.6 + 6 × 0.4 = 4.0 blocks ahead.
                for (int i = 0; i <= 6; i++) {
                    level.m_8767_(ParticleTypes.f_123765_, cx + look.f_82479_ * i * 0.4, cy, cz + look.f_82481_ * i * 0.4,
                            2, 0.06, 0.06, 0.06, 0.01);
                }
            }
            default -> { // horizontal sweep
                // 11 points spanning 1.5 blocks to each side of the point ahead.
                for (int i = -5; i <= 5; i++) {
                    level.m_8767_(ParticleTypes.f_123765_, cx + right.f_82479_ * i * 0.3, cy, cz + right.f_82481_ * i * 0.3,
                            2, 0.06, 0.06, 0.06, 0.01);
                }
            }
        }
    }
}
