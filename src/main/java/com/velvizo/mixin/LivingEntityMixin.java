package com.velvizo.mixin;

/**
 * Client-side gates on the local player: no jump while exhausted, dead or
 * frozen; a faster jump under fast load; no hurt flash. (No shield raise while
 * the guard is broken: MultiPlayerGameModeMixin.)
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.world.entity.LivingEntity.class)
public class LivingEntityMixin {

    /**
     * Cancelling at HEAD skips the whole jump; other entities are never gated.
     */
    @org.spongepowered.asm.mixin.injection.Inject(method = "jumpFromGround", at = @org.spongepowered.asm.mixin.injection.At("HEAD"), cancellable = true)
    private void velvizo$gateJump(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // The stamina and transition state is client-side, so only the local player is checked.
        if ((Object) this instanceof net.minecraft.client.player.LocalPlayer player) {
            // Exhausted, dead, or frozen on a screen.
            if (com.velvizo.hud.Stamina.isExhausted() || player.m_21224_()
                    || com.velvizo.hud.Transition.isFrozen()) {
                ci.cancel();
            }
        }
    }

    /** Fast load: a longer, slightly higher jump. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "jumpFromGround", at = @org.spongepowered.asm.mixin.injection.At("TAIL"))
    private void velvizo$fastJump(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if ((Object) this instanceof net.minecraft.client.player.LocalPlayer player
                && com.velvizo.inv.EquipLoad.tier(player) == com.velvizo.inv.EquipLoad.Tier.FAST) {
            net.minecraft.world.phys.Vec3 v = player.m_20184_();
            // Applied after the vanilla jump: a horizontal 0.3 becomes 0.36, and 0.04 is added to
            // the vertical speed.
            player.m_20334_(v.f_82479_ * 1.2, v.f_82480_ + 0.04, v.f_82481_ * 1.2);
        }
    }

    /** Pin the local player's hurtTime to zero so no hurt flash shows. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "tick", at = @org.spongepowered.asm.mixin.injection.At("TAIL"))
    private void velvizo$noHurtFlash(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        // Reset at the end of every tick, so the value rendered afterwards is always zero.
        if (self instanceof net.minecraft.client.player.LocalPlayer) self.f_20916_ = 0; // hurtTime
    }
}
