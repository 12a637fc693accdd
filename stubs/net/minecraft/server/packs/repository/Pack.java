// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.repository;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

/** A known pack: id, title, description (from its pack.mcmeta), place in the order and source. */
public class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final Component title;
    private final Component description;
    private final boolean required;
    private final Position defaultPosition;
    private final PackSource packSource;

    private Pack(String id, boolean required, ResourcesSupplier resources, Component title, Component description,
                 Position defaultPosition, PackSource packSource) {
        this.id = id;
        this.required = required;
        this.resources = resources;
        this.title = title;
        this.description = description;
        this.defaultPosition = defaultPosition;
        this.packSource = packSource;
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
            JsonObject info;
            try (InputStream in = meta.get()) {
                info = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
            }
            JsonElement desc = info.get("description");
            Component description = Component.m_237113_(desc == null ? "" : desc.isJsonPrimitive() ? desc.getAsString() : desc.toString());
            return new Pack(id, required, resources, title, description, position, source);
        } catch (Exception e) {
            System.err.println("[packs] could not read pack " + id + ": " + e);
            return null;
        }
    }

    /** getId */
    public String m_10446_() { return id; }
    /** getTitle */
    public Component m_10429_() { return title; }
    /** getDescription */
    public Component m_10442_() { return description; }
    /** isRequired */
    public boolean m_10449_() { return required; }
    /** getDefaultPosition */
    public Position m_10451_() { return defaultPosition; }
    /** getPackSource */
    public PackSource m_10453_() { return packSource; }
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
