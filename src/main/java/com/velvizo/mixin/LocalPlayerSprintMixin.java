/*
 * Gates the start of a local player's sprint on stamina by cancelling setSprinting at its head.
 */
package com.velvizo.mixin;

import com.velvizo.hud.Stamina;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A new sprint starts only when {@link Stamina#canStartSprint()} allows it. */
@Mixin(LocalPlayer.class)
public class LocalPlayerSprintMixin {

    @Inject(method = "setSprinting", at = @At("HEAD"), cancellable = true)
    private void velvizo$staminaSprint(boolean sprinting, CallbackInfo ci) {
        // Only a start is gated: a stop, or a call while m_20142_ is already true, passes through,
        // so an ongoing sprint isn't cut here.
        if (sprinting && !((LocalPlayer) (Object) this).m_20142_() && !Stamina.canStartSprint()) ci.cancel();
    }
}
