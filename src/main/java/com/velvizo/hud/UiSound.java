package com.velvizo.hud;

import com.velvizo.sound.MsAudio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;

/** UI sounds for menus and transitions. */
public final class UiSound {

    private UiSound() {
    }

    /** Plays a UI sound at the base menu volume (25%), scaled by {@link MsAudio#volume()}. */
    public static void play(SoundEvent sound) {
        // Base volume is 0.25 times MsAudio.volume(); a setting of 0.8 gives 0.2.
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(sound, 1.0F, 0.25F * MsAudio.volume()));
    }

    /** Plays a UI sound at the given volume, scaled by {@link MsAudio#volume()}. */
    public static void play(SoundEvent sound, float volume) {
        // No 0.25 base here; the caller's volume is used as given.
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(sound, 1.0F, volume * MsAudio.volume()));
    }
}
