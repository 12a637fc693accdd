/*
 * Skips the whole boss health bar render in each frame where the registry reports the boss-bar
 * element hidden.
 */
package com.velvizo.mixin;

import com.velvizo.compat.HudElementRegistry;
import com.velvizo.compat.VanillaHudElements;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the vanilla boss health bar when its HUD element is toggled off.
 */
@Mixin(BossHealthOverlay.class)
public abstract class BossBarHideMixin {

    /**
     * Cancelling at HEAD stops all of the vanilla render body, so no bar is drawn; frames where
     * the element is visible render unchanged.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void velvizo$hideBossBar(GuiGraphics graphics, CallbackInfo ci) {
        if (!HudElementRegistry.vanillaElementVisible(VanillaHudElements.BOSS_BAR)) {
            ci.cancel();
        }
    }
}
