// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Plays sounds by printing {@code [sound] id}; looping and ticking sounds stay active until stopped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private boolean paused;

    public void m_120367_(SoundInstance sound) {
        if (sound.m_7769_() <= 0.0F) return;
        System.out.println("[sound] " + sound.m_7904_());
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void m_120391_() { paused = true; }

    public void m_120407_() { paused = false; }

    /** One game tick: ticking sounds tick, stopped ones and finished one-shots leave. */
    public void m_120389_(boolean gamePaused) {
        if (paused || gamePaused) return;
        playing.removeIf(s -> {
            if (s instanceof TickableSoundInstance t) {
                t.m_7788_();
                return t.m_7801_();
            }
            return !s.m_7775_();
        });
    }
}
