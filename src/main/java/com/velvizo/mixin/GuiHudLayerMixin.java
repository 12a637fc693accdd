package com.velvizo.mixin;

import com.velvizo.compat.HudElementRegistry;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds VelviZo HUD elements to the vanilla {@code Gui}.
 */
@Mixin(Gui.class)
public abstract class GuiHudLayerMixin {

    /**
     * Draws all registered VelviZo HUD elements at {@code RETURN}, after the
     * rest of {@code Gui.render} has run.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void velvizo$renderSoulsHud(GuiGraphics graphics, float partialTick, CallbackInfo ci) {
        // Called on every Gui.render return, so the registry decides per frame which elements
        // draw. partialTick is forwarded unchanged.
        HudElementRegistry.renderAll(graphics, partialTick);
    }
}
