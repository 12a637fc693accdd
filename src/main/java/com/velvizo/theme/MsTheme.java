package com.velvizo.theme;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.PackRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Single hub for the user-selectable mod theme. Owns the flag, persists it in the config
 *  dir, and selects or deselects the built-in DS2 resource pack so it matches the flag.
 *  Default is classic when no choice has been saved. */
public final class MsTheme {
    private MsTheme() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("velvizo");
    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("velvizo-theme.txt");
    private static final String DS2     = "ds2";
    private static final String CLASSIC = "classic";

    /**
     * Read once when the class loads. A missing or unreadable file means classic.
     */
    private static boolean ds2 = load();

    public static boolean isDs2() { return ds2; }

    // Live texture gate, polled and cached for 250ms.
    private static boolean texReady  = false;
    private static long    texCheckedAt = 0L;

    public static boolean texturesReady() {
        long now = System.currentTimeMillis();
        // The first call always probes, since texCheckedAt starts at 0.
        if (now - texCheckedAt > 250) {
            texCheckedAt = now;
            texReady = Minecraft.m_91087_().m_91098_()
                    .m_213713_(Ds2Tex.BUFF_DEFENSE).isPresent();
        }
        return texReady;
    }

    /** Apply a panel toggle: flip state + persist + pack selection. */
    public static void set(boolean value) {
        // An unchanged value skips the file write and the pack update.
        if (ds2 == value) return;
        ds2 = value;
        save();
        texCheckedAt = 0L;        // force a fresh texture probe on the next check
        applyPackSelection();
    }

    /** Make the pack selection match the saved flag. */
    public static void reconcile() { applyPackSelection(); }

    private static void applyPackSelection() {
        Minecraft mc = Minecraft.m_91087_();
        PackRepository repo = mc.m_91099_();
        String id = findPackId(repo);
        // The flag is already saved here, so only the pack selection is skipped.
        if (id == null) {
            LOGGER.warn("[theme] built-in DS2 pack not found among packs: {}", repo.m_10514_());
            return;
        }
        boolean selected = repo.m_10523_().contains(id);
        // The selection already matches, so there is nothing to select or deselect.
        if (ds2 == selected) return;
        if (ds2) repo.m_275855_(id);
        else     repo.m_275853_(id);
        mc.f_91066_.m_274546_(repo);
    }

    private static String findPackId(PackRepository repo) {
        for (String id : repo.m_10514_()) {
            // The first id containing both substrings wins, in repository order.
            if (id.contains("velvizo") && id.contains("ds2")) return id;
        }
        return null;
    }

    private static boolean load() {
        try {
            if (!Files.exists(FILE)) return false;
            // Accepts "ds2" in any case with surrounding whitespace. Any other content means
            // classic.
            return DS2.equalsIgnoreCase(Files.readString(FILE).trim());
        } catch (Exception e) { return false; }
    }

    private static void save() {
        // On failure the in-memory flag keeps the new value, but the choice is lost on restart.
        try { Files.writeString(FILE, ds2 ? DS2 : CLASSIC); }
        catch (IOException e) { LOGGER.warn("[theme] could not persist theme choice", e); }
    }
}
