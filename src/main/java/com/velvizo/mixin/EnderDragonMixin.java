package com.velvizo.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonChargePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonStrafePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Brings the Ender Dragon down for ground fights.
 *
 * While the dragon is in its holding pattern with a player within 150
 * blocks, every {@value #AIR_BEAT} ticks it either makes an attack run
 * (the first {@value #FLYBYS_PER_CYCLE} times) or picks a landing spot
 * {@value #LAND_OFFSET} blocks from the player on the dragon's side.
 * It glides down to that spot, stays grounded for {@value #GROUND_TICKS}
 * ticks and then takes off again. The dying phase is left untouched.
 */
@Mixin(EnderDragon.class)
public abstract class EnderDragonMixin {

    /**
     * Ticks at 20 per second: 360 ticks grounded (18 s), 70-tick air beat (3.5 s), 240-tick
     * descent limit (12 s).
     */
    @Unique private static final int GROUND_TICKS = 18 * 20;
    @Unique private static final int AIR_BEAT = 70;
    @Unique private static final int FLYBYS_PER_CYCLE = 2;
    @Unique private static final int DESCEND_TIMEOUT = 12 * 20;
    @Unique private static final double LAND_OFFSET = 9.0;

    /** 0 = airborne (vanilla choice machinery), 1 = descending, 2 = grounded. */
    @Unique private int velvizo$mode = 0;
    /** Shared timer: air beats while airborne, descent ticks, lying-in ticks while grounded. */
    @Unique private int velvizo$timer = 0;
    /** Attack runs made since the last landing; after
     *  {@link #FLYBYS_PER_CYCLE} of them the dragon lands. */
    @Unique private int velvizo$flybys = 0;
    /**
     * Set only when a landing starts; a null spot makes the descent abort to holding.
     */
    @Unique private Vec3 velvizo$landSpot = null;

    @Inject(method = "aiStep", at = @At("TAIL"))
    private void velvizo$soulsDragon(CallbackInfo ci) {
        EnderDragon self = (EnderDragon) (Object) this;
        // Runs only on a server level; client-side copies of the dragon are left to vanilla.
        if (!(self.m_9236_() instanceof ServerLevel level)) return;
        if (self.m_21224_()) return;
        EnderDragonPhaseManager phases = self.m_31157_();
        if (phases.m_31415_() == null) return;
        EnderDragonPhase<?> phase = phases.m_31415_().m_7309_();
        if (phase == EnderDragonPhase.f_31386_) return; // dying: unchanged machinery

        // Any mode other than 1 or 2 is handled as airborne.
        switch (velvizo$mode) {
            case 1 -> velvizo$tickDescend(self, level, phases);
            case 2 -> velvizo$tickGrounded(self, phases, phase);
            default -> velvizo$tickAir(self, level, phases, phase);
        }
    }

    @Unique
    private void velvizo$tickAir(EnderDragon self, ServerLevel level,
                                   EnderDragonPhaseManager phases, EnderDragonPhase<?> phase) {
        if (phase != EnderDragonPhase.f_31377_) return; // already busy (attack)

        // With no player within 150 blocks the beat restarts from zero, so a returning player
        // waits a full AIR_BEAT.
        Player target = level.m_45930_(self, 150.0);
        if (target == null) { velvizo$timer = 0; return; }
        // Only holding-phase ticks with a target count toward the beat.
        if (++velvizo$timer < AIR_BEAT) return;
        velvizo$timer = 0;

        // With FLYBYS_PER_CYCLE 2 the cycle runs flyby, flyby, landing, and then the counter
        // resets.
        if (velvizo$flybys < FLYBYS_PER_CYCLE) {
            // flyby — a vanilla attack run, then back to circling
            velvizo$flybys++;
            // A random boolean picks one of the two attack phases. Each phase is set first and
            // then handed its target.
            if (self.m_217043_().m_188499_()) {
                phases.m_31416_(EnderDragonPhase.f_31378_);
                ((DragonStrafePlayerPhase) phases.m_31418_(EnderDragonPhase.f_31378_))
                        .m_31358_(target);
            } else {
                phases.m_31416_(EnderDragonPhase.f_31385_);
                ((DragonChargePlayerPhase) phases.m_31418_(EnderDragonPhase.f_31385_))
                        .m_31207_(target.m_20182_());
            }
            return;
        }
        velvizo$flybys = 0;

        // Land on the dragon's side of the player.
        Vec3 away = self.m_20182_().m_82546_(target.m_20182_());
        // Below 1, a fixed +x direction stands in, so a near-zero vector is never normalised.
        // Example: a dragon due east gives dir (1,0,0) and a spot 9 blocks east of the player.
        Vec3 dir = away.m_165925_() < 1.0 ? new Vec3(1, 0, 0)
                : new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_();
        BlockPos near = BlockPos.m_274561_(target.m_20185_() + dir.f_82479_ * LAND_OFFSET,
                target.m_20186_(),
                target.m_20189_() + dir.f_82481_ * LAND_OFFSET);
        // Landing height comes from the MOTION_BLOCKING heightmap at that column, not from the
        // player's y. The spot is centred on the block with +0.5 on x and z.
        BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, near);
        velvizo$landSpot = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_(),
                ground.m_123343_() + 0.5);

        velvizo$mode = 1;
        velvizo$timer = 0;
        phases.m_31416_(EnderDragonPhase.f_31387_); // LandingApproach
    }

    @Unique
    private void velvizo$tickDescend(EnderDragon self, ServerLevel level,
                                       EnderDragonPhaseManager phases) {
        // Gives up after 240 descent ticks, or when there is no spot, and returns to holding.
        if (velvizo$landSpot == null || ++velvizo$timer > DESCEND_TIMEOUT) {
            velvizo$abortToAir(phases);
            return;
        }
        phases.m_31416_(EnderDragonPhase.f_31387_); // keep steering at the spot
        // Aims 0.5 above the spot.
        Vec3 to = velvizo$landSpot.m_82520_(0, 0.5, 0).m_82546_(self.m_20182_());
        double dist = to.m_82553_();
        if (dist > 1.6) {
            // Drive the glide directly: speed grows with distance, capped at 0.65.
            double speed = Math.min(0.65, 0.18 + dist * 0.035);
            // Example speeds: 10 blocks away gives 0.18 + 0.35 = 0.53; from about 13.4 blocks the
            // 0.65 cap applies; at 1.6 blocks the speed is about 0.24.
            self.m_20256_(to.m_82541_().m_82490_(speed));
            // Face along the flight direction.
            self.m_146922_((float) (Mth.m_14136_(to.f_82481_, to.f_82479_)
                    * (180D / Math.PI)) - 90f + 180f);
            return;
        }
        // Within 1.6 blocks, motion is zeroed and the sit starts with the timer reset.
        self.m_20256_(Vec3.f_82478_);
        velvizo$mode = 2;
        velvizo$timer = 0;
        phases.m_31416_(EnderDragonPhase.f_31383_); // LandingPhase: sit down
    }

    @Unique
    private void velvizo$tickGrounded(EnderDragon self, EnderDragonPhaseManager phases,
                                        EnderDragonPhase<?> phase) {
        // If vanilla broke the sit, give up gracefully.
        if (phase != EnderDragonPhase.f_31383_ && phase != EnderDragonPhase.f_31384_
                && phase != EnderDragonPhase.f_31382_) {
            // Only the three landing/sitting phases count as grounded; any other phase ends the
            // ground stay early.
            velvizo$abortToAir(phases);
            return;
        }
        // Motion is scaled by 0.6 per tick, so it falls below 1% within 10 ticks.
        self.m_20256_(self.m_20184_().m_82490_(0.6)); // settle onto the ground
        // After 360 grounded ticks, the flyby count is reset and vanilla takeoff resumes.
        if (++velvizo$timer >= GROUND_TICKS) {
            velvizo$timer = 0;
            velvizo$mode = 0;
            velvizo$flybys = 0;
            phases.m_31416_(EnderDragonPhase.f_31381_); // TakeoffPhase: vanilla rise
        }
    }

    /**
     * Back to airborne with a fresh beat. flybys is untouched, and it is already 0 after a landing
     * attempt, so the next beats are flybys again.
     */
    @Unique
    private void velvizo$abortToAir(EnderDragonPhaseManager phases) {
        velvizo$mode = 0;
        velvizo$timer = 0;
        velvizo$landSpot = null;
        phases.m_31416_(EnderDragonPhase.f_31377_); // Holding
    }
}
