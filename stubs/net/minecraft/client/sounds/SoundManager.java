// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Plays sounds by printing {@code [sound] id}, or warns of one its namespace's sounds.json lacks; looping and
 * ticking sounds stay active until stopped.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    /** The sounds a pause holds still (sounds started later play on). */
    private final List<SoundInstance> paused = new ArrayList<>();
    /** The sound names each namespace's sounds.json defines. */
    private final Map<String, Set<String>> defined = new HashMap<>();

    public void m_120367_(SoundInstance sound) {
        if (sound.m_7769_() <= 0.0F) return;
        ResourceLocation id = sound.m_7904_();
        if (!id.m_135827_().equals("minecraft") && !known(id)) {
            System.out.println("[warn] Unable to play unknown soundEvent: " + id);
            return;
        }
        System.out.println("[sound] " + id);
        playing.add(sound);
    }

    /** Whether the namespace's sounds.json defines the sound (the game's own are all taken as defined). */
    private boolean known(ResourceLocation id) {
        return defined.computeIfAbsent(id.m_135827_(), ns -> {
            try (InputStream in = SoundManager.class.getResourceAsStream("/assets/" + ns + "/sounds.json")) {
                return in == null ? Set.of() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().keySet();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }).contains(id.m_135815_());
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
