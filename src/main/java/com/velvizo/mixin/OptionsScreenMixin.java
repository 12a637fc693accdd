/*
 * Each time the options screen initialises, a 140 by 20 button is added at its top-left corner.
 * Pressing the button flips the theme between its two states and resets the button text from the
 * same label helper, so the text always matches the theme now set.
 */
package com.velvizo.mixin;

import com.velvizo.theme.MsTheme;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Adds a theme toggle button (Classic ↔ Dark Souls II) to the options screen. */
@Mixin(OptionsScreen.class)
public abstract class OptionsScreenMixin extends Screen {

    /**
     * Present only so the class compiles as a Screen subclass.
     */
    protected OptionsScreenMixin(Component title) { super(title); }

    /**
     * TAIL runs after the vanilla init, so the button is added after the screen's own widgets.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void velvizo$addThemeButton(CallbackInfo ci) {
        m_142416_(Button.m_253074_(velvizo$themeLabel(), b -> {
            MsTheme.set(!MsTheme.isDs2());
            b.m_93666_(velvizo$themeLabel());
        }).m_252987_(8, 8, 140, 20).m_253136_());
    }

    private static Component velvizo$themeLabel() {
        return Component.m_237113_(
                "Theme: " + (MsTheme.isDs2() ? "Dark Souls II" : "Classic"));
    }
}
