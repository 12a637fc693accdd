package com.velvizo.mixin;

import com.velvizo.entity.StoneSentinel;
import com.velvizo.sound.VelviZoSounds;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Telegraphed Warden attack: the vanilla hit is cancelled and replaced by a windup with a
 * swing cue and particles, then the real strike if the target is still in reach, followed by
 * a short recovery. The strike runs through {@code doHurtTarget}'s vanilla path.
 */
@Mixin(Warden.class)
public abstract class WardenAttackMixin {

    /**
     * A windup can only start once both counters are zero. Recovery is set when the windup ends,
     * so attacks come at most once every 16 + 24 = 40 ticks.
     */
    @Unique private static final int MS_WINDUP = 16;            // ticks of charge before the strike lands
    @Unique private static final int MS_RECOVER = 24;           // ticks of recovery after a strike
    /**
     * The reach test below allows up to 4.5 + 1.0 = 5.5 blocks.
     */
    @Unique private static final double MS_REACH = 4.5;         // strike reach; one block of slack is added on top

    @Unique private int ms$windup = 0;
    @Unique private int ms$recover = 0;
    @Unique private LivingEntity ms$target;
    /** True while executing the real strike, so the cancelled invoke isn't re-telegraphed. */
    @Unique private boolean ms$striking = false;

    @Inject(method = "doHurtTarget", at = @At("HEAD"), cancellable = true)
    private void ms$telegraph(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // The cast assumes doHurtTarget runs on a server level.
        ServerLevel level = (ServerLevel) ((Mob) (Object) this).m_9236_();

        // The strike fired from ms$drive calls doHurtTarget again and re-enters this injector.
        // Without this flag, that call would be cancelled and would start a new windup.
        if (ms$striking) {
            return; // let the real strike through untouched
        }

        Warden self = (Warden) (Object) this;
        // Calls during windup or recovery, or with a non-living entity, start nothing but are
        // still cancelled below. A vanilla hit therefore never lands outside the timed strike.
        if (ms$windup <= 0 && ms$recover <= 0 && entity instanceof LivingEntity le) {
            ms$windup = MS_WINDUP;
            // The target is fixed here. The strike goes to this entity even if the Warden's target
            // changes during the windup.
            ms$target = le;
            // The swing cue plays when the windup starts.
            level.m_5594_(null, self.m_20183_(), VelviZoSounds.SWING_HEAVY, SoundSource.HOSTILE, 1.4F, 0.5F);
            level.m_8767_(ParticleTypes.f_235898_, self.m_20185_(), self.m_20186_() + 1.9, self.m_20189_(), 14, 0.5, 0.4, 0.5, 0.02);
        }
        // Set the memory for 40 ticks and cancel the vanilla hit.
        self.m_6274_().m_21882_(MemoryModuleType.f_26373_, true, 40);
        // Every call that reaches this line reports the hit as not landed.
        cir.setReturnValue(false);
    }

    /**
     * Keeps the Warden from targeting a Stone Sentinel while a living, non-spectator,
     * non-creative player is within 28 blocks.
     */
    @Inject(method = "canTargetEntity", at = @At("HEAD"), cancellable = true)
    private void ms$keepOffSentinel(Entity target, CallbackInfoReturnable<Boolean> cir) {
        // Only Stone Sentinel targets are affected; every other target falls through to the
        // vanilla check.
        if (!(target instanceof StoneSentinel)) {
            return;
        }
        Warden self = (Warden) (Object) this;
        // Only the single player this lookup returns is tested. If that player fails a check, the
        // Sentinel stays targetable.
        Player nearby = self.m_9236_().m_45930_(self, 28.0D);
        if (nearby != null && nearby.m_6084_() && !nearby.m_5833_() && !nearby.m_7500_()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void ms$drive(CallbackInfo ci) {
        ServerLevel level = (ServerLevel) ((Mob) (Object) this).m_9236_();
        Warden self = (Warden) (Object) this;
        // If a Sentinel holds the target slot, turn the anger onto a nearby eligible player.
        if (self.m_5448_() instanceof StoneSentinel) {
            Player nearby = self.m_9236_().m_45930_(self, 28.0D);
            if (nearby != null && nearby.m_6084_() && !nearby.m_5833_() && !nearby.m_7500_()) {
                self.m_219459_(nearby);
            }
        }
        // Recovery counts down before the windup check. The 24 set below therefore first drops on
        // the following tick.
        if (ms$recover > 0) {
            ms$recover--;
        }
        if (ms$windup > 0) {
            level.m_8767_(ParticleTypes.f_235898_, self.m_20185_(), self.m_20186_() + 2.0, self.m_20189_(), 2, 0.3, 0.2, 0.3, 0.01);
            // Pre-decrement means the strike fires on the 16th drive tick after the windup began.
            if (--ms$windup == 0) {
                LivingEntity t = ms$target;
                // The target is cleared and recovery set before the reach test, so a missed strike
                // still costs the full recovery.
                ms$target = null;
                ms$recover = MS_RECOVER;
                // A target that died, changed level or moved beyond 5.5 blocks is not struck.
                if (t != null && t.m_6084_() && t.m_9236_() == level && self.m_20270_(t) <= MS_REACH + 1.0) {
                    // The swing already played with the telegraph above.
                    ms$striking = true;
                    // The flag is raised only around this call, so the re-entrant doHurtTarget
                    // runs the vanilla path.
                    self.m_7327_(t);
                    ms$striking = false;
                }
            }
        }
    }
}
