package com.velvizo.sound;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Master-volume control, persisted to velvizo-audio.txt in the config directory. */
public final class MsAudio {
    private MsAudio() {}

    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("velvizo-audio.txt");
    private static float volume = load();
    private static float savedVolume = volume;
    private static long lastSaveMs = 0;

    public static float volume() { return volume; }

    /** Scale a base volume by the master volume. */
    public static float scale(float base) { return base * volume; }

    /** Set the volume; written to disk at most once per second, the rest waits for flush(). */
    public static void set(float v) {
        volume = Math.max(0f, Math.min(1f, v));
        // A change inside the one-second window stays pending. For example, with a save at 0 ms, a
        // set at 400 ms is not written until a later set or flush().
        if (volume != savedVolume && System.currentTimeMillis() - lastSaveMs >= 1000) save();
    }

    /** Write any unsaved volume change to disk. */
    public static void flush() {
        if (volume != savedVolume) save();
    }

    private static float load() {
        try {
            if (!Files.exists(FILE)) return 0.8f;
            return Math.max(0f, Math.min(1f, Float.parseFloat(Files.readString(FILE).trim())));
        } catch (Exception e) {
            return 0.8f;
        }
    }

    private static void save() {
        try {
            Files.writeString(FILE, Float.toString(volume));
            // savedVolume only advances after a successful write, so a failed write leaves the
            // change pending for the next set or flush().
            savedVolume = volume;
            lastSaveMs = System.currentTimeMillis();
        } catch (IOException ignored) {
        }
    }
}
