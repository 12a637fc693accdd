// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.repository.PackRepository;

/** The client's settings: the vanilla key mappings and the selected resource packs (options.txt). */
public class Options {
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    public final KeyMapping f_92095_ =
            new KeyMapping("key.use", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
    public final KeyMapping f_92096_ =
            new KeyMapping("key.attack", com.mojang.blaze3d.platform.InputConstants.Type.MOUSE, 0, "key.categories.gameplay");
    public final KeyMapping[] f_92056_ = new KeyMapping[9];
    public KeyMapping[] f_92059_;
    public List<String> f_92117_ = new ArrayList<>();
    private final Minecraft minecraft;
    private final File f_92110_;

    public Options(Minecraft minecraft, File gameDirectory) {
        this.minecraft = minecraft;
        this.f_92110_ = new File(gameDirectory, "options.txt");
        for (int i = 0; i < 9; i++) {
            f_92056_[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
        }
        // Holds only these nineteen mappings; the game's array also lists its other vanilla keys,
        // such as chat, drop and the perspective toggle.
        f_92059_ = new KeyMapping[] {f_92096_, f_92095_, f_92085_, f_92086_, f_92087_, f_92088_, f_92089_, f_92090_,
                f_92091_, f_92092_, f_92056_[0], f_92056_[1], f_92056_[2], f_92056_[3], f_92056_[4], f_92056_[5],
                f_92056_[6], f_92056_[7], f_92056_[8]};
        m_92140_();
    }

    /** Reads the selected packs back from options.txt. */
    public void m_92140_() {
        try {
            if (!f_92110_.exists()) return;
            for (String line : Files.readAllLines(f_92110_.toPath())) {
                if (line.startsWith("resourcePacks:")) {
                    String list = line.substring("resourcePacks:".length()).replaceAll("[\\[\\]\"]", "");
                    f_92117_ = new ArrayList<>();
                    for (String id : list.split(",")) if (!id.isBlank()) f_92117_.add(id.trim());
                }
            }
        } catch (IOException e) {
            // An unreadable file throws here, while the game only logs the failure.
            throw new RuntimeException(e);
        }
    }

    public void m_92169_() {
        StringBuilder sb = new StringBuilder("resourcePacks:[");
        for (int i = 0; i < f_92117_.size(); i++) sb.append(i == 0 ? "" : ",").append('"').append(f_92117_.get(i)).append('"');
        try {
            // Replaces options.txt with the pack line alone, while the game writes every setting
            // back.
            Files.writeString(f_92110_.toPath(), sb.append("]\n").toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Selects in the repository the packs options.txt names (those that exist). */
    public void m_92145_(PackRepository repository) {
        repository.m_10509_(f_92117_.stream().filter(repository::m_10515_).toList());
    }

    /** Keeps the repository's selection, saves it, and reloads the resources from it. */
    public void m_274546_(PackRepository repository) {
        f_92117_ = new ArrayList<>(repository.m_10523_());
        m_92169_();
        minecraft.m_91391_();
    }
}
