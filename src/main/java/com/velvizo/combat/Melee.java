package com.velvizo.combat;

import com.velvizo.hud.Stamina;
import com.velvizo.hud.Transition;
import com.velvizo.sound.CombatSounds;
import com.velvizo.stats.Stats;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Weapon-type melee profiles + the attack swing state machine.
 *
 * Press the attack key to start a swing and spend stamina; the actual damage lands
 * a short {@link Weapon#windup} later, hitting whatever is in the weapon's cone
 * (reach + arc depend on the weapon TYPE: sword = wide, axe = longer/narrower/heavier).
 * A click during the swing is buffered to chain the next swing.
 */
public final class Melee {

    private Melee() {}

    // ── Weapon profiles ──
    private enum Weapon {
        // windup = ticks until the hit lands; active = ticks spent in the strike
        // pose; recovery = how long the swing pose holds after the hit.
        SWORD(/*windup*/ 4, /*active*/ 2, /*recovery*/ 7, /*stamina*/ 14f, /*reach*/ 3.0, /*halfAngleDeg*/ 75, /*moveFactor*/ 0.35f,  /*lunge*/ 0.18),
        AXE(  /*windup*/ 9, /*active*/ 3, /*recovery*/ 8, /*stamina*/ 30f, /*reach*/ 3.2, /*halfAngleDeg*/ 55, /*moveFactor*/ 0.15f, /*lunge*/ 0.25);

        /**
         * A full swing is windup + active + recovery ticks: 13 for SWORD, 20 for AXE. The hit
         * lands on the tick after windup ends, so the 5th tick after the press for a sword and the
         * 10th for an axe.
         */
        final int windup, active, recovery;
        final float staminaCost;
        final double reach, halfAngleDeg, lunge;
        /** Movement-speed multiplier while this swing plays (low = heavy/committed). */
        final float moveFactor;
        Weapon(int windup, int active, int recovery, float staminaCost, double reach,
               double halfAngleDeg, float moveFactor, double lunge) {
            this.windup = windup; this.active = active; this.recovery = recovery;
            this.staminaCost = staminaCost; this.reach = reach;
            this.halfAngleDeg = halfAngleDeg; this.moveFactor = moveFactor; this.lunge = lunge;
        }
    }

    private enum Phase { IDLE, WINDUP, ACTIVE, RECOVERY }

    /**
     * One shared swing state for the local player; every field here is reset together by reset().
     */
    private static Phase phase = Phase.IDLE;
    private static Weapon weapon = null;
    private static int timer = 0;
    private static boolean struck = false;
    /**
     * Only one click is held, so several clicks during a swing chain into just one more swing.
     */
    private static boolean buffered = false; // a click during the swing → next swing

    /** Movement-speed factor for the current swing (1.0 when not swinging). */
    public static float moveFactor() {
        return phase != Phase.IDLE && weapon != null ? weapon.moveFactor : 1f;
    }

    // ── View-model swing pose ──
    /** True while a swing pose should drive the hand transform. */
    public static boolean hasViewPose() { return phase != Phase.IDLE && weapon != null; }
    /** 1 = WINDUP (wind back & up), 2 = ACTIVE (slash down), 0 = otherwise. */
    public static int posePhase() {
        if (weapon == null) return 0;
        return switch (phase) { case WINDUP -> 1; case ACTIVE -> 2; default -> 0; };
    }
    /** 0..1 progress through the current pose phase, for the eased blend. */
    public static float poseProgress(float pt) {
        if (weapon == null) return 0f;
        // pt is the fraction of a tick since the last client tick, so progress can reach 1 before
        // the phase actually changes.
        float t = timer + pt;
        return switch (phase) {
            case WINDUP -> Math.min(1f, t / weapon.windup);
            // The divisor is held at 1 or more because 0 / 0 gives NaN at t = 0, which Math.min
            // would pass through.
            case ACTIVE -> Math.min(1f, t / Math.max(1, weapon.active));
            default -> 0f;
        };
    }

    /**
     * Apply the hand pose: wind back & up → slash forward/down → settle back to
     * neutral, eased between keyframes and rotated about the hand's pivot.
     */
    public static void poseHand(PoseStack ps, float partialTick) {
        if (!hasViewPose()) return;
        float t = timer + partialTick;
        boolean axe = weapon == Weapon.AXE;
        // Wind-back keyframe.
        float uX = axe ? 0.02f : 0.10f, uY = axe ? 0.16f : 0.12f, uPitch = axe ? -75f : -48f, uYaw = axe ? -4f : -14f, uRoll = axe ? 8f : 30f;
        // Slash-forward/DOWN keyframe.
        float fX = axe ? -0.03f : -0.14f, fY = axe ? -0.20f : -0.12f, fPitch = axe ? 55f : 36f, fYaw = axe ? 4f : 16f, fRoll = axe ? -6f : -34f;
        float dx, dy, rp, ry, rr;
        switch (phase) {
            case WINDUP -> {
                float e = easeOut(Math.min(1f, t / weapon.windup));
                dx = uX * e; dy = uY * e; rp = uPitch * e; ry = uYaw * e; rr = uRoll * e;
            }
            case ACTIVE -> {
                // Accelerate (easeIn) from the wind-back into the forward keyframe.
                float e = easeIn(Math.min(1f, t / Math.max(1, weapon.active)));
                dx = Mth.m_14179_(e, uX, fX); dy = Mth.m_14179_(e, uY, fY);
                rp = Mth.m_14179_(e, uPitch, fPitch); ry = Mth.m_14179_(e, uYaw, fYaw); rr = Mth.m_14179_(e, uRoll, fRoll);
            }
            case RECOVERY -> {
                float e = easeOut(Math.min(1f, t / weapon.recovery));
                // k is 1 at e = 0 and 0 at e = 1, so the pose starts at the forward keyframe and
                // ends at neutral; at e = 0.5, k = 0.5 × 1.15 = 0.575, a slight overshoot.
                float k = (1f - e) * (1f + 0.15f * (float) Math.sin(e * Math.PI)); // overshoot settle
                dx = fX * k; dy = fY * k; rp = fPitch * k; ry = fYaw * k; rr = fRoll * k;
            }
            // IDLE draws nothing; returning here also leaves dx..rr definitely assigned on every
            // path below.
            default -> { return; }
        }
        // Pivot so rotation is about the hand, not the view-model origin.
        float cx = 0.56f, cy = -0.52f, cz = -0.72f;
        ps.m_252880_(dx + cx, dy + cy, cz);
        // Rotation order matters: swapping yaw, pitch and roll gives a different pose.
        ps.m_252781_(Axis.f_252436_.m_252977_(ry)); // yaw
        ps.m_252781_(Axis.f_252529_.m_252977_(rp)); // pitch
        ps.m_252781_(Axis.f_252403_.m_252977_(rr)); // roll
        ps.m_252880_(-cx, -cy, -cz);
    }
    /**
     * Both curves map 0 to 0 and 1 to 1; at 0.5, easeOut gives 0.75 and easeIn 0.25.
     */
    private static float easeOut(float t) { return 1f - (1f - t) * (1f - t); }
    private static float easeIn(float t) { return t * t; }

    /** True while a swing is playing or buffered. */
    public static boolean isBusy() { return phase != Phase.IDLE || buffered; }

    /** Debug-readout summary of the current swing state + timing. */
    public static String debugSwing() {
        // weapon is non-null in every phase except IDLE, so the lookup below cannot dereference
        // null.
        if (phase == Phase.IDLE) return buffered ? "buffered" : "idle";
        int len = switch (phase) {
            case WINDUP -> weapon.windup; case ACTIVE -> weapon.active; case RECOVERY -> weapon.recovery; default -> 0;
        };
        return phase + " " + timer + "/" + len + (buffered ? " +buffered" : "");
    }

    /** True if the player's main hand holds a weapon we start swings for. */
    public static boolean isWeaponEquipped(LocalPlayer player) { return weaponFor(player) != null; }

    /**
     * The first tag test wins, so an item in both tags counts as SWORD; an empty main hand yields
     * null.
     */
    private static Weapon weaponFor(LocalPlayer player) {
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_()) return null;
        if (stack.m_220167_(h -> h.m_203656_(ItemTags.f_271388_))) return Weapon.SWORD;
        if (stack.m_220167_(h -> h.m_203656_(ItemTags.f_271207_))) return Weapon.AXE;
        return null;
    }

    /** Handles an attack-key press: starts a swing, or buffers it if one is playing. */
    public static void onAttackClick() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // No attacks while frozen.
        if (Transition.isFrozen()) return;
        // A click in WINDUP, ACTIVE or RECOVERY is buffered; only IDLE starts a swing at once.
        if (phase == Phase.IDLE) {
            tryStart(mc, player);
        } else {
            buffered = true; // chain the next swing once this one settles
        }
    }

    /** Begin a swing if we hold a weapon and may swing; returns whether it started. */
    private static boolean tryStart(Minecraft mc, LocalPlayer player) {
        // A staggered player cannot swing until the stagger passes.
        if (Stats.getStagger(player) > 0) return false;
        // No swing while stamina is exhausted.
        if (Stamina.isExhausted()) return false;
        Weapon w = weaponFor(player);
        if (w == null) return false;
        // All swing state is committed here, before stamina is requested, and the swing goes ahead
        // whatever requestSpend does.
        weapon = w;
        phase = Phase.WINDUP;
        timer = 0;
        struck = false;
        // Dual-wield costs DOUBLE stamina (both hands swing).
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        float dualCost = (localPlayer != null && dualWielding(localPlayer)) ? 2f : 1f;
        // A single sword swing asks for 14, a dual-wielded one 28; an axe asks for 30, because
        // dualWielding needs the SWORD tag in the main hand.
        Stamina.requestSpend(w.staminaCost * dualCost, w == Weapon.AXE ? Stamina.CHIP_HOLD_AXE : Stamina.CHIP_HOLD_SWORD);
        playStartFx(mc, player, w);
        // Both profiles have windup of 4 or more, so this block runs on every start as the values
        // stand.
        if (w.windup >= 4) {
            player.m_6674_(InteractionHand.MAIN_HAND);
            if (dualWielding(player)) {
                player.m_6674_(InteractionHand.OFF_HAND);
            }
            if (dualWielding(player)) {
                player.m_6674_(InteractionHand.OFF_HAND);
            }
        }
        return true;
    }

    /** Heuristic for a hit that will likely crit: the target is close and either
     *  staggered and facing us, or we stand behind it and it isn't large. */
    private static boolean critLikely(LocalPlayer player, LivingEntity target) {
        // Both branches need the target within 3 blocks; the side branch below tightens that to
        // under 2.6.
        if (player.m_20270_(target) > 3.0) return false;
        Vec3 forward = Vec3.m_82498_(0f, target.f_20883_);
        Vec3 flat = player.m_20182_().m_82546_(target.m_20182_());
        flat = new Vec3(flat.f_82479_, 0, flat.f_82481_);
        // With the player at the target's horizontal position no direction can be normalised, so
        // no crit is predicted.
        if (flat.m_82556_() < 1e-4) return false;
        double facing = forward.m_82526_(flat.m_82541_());
        // Size limits in blocks: a target at least 3.2 tall or 1.8 wide never counts for the
        // from-behind case.
        boolean big = target.m_20206_() >= 3.2f || target.m_20205_() >= 1.8f;
        boolean staggered = target instanceof Staggerable st
                && st.velvizo$getStaggerTicks() > 0;
        // && binds tighter than ||: either staggered with facing > 0.25 (within about 75° of the
        // target's front), or facing < -0.15 (more than about 99° off its front), close and not
        // big.
        return staggered && facing > 0.25 || facing < -0.15 && player.m_20270_(target) < 2.6 && !big;
    }

    /** True if the player holds a sword in each hand. */
    public static boolean dualWielding(LocalPlayer p) {
        return p.m_21205_().m_220167_(h -> h.m_203656_(ItemTags.f_271388_))
            && p.m_21206_().m_220167_(h -> h.m_203656_(ItemTags.f_271388_));
    }

    /** Queued off-hand hits, each as {entityId, ticksRemaining}. */
    private static final List<int[]> PENDING_OFFHAND = new ArrayList<>();

    /** Advances both the attack swing and the off-hand attack delays each client tick. */
    public static void tick(Minecraft mc) {
        // Fire any queued off-hand attacks whose delay has elapsed.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            // With no player or level the queued entity ids are meaningless, so they are dropped
            // rather than fired later.
            PENDING_OFFHAND.clear();
        } else if (!PENDING_OFFHAND.isEmpty()) {
            Iterator<int[]> it = PENDING_OFFHAND.iterator();
            while (it.hasNext()) {
                int[] p = it.next();
                // Entries are queued with 1, so the first pass after strike() brings them to 0 and
                // fires them: one tick after the main hit.
                if (--p[1] > 0) continue;
                it.remove();
                // The id may no longer resolve, or may resolve to something dead; the checks below
                // skip those and still remove the entry.
                Entity e = mc.f_91073_.m_6815_(p[0]);
                // 6.5 is wider than either reach (3.0 / 3.2), so a target that moved slightly
                // still takes the queued hit.
                if (e instanceof LivingEntity le && le.m_6084_() && mc.f_91074_.m_20270_(le) < 6.5) {
                    mc.f_91072_.m_105223_(mc.f_91074_, le);
                    // The off-hand's weapon impact sound, right alongside the hit.
                    CombatSounds.impact(mc.f_91073_, mc.f_91074_, mc.f_91074_.m_21206_(), le);
                }
            }
        }

        // The off-hand queue above is drained before this null check and the freeze check, so hits
        // queued before a freeze still land during it.
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            reset();
            return;
        }
        // While frozen: abandon any in-progress swing + clear buffered clicks.
        if (Transition.isFrozen()) {
            reset();
            return;
        }

        if (phase == Phase.IDLE) {
            if (buffered) {
                buffered = false;
                // buffered was cleared first, so a start refused for stagger, exhaustion or no
                // weapon drops the click instead of retrying.
                tryStart(mc, player); // chain directly into a fresh swing
            }
            return;
        }

        timer++;
        switch (phase) {
            case WINDUP -> {
                if (timer >= weapon.windup) {
                    phase = Phase.ACTIVE;
                    timer = 0;
                }
            }
            case ACTIVE -> {
                // ACTIVE spans several ticks; struck keeps damage to a single application per
                // swing.
                if (!struck) {
                    strike(mc, player);
                    struck = true;
                }
                // Hold the strike pose; once the active frames elapse, slip into recovery (pose keeps playing).
                if (timer >= weapon.active) {
                    phase = Phase.RECOVERY;
                    timer = 0;
                }
            }
            case RECOVERY -> {
                if (timer >= weapon.recovery) {
                    phase = Phase.IDLE;
                    // Nulling weapon together with IDLE keeps moveFactor, hasViewPose and the pose
                    // methods returning neutral values.
                    weapon = null;
                    timer = 0;
                }
            }
        }
    }

    /** Main-hand strike: damage every living entity in the weapon's forward cone.
     *  A dual-wielder also queues an off-hand hit on each target one tick later. */
    private static void strike(Minecraft mc, LocalPlayer player) {
        Weapon w = weapon;
        player.m_6674_(InteractionHand.MAIN_HAND);
        if (dualWielding(player)) {
            player.m_6674_(InteractionHand.OFF_HAND);
        }
        Vec3 look = player.m_20154_();
        Vec3 lookFlat = new Vec3(look.f_82479_, 0, look.f_82481_);
        // Looking almost straight up or down gives no horizontal direction: no lunge, no arc and
        // no damage this swing.
        boolean hasDir = lookFlat.m_82556_() >= 1e-6;
        if (hasDir) lookFlat = lookFlat.m_82541_();

        // Small directional lunge — weapon-specific, in the direction you face.
        if (hasDir && w.lunge > 0) {
            Vec3 dm = player.m_20184_();
            // The lunge adds to current velocity instead of replacing it, and vertical speed is
            // kept.
            player.m_20334_(dm.f_82479_ + lookFlat.f_82479_ * w.lunge, dm.f_82480_,
                    dm.f_82481_ + lookFlat.f_82481_ * w.lunge);
        }

        playStrikeFx(mc, player, w, lookFlat, hasDir);

        // The swing calls and lunge above have already happened even when this returns.
        if (!hasDir || mc.f_91073_ == null || mc.f_91072_ == null) return;

        // Damage every living entity inside the reach box whose angle is within the
        // weapon's half-cone of where you're facing. cos threshold for the arc test.
        double cosThreshold = Math.cos(Math.toRadians(w.halfAngleDeg));
        // The box is grown by reach on every axis; the check below then limits horizontal distance
        // to a circle of radius reach, so vertical reach is set by the box alone.
        AABB box = player.m_20191_().m_82400_(w.reach);
        List<Entity> nearby = mc.f_91073_.m_6249_(player, box,
                e -> e instanceof LivingEntity && e.m_6084_());

        Vec3 origin = player.m_20182_();
        for (Entity e : nearby) {
            Vec3 to = e.m_20182_().m_82546_(origin);
            Vec3 toFlat = new Vec3(to.f_82479_, 0, to.f_82481_);
            double dist = toFlat.m_82553_(); // horizontal distance from player
            if (dist > w.reach) continue;
            // A target within 1e-4 horizontally (directly above or below) skips the arc test and
            // is always hit.
            if (dist > 1e-4 && lookFlat.m_82526_(toFlat.m_82541_()) < cosThreshold) continue;
            // Evaluated before the attack call, so it reflects the target as it was before this
            // hit.
            boolean critLikely = critLikely(player, (LivingEntity) e);
            mc.f_91072_.m_105223_(player, e);
            // A likely crit skips the off-hand follow-up and the impact effects.
            if (critLikely) continue;
            if (dualWielding(player))
                PENDING_OFFHAND.add(new int[]{e.m_19879_(), 1});
            // Impact sound via CombatSounds so sword and axe hits differ, plus a particle burst.
            CombatSounds.impact(mc.f_91073_, player, player.m_21205_(), (LivingEntity) e);
            RandomSource rng = player.m_217043_();
            // Eight particles per target hit, spread ±0.2 sideways and 0 to 0.3 upward.
            for (int i = 0; i < 8; i++) {
                mc.f_91073_.m_7106_(ParticleTypes.f_123797_,
                        e.m_20185_(), e.m_20186_() + e.m_20206_() * 0.6, e.m_20189_(),
                        (rng.m_188500_() - 0.5) * 0.4, rng.m_188500_() * 0.3,
                        (rng.m_188500_() - 0.5) * 0.4);
            }
        }
    }

    /** Entering the swing: weapon-specific start sound. */
    private static void playStartFx(Minecraft mc, LocalPlayer player, Weapon w) {
        if (mc.f_91073_ == null) return;
        CombatSounds.swing(mc.f_91073_, player, player.m_21205_());
    }

    /** The moment the strike lands: the weapon-shaped swipe. */
    private static void playStrikeFx(Minecraft mc, LocalPlayer player, Weapon w, Vec3 lookFlat, boolean hasDir) {
        if (mc.f_91073_ == null) return;
        if (hasDir) spawnArcParticles(mc, player, w, lookFlat);
    }

    /** Spawns a shallow arc of particles in front of the player, width ∝ the cone. */
    private static void spawnArcParticles(Minecraft mc, LocalPlayer player, Weapon w, Vec3 lookFlat) {
        Vec3 eye = player.m_146892_();
        double y = eye.f_82480_ - 0.4; // around waist height for a readable swipe
        // A small burst at the centre of the reach.
        mc.f_91073_.m_7106_(ParticleTypes.f_123766_,
                eye.f_82479_ + lookFlat.f_82479_ * w.reach * 0.55, y,
                eye.f_82481_ + lookFlat.f_82481_ * w.reach * 0.55, 0, 0, 0);
        // Sword: 7 points across ±75°, 25° apart; axe: 5 points across ±55°, 27.5° apart. points −
        // 1 is never 0 here.
        int points = w == Weapon.AXE ? 5 : 7;
        double half = Math.toRadians(w.halfAngleDeg);
        double dist = w.reach * 0.7;
        for (int i = 0; i < points; i++) {
            // Fan the arc across the cone.
            double t = -half + (2 * half) * i / (points - 1);
            // Rotate the lookFlat direction by t around Y (horizontal arc).
            double cos = Math.cos(t), sin = Math.sin(t);
            // Rotates (x, z) by t about the vertical axis; a unit lookFlat stays unit length.
            double dx = lookFlat.f_82479_ * cos - lookFlat.f_82481_ * sin;
            double dz = lookFlat.f_82479_ * sin + lookFlat.f_82481_ * cos;
            double px = eye.f_82479_ + dx * dist;
            double pz = eye.f_82481_ + dz * dist;
            if (w == Weapon.AXE) {
                // Axe: fewer points, two particles each.
                mc.f_91073_.m_7106_(ParticleTypes.f_123796_, px, y, pz, dx * 0.05, 0, dz * 0.05);
                mc.f_91073_.m_7106_(ParticleTypes.f_123797_, px, y + 0.1, pz, 0, 0, 0);
            } else {
                // Sword: quick lighter sweep.
                mc.f_91073_.m_7106_(ParticleTypes.f_123797_, px, y, pz, dx * 0.08, 0.02, dz * 0.08);
            }
        }
    }

    /**
     * Unlike the normal end of RECOVERY, this also drops a buffered click and the struck flag.
     */
    private static void reset() {
        phase = Phase.IDLE;
        weapon = null;
        timer = 0;
        struck = false;
        buffered = false;
    }
}
