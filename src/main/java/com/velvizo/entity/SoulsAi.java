package com.velvizo.entity;

import com.velvizo.mixin.MobAccessor;
import com.velvizo.sound.VelviZoSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;

/**
 * Attaches the per-mob {@link SoulsMeleeGoal} when a supported entity loads
 * into a server level. The goal's phase machine (approach -> windup -> release
 * -> recover) takes per-tick control of the body's yaw and movement to lock
 * onto the target.
 */
public final class SoulsAi {

    private SoulsAi() {}

    /**
     * ZOMBIE and PIGLIN share every value except reach (2.6 vs 2.8 blocks). Both roll bursts of
     * minHits to maxHits swings, so they can combo up to twice.
     */
    private static final SoulsMeleeGoal.Profile ZOMBIE = new SoulsMeleeGoal.Profile(5, 2.6, 1.00f, 0.4, 18, 8, 1, 2,
            ParticleTypes.f_123762_, ParticleTypes.f_123797_, VelviZoSounds.SWING_LIGHT, 0.45f);
    private static final SoulsMeleeGoal.Profile ENDERMAN = new SoulsMeleeGoal.Profile(6, 3.0, 1.00f, 0.5, 30, 22, 1, 1,
            ParticleTypes.f_123760_, ParticleTypes.f_123760_, VelviZoSounds.SWING_LIGHT, 0.50f);
    private static final SoulsMeleeGoal.Profile PIGLIN = new SoulsMeleeGoal.Profile(5, 2.8, 1.00f, 0.4, 18, 8, 1, 2,
            ParticleTypes.f_123762_, ParticleTypes.f_123797_, VelviZoSounds.SWING_LIGHT, 0.45f);
    /**
     * A dmgMult of 1.30 clears the 1.2 threshold in release(). That makes BRUTE the only profile
     * here that plays the heavy swing sound.
     */
    private static final SoulsMeleeGoal.Profile BRUTE = new SoulsMeleeGoal.Profile(9, 3.0, 1.30f, 0.7, 26, 14, 1, 1,
            ParticleTypes.f_123762_, ParticleTypes.f_123797_, VelviZoSounds.SWING_LIGHT, 0.35f);

    /** Called when an entity loads into a server level. */
    public static void onLoad(Entity entity, ServerLevel level) {
        // The boss Black Wither Skeleton keeps its own strike AI.
        if (entity instanceof BlackWitherSkeleton) return;
        SoulsMeleeGoal.Profile profile;
        // The first match wins. Vindicator reuses BRUTE and WitherSkeleton reuses PIGLIN. Any
        // other type gets no goal.
        if (entity instanceof Zombie)       profile = ZOMBIE;
        else if (entity instanceof EnderMan) profile = ENDERMAN;
        else if (entity instanceof PiglinBrute || entity instanceof Vindicator) profile = BRUTE;
        else if (entity instanceof Piglin || entity instanceof WitherSkeleton)  profile = PIGLIN;
        else return;
        // Every type matched above extends Mob, so this cast cannot throw. The goal is added at
        // priority 1.
        Mob mob = (Mob) entity;
        // Avoid stacking the goal when the entity loads more than once
        // (chunk unload + reload, dimension hop, etc.). Without this we end
        // up with multiple SoulsMeleeGoal instances trying to drive the
        // body in parallel.
        for (WrappedGoal wg : ((MobAccessor) mob).velvizo$goalSelector().m_148105_()) {
            if (wg.m_26015_() instanceof SoulsMeleeGoal) return;
        }
        ((MobAccessor) mob).velvizo$goalSelector().m_25352_(1, new SoulsMeleeGoal(mob, profile));
    }
}
