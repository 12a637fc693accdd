// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Plays sounds by printing {@code [sound] id}; looping and ticking sounds stay active until stopped. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** The sounds a pause holds still (sounds started later play on). */
    private final List<SoundInstance> paused = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound.m_7769_() <= 0.0F) return;
        System.out.println("[sound] " + sound.m_7904_());
        playing.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
        paused.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void m_120391_() { paused.addAll(playing); }

    public void m_120407_() { paused.clear(); }

    /** One game tick: ticking sounds tick, stopped ones and finished one-shots leave. */
    public void m_120389_(boolean gamePaused) {
        if (gamePaused) return;
        playing.removeIf(s -> {
            if (paused.contains(s)) return false;
            if (s instanceof TickableSoundInstance t) {
                t.m_7788_();
                return t.m_7801_();
            }
            return !s.m_7775_();
        });
    }
}
