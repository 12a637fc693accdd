package com.velvizo.mixin;

import com.velvizo.dev.DevMode;
import com.velvizo.hud.SoulsInventoryScreen;
import com.velvizo.hud.UiSound;
import com.velvizo.sound.VelviZoSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The inventory key opens the souls inventory screen instead of the vanilla one.
 * Intercepts the InventoryScreen before it is ever shown, while a player exists. */
@Mixin(Minecraft.class)
public class MinecraftInventoryKeyMixin {

    /**
     * Runs at HEAD, so a cancelled call never installs the vanilla InventoryScreen.
     */
    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void velvizo$redirectInventory(Screen screen, CallbackInfo ci) {
        // The player field must be non-null before DevMode.isOn reads it.
        if (screen instanceof InventoryScreen && Minecraft.m_91087_().f_91074_ != null) {
            // Dev Mode keeps the vanilla inventory.
            if (DevMode.isOn(Minecraft.m_91087_().f_91074_)) return;
            UiSound.play(VelviZoSounds.OK);
            // Opens the souls screen through the same setter, then cancels the original call.
            Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen());
            ci.cancel();
        }
    }
}
