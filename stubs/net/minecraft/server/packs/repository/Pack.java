// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.repository;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

/** A known pack: id, whether it is required, and place in the order. */
public class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final boolean required;
    private final Position defaultPosition;

    private Pack(String id, boolean required, ResourcesSupplier resources, Position defaultPosition) {
        this.id = id;
        this.required = required;
        this.resources = resources;
        this.defaultPosition = defaultPosition;
    }

    /** readMetaAndCreate: null when the pack has no readable pack.mcmeta. */
    @Nullable
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type,
                                 Position position, PackSource source) {
        try (PackResources pack = resources.open(id)) {
            IoSupplier<InputStream> meta = pack.m_8017_("pack.mcmeta");
            if (meta == null) {
                System.err.println("[packs] missing pack.mcmeta in pack " + id);
                return null;
            }
            try (InputStream in = meta.get()) {
                // it must hold a "pack" object
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("pack").getAsJsonObject();
            }
            return new Pack(id, required, resources, position);
        } catch (Exception e) {
            System.err.println("[packs] could not read pack " + id + ": " + e);
            return null;
        }
    }

    /** getId */
    public String m_10446_() { return id; }
    /** isRequired */
    public boolean m_10449_() { return required; }
    /** getDefaultPosition */
    public Position m_10451_() { return defaultPosition; }
    /** open */
    public PackResources m_10445_() { return resources.open(id); }

    /** Opens a pack's files by its id. */
    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    public enum Position {
        TOP, BOTTOM
    }
}
