package com.velvizo.mixin;

import com.velvizo.combat.Staggerable;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stagger freeze — a staggered mob stands still. Cancels the server AI tick (where
 * mobs choose targets, walk and strike), zeroes the movement inputs and stops navigation. */
@Mixin(Mob.class)
public abstract class MobStaggerMixin {

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void velvizo$freezeWhileStaggered(CallbackInfo ci) {
        Mob self = (Mob) (Object) this;
        // Runs on every server AI tick for the whole stagger. The inputs and navigation are
        // cleared each time before the AI step is skipped.
        if (((Staggerable) self).velvizo$isStaggered()) {
            self.m_21570_(0.0F);
            self.m_21567_(0.0F);
            self.m_21564_(0.0F);
            self.m_21573_().m_26573_();
            ci.cancel();
        }
    }
}
