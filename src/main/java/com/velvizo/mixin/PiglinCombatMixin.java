/*
 * At the start of the custom per-tick AI for piglins and brutes, this hook cancels that step
 * whenever the mob's target exists, is alive and is in range. Otherwise the step runs normally.
 */
package com.velvizo.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Piglins and brutes skip their vanilla per-tick AI step while fighting a live
 * target within 36 blocks. */
@Mixin({Piglin.class,
        PiglinBrute.class})
public class PiglinCombatMixin {

    @Inject(method = "customServerAiStep",
            at = @At("HEAD"), cancellable = true)
    private void velvizo$soulsCombatTakeover(CallbackInfo ci) {
        Mob piglin = (Mob) (Object) this;
        LivingEntity target = piglin.m_5448_();
        // Compares squared distance with 36 × 36 = 1296, so no square root is needed: a target 30
        // blocks away (900) cancels the step, one 40 blocks away (1600) does not.
        if (target != null && target.m_6084_() && piglin.m_20280_(target) <= 36.0 * 36.0) {
            ci.cancel();
        }
    }
}
