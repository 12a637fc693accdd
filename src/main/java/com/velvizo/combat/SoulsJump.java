package com.velvizo.combat;

import com.velvizo.MsConfig;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.hud.Stamina;
import com.velvizo.hud.Transition;
import com.velvizo.inv.EquipLoad;
import com.velvizo.stats.Stats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Souls dodge-jump with carried momentum: while sprinting on the ground, a jump
 * whose horizontal velocity is the current momentum scaled up (with a minimum
 * speed). The horizontal velocity stays locked while airborne; a landing not
 * much higher than the take-off hands off to a roll in the same heading.
 *
 * The server is told in the same tick via {@link SoulsJumpPayload}.
 */
public final class SoulsJump {
    private SoulsJump() {}

    private static final float VY = 0.42F;       // jump impulse (matches vanilla)
    private static final float MIN_SPEED = 0.46F; // minimum horizontal carry
    private static final float BOOST = 1.5F;     // horizontal speed multiplier
    /**
     * A landing 1 block above the take-off gets no roll. A landing lower than the take-off gives a
     * negative rise and still rolls.
     */
    private static final double NO_ROLL_RISE = 0.9; // landing this much above the
                                                    // take-off: no landing roll
    private static final int COOLDOWN_TICKS = 14;
    private static final float STAMINA_COST_SCALE = 0.8F; // fraction of a roll's stamina cost

    /**
     * Static, single-player state, mirrored server-side in SoulsJumps.
     */
    private static boolean active;     // locked horizontal vel applied each tick
    private static boolean leftGround; // set once airborne
    private static Vec3 lockedVel = Vec3.f_82478_;
    private static double originY;      // take-off height
    private static int cooldown;

    public static boolean active() { return active; }
    /** Debug: remaining jump cooldown ticks + the lock's current carry speed. */
    public static int debugCooldown() { return cooldown; }
    public static double debugLockedSpeed() { return lockedVel.m_165924_(); }
    /** Debug: rise above the jump point (blocks) — decides whether the landing
     *  rolls. */
    public static double debugRise(Player player) {
        return player.m_20186_() - originY;
    }

    public static void tryJump(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        // The active check stops a second jump while the first is still locked.
        if (player == null || mc.f_91080_ != null || cooldown > 0 || active) return;
        if (!player.m_20142_() || !player.m_20096_()) return;
        if (player.m_20159_() || player.m_20069_()) return;
        if (Transition.isFrozen() || Stats.getStagger(player) > 0) return;
        // The jump is a dodge and needs stamina like a roll.
        if (Stamina.isExhausted() || Stamina.isEmpty()) return;
        if (EquipLoad.tier(player) == EquipLoad.Tier.OVER) return;

        // Carried speed = current horizontal momentum, bounded below by the
        // jump floor. Heading = that momentum.
        Vec3 vel = player.m_20184_();
        Vec3 horiz = new Vec3(vel.f_82479_, 0, vel.f_82481_);
        // With almost no momentum the look direction is used instead; the check below gives up if
        // that is also flat.
        if (horiz.m_82556_() < 1.0E-4) {
            Vec3 look = player.m_20154_(); // barely moving: jump the way you face
            horiz = new Vec3(look.f_82479_, 0, look.f_82481_);
        }
        if (horiz.m_82556_() < 1.0E-6) return;
        // If horiz.m_82553_() is 0.4, speed is 0.6; at 0.2 the product 0.3 is raised to the 0.46
        // floor.
        float speed = Math.max(MIN_SPEED, (float) horiz.m_82553_() * BOOST);
        Vec3 dir = horiz.m_82541_();

        lockedVel = dir.m_82490_(speed);
        player.m_20334_(lockedVel.f_82479_, VY, lockedVel.f_82481_);
        // leftGround starts false, so ticks still on the ground right after launch don't count as
        // a landing.
        active = true; leftGround = false; originY = player.m_20186_();
        // The jump costs 0.8 of a roll's stamina and pauses regen.
        Stamina.requestSpend(MsConfig.rollStaminaCost() * STAMINA_COST_SCALE, 30);
        Stamina.pauseRegen(COOLDOWN_TICKS);
        ClientPlayNetworking.send(new SoulsJumpPayload());
        cooldown = COOLDOWN_TICKS;
    }

    public static void tick(Minecraft mc) {
        if (cooldown > 0) cooldown--;
        if (!active) return;
        LocalPlayer player = mc.f_91074_;
        // Ending this way never hands off to a roll.
        if (player == null || player.m_20069_() || player.m_20159_() || Transition.isFrozen()) {
            active = false; return;
        }
        // Landing is detected only after at least one airborne tick.
        if (!player.m_20096_()) {
            leftGround = true;
        } else if (leftGround) {
            // Landed. Only a landing below NO_ROLL_RISE above the take-off
            // rolls on in the jump's heading.
            active = false;
            if (player.m_20186_() - originY < NO_ROLL_RISE)
                Roll.autoRoll(mc, new Vec3(lockedVel.f_82479_, 0, lockedVel.f_82481_));
            return;
        }
        // Gravity from the engine, horizontal locked.
        Vec3 dm = player.m_20184_();
        // Re-applied every tick, so the horizontal speed doesn't decay in the air.
        player.m_20334_(lockedVel.f_82479_, dm.f_82480_, lockedVel.f_82481_);
    }
}
