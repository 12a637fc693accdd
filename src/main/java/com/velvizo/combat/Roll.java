package com.velvizo.combat;

import com.velvizo.MsConfig;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.hud.Stamina;
import com.velvizo.hud.Transition;
import com.velvizo.inv.EquipLoad;
import com.velvizo.stats.Stats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Souls roll / backstep. A roll follows the movement input; with no input it is
 * a backstep. The client drives the roll motion itself; the server is told via
 * {@link RollPayload} and keeps its own i-frame timer in {@link Rolls}.
 */
public final class Roll {

    private Roll() {}

    /**
     * Longer than the longest roll (IFRAMES_FAST, 13 ticks), so the next roll can start no sooner
     * than 3 ticks after the motion ends.
     */
    private static final int COOLDOWN_TICKS = 16;
    /** Ticks stamina regen stays paused after a roll. */
    private static final int REGEN_PAUSE = 18;

    // Starting roll speed per equip-load tier; heavier loads roll slower.
    private static final float SPEED_FAST = 0.55F;
    private static final float SPEED_MEDIUM = 0.48F;
    private static final float SPEED_FAT = 0.38F;

    /** Speed a roll eases down to at its end instead of hard-stopping; the fat
     *  tier comes almost to a standstill. */
    private static final float EXIT_SPEED = 0.24F;
    private static final float EXIT_SPEED_FAT = 0.03F;
    /**
     * A backstep runs at 0.7 of the tier speed, e.g. 0.55 * 0.7 = 0.385 on the fast tier.
     */
    private static final float BACKSTEP_SCALE = 0.7F;
    /**
     * Upward velocity given only on the first roll tick; after that tick() keeps the engine's own
     * y.
     */
    private static final double HOP = 0.08;

    /**
     * Single static state, because only the local player rolls on this side.
     */
    private static int cooldown = 0;
    private static int motionLeft = 0;
    private static int motionTotal = 0;
    private static Vec3 motionDir = Vec3.f_82478_;
    private static float motionSpeed = 0F;
    private static float motionExit = 0F;

    /** Remaining roll-cooldown ticks. */
    public static int debugCooldown() { return cooldown; }

    /** Remaining ticks of the current roll/backstep motion burst. */
    public static int debugMotionLeft() { return motionLeft; }

    /**
     * Call once per client tick. The cooldown counts down even when no roll motion is running.
     */
    public static void tick(Minecraft mc) {
        if (cooldown > 0) cooldown--;
        if (motionLeft > 0) {
            LocalPlayer player = mc.f_91074_;
            if (player == null || player.m_20069_() || player.m_20159_()) {
                motionLeft = 0; // never override water movement / a seat
                return;
            }
            // Decrementing before computing frac makes the last tick's frac 0, so the roll ends at
            // exactly the exit speed.
            motionLeft--;
            // Ease from the tier top speed down to the exit speed, quadratically,
            // so the roll settles instead of cutting off.
            float frac = motionTotal <= 0 ? 0F : (float) motionLeft / motionTotal;
            // Fast tier, 13 ticks: the first tick gives 0.24 + 0.31 * (12/13)^2 ≈ 0.504, and the
            // last gives 0.24.
            float cur = motionExit + (motionSpeed - motionExit) * frac * frac;
            Vec3 dm = player.m_20184_();
            // Carry = the locked roll vector (x/z) + normal physics gravity (y).
            player.m_20334_(motionDir.f_82479_ * cur, dm.f_82480_, motionDir.f_82481_ * cur);
        }
    }

    public static void tryRoll(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null || mc.f_91080_ != null || cooldown > 0) return;
        if (!player.m_20096_() || player.m_20159_() || player.m_20069_()) return;
        if (Transition.isFrozen() || Stats.getStagger(player) > 0) return;
        // Stamina gate: no stamina, no dodge.
        if (Stamina.isExhausted() || Stamina.isEmpty()) return;

        // Keep in step with autoRoll's switch; OVER maps to 0 and stops the roll below.
        float speed = switch (EquipLoad.tier(player)) {
            case FAST -> SPEED_FAST; case MEDIUM -> SPEED_MEDIUM; case FAT -> SPEED_FAT;
            case OVER -> 0F; // over-encumbered: no dodge at all
        };
        if (speed <= 0F) return;

        // The movement input picks the roll direction; with no input, backstep.
        Vec2 in = new Vec2(player.f_108618_.f_108566_, player.f_108618_.f_108567_);
        Vec3 dir;
        if (in.m_165912_() < 1.0E-4f) {
            // No input -> backstep, away from where the player is looking.
            Vec3 look = player.m_20154_();
            dir = new Vec3(-look.f_82479_, 0, -look.f_82481_);
            speed *= BACKSTEP_SCALE;
        } else {
            // Input is relative to the player's facing; rotate it into world space.
            dir = new Vec3(in.f_82470_, 0, in.f_82471_).m_82524_((float) Math.toRadians(-player.m_146908_()));
        }
        if (dir.m_82556_() < 1.0E-6) return; // no usable horizontal direction
        dir = dir.m_82541_();

        // Stamina is spent only after every gate has passed and the roll has launched.
        launch(player, dir, speed, false);
        // Dodging costs stamina.
        Stamina.requestSpend(MsConfig.rollStaminaCost(), 30);
        // Regen pause (18) outlasts the cooldown (16) by 2 ticks.
        Stamina.pauseRegen(REGEN_PAUSE);
    }

    /** Auto-roll on landing from a dodge-jump ({@link SoulsJump}), keeping the
     *  jump's heading {@code direction}.
     *
     *  Does NOT check ground contact, stamina or the roll cooldown.
     */
    public static void autoRoll(Minecraft mc, Vec3 direction) {
        // No stamina is spent here; the dodge-jump already paid its share.
        LocalPlayer player = mc.f_91074_;
        if (player == null || player.m_20159_() || player.m_20069_()
                || Transition.isFrozen()) return;

        float speed = switch (EquipLoad.tier(player)) {
            case FAST -> SPEED_FAST; case MEDIUM -> SPEED_MEDIUM; case FAT -> SPEED_FAT;
            case OVER -> 0F;
        };
        if (speed <= 0F || direction.m_82556_() < 1.0E-6) return;
        // Same speed as a plain roll for the current tier.
        launch(player, direction.m_82541_(), speed, true);
    }

    /** Shared roll start: sets the initial dash velocity with a small hop, arms
     *  the locally eased roll motion and the client-side roll timer, tells the
     *  server and starts the roll cooldown. {@code fromJump} = the roll comes
     *  from landing a dodge-jump ({@link #autoRoll}). */
    private static void launch(LocalPlayer player, Vec3 dir, float speed, boolean fromJump) {
        // Both callers have already returned on the OVER tier, so ticks is positive here.
        int ticks = Rolls.rollTicks(player);
        player.m_20334_(dir.f_82479_ * speed, HOP, dir.f_82481_ * speed);
        motionDir = dir;
        motionSpeed = speed;
        // The exit speed depends only on whether the tier is FAT, not on a backstep.
        motionExit = EquipLoad.tier(player) == EquipLoad.Tier.FAT ? EXIT_SPEED_FAT : EXIT_SPEED;
        motionTotal = ticks;
        motionLeft = ticks;
        Rolls.start(player, ticks);
        // The server derives its own i-frame window; only the dodge kind is sent.
        ClientPlayNetworking.send(new RollPayload(fromJump));
        // Also set after an auto-roll, so an auto-roll blocks a plain roll for 16 ticks.
        cooldown = COOLDOWN_TICKS;
    }
}
