package com.velvizo.mixin;

import com.velvizo.sound.MsAudio;
import com.velvizo.theme.MsTheme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a VelviZo audio-volume slider and a theme toggle to the vanilla Music &amp; Sounds
 * screen, side by side in a row below the sound categories.
 */
@Mixin(SoundOptionsScreen.class)
public abstract class SoundOptionsScreenMixin extends Screen {

    /**
     * This constructor exists only because the Screen superclass requires one. A mixin's
     * constructor is never invoked.
     */
    protected SoundOptionsScreenMixin(Component title) {
        super(title);
    }

    /**
     * Injected at TAIL, so these two widgets are added after every widget the screen's own init
     * creates.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void velvizo$addAudioSlider(CallbackInfo ci) {
        // Volume slider for the VelviZo sounds, shown as a percentage.
        OptionInstance<Double> vol = new OptionInstance<>(
                "velvizo.options.audio",
                OptionInstance.m_231498_(),
                (caption, value) -> Component.m_237113_("VelviZo Audio: " + (int) Math.round(value * 100) + "%"),
                OptionInstance.UnitDouble.INSTANCE,
                (double) MsAudio.volume(),
                v -> MsAudio.set(v.floatValue()));
        // Row placed above the bottom button.
        int y = this.f_96544_ - 27 - 24;
        // Two 150-wide buttons side by side, centred on the screen.
        AbstractWidget slider = vol.m_231507_(Minecraft.m_91087_().f_91066_, this.f_96543_ / 2 - 155, y, 150);

        // Theme toggle beside the slider.
        OptionInstance<Boolean> theme = OptionInstance.m_260965_(
                "velvizo.options.theme",
                OptionInstance.m_231498_(),
                (caption, value) -> Component.m_237113_("Theme: " + (value ? "Dark Souls II" : "Classic")),
                MsTheme.isDs2(),
                MsTheme::set);
        // The slider spans width/2 - 155 to width/2 - 5, so starting at width/2 + 5 leaves a
        // 10-pixel gap. On a 400-wide screen the slider covers 45–195 and the toggle 205–355.
        AbstractWidget toggle = theme.m_231507_(Minecraft.m_91087_().f_91066_, this.f_96543_ / 2 + 5, y, 150);

        // The slider is added before the toggle, so it comes first in the screen's widget order.
        this.m_142416_(slider);
        this.m_142416_(toggle);
    }
}
