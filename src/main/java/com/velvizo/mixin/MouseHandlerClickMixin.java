package com.velvizo.mixin;

import com.velvizo.hud.BonfireWarpPrompt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** While the bonfire-warp prompt is open and no screen is shown, mouse presses belong
 * to the prompt — the world must not break/use behind the menu. */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerClickMixin {

    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void velvizo$promptButton(long window, int button, int action, int mods, CallbackInfo ci) {
        // With the prompt closed, every mouse event takes the vanilla path unchanged.
        if (!BonfireWarpPrompt.isOpen()) return;
        // A vanilla screen owns the mouse; let it.
        if (Minecraft.m_91087_().f_91080_ != null) return;
        // Releases pass through untouched.
        if (action != GLFW.GLFW_PRESS) return;
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) BonfireWarpPrompt.handleClick();
        // Every press reaches this cancel, including right and middle presses. None of them can
        // act on the world behind the prompt.
        ci.cancel();
    }
}
