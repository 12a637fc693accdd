/*
 * Holds the mod's tunable values in static fields and fills them once from the JSON file in the
 * Fabric config directory, when the class is first initialised. Callers read values through the
 * static getters, and calling init() early makes that load happen at a known time. If the file is
 * absent, a default file is written and the built-in values stay. Any read or parse failure is
 * logged and leaves the remaining values at their defaults.
 */
package com.velvizo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Minimal config reader backed by {@code config/velvizo.json}, loaded once on class init.
 * A missing file is created with the defaults.
 */
public final class MsConfig {
    private MsConfig() {}

    private static final Logger LOGGER = LoggerFactory.getLogger("velvizo");

    /**
     * The initial values are the defaults, and they match the JSON written for a missing file, so
     * a fresh install behaves the same before and after the file exists.
     */
    private static boolean freezeWorldDuringWarp = true;
    private static float rollStaminaCost = 22f;
    private static float backstabMultiplier = 1.75f;
    private static long kindleBaseCost = 2000L;

    static {
        // Runs on first access to any member, so every getter already sees the loaded values.
        load();
    }

    public static boolean freezeWorldDuringWarp() {
        return freezeWorldDuringWarp;
    }

    /** Stamina spent by the dodge roll. */
    public static float rollStaminaCost() {
        return rollStaminaCost;
    }

    /** Backstab damage multiplier. */
    public static float backstabMultiplier() {
        return backstabMultiplier;
    }

    /** Base Kindle cost in souls. */
    public static long kindleBaseCost() {
        return kindleBaseCost;
    }

    /** Forces class-init. Safe to call multiple times. */
    public static void init() {}

    private static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("velvizo.json");
        try {
            // A missing file gets the defaults written out and is not read back, because the
            // fields already hold those same values.
            if (!Files.exists(file)) {
                Files.writeString(file, """
                        {
                          "freezeWorldDuringWarp": true,
                          "rollStaminaCost": 22.0,
                          "backstabMultiplier": 1.75,
                          "kindleBaseCost": 2000
                        }
                        """);
                return;
            }
            // A file whose top level is not a JSON object throws here and is handled by the catch
            // below.
            JsonObject o = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Each key is optional and an absent key keeps its default. Keys are applied in order,
            // so a bad value stops the rest: for example, a non-numeric backstabMultiplier keeps
            // the freezeWorldDuringWarp and rollStaminaCost already read, but leaves
            // backstabMultiplier and kindleBaseCost at their defaults.
            if (o.has("freezeWorldDuringWarp")) {
                freezeWorldDuringWarp = o.get("freezeWorldDuringWarp").getAsBoolean();
            }
            if (o.has("rollStaminaCost")) {
                rollStaminaCost = o.get("rollStaminaCost").getAsFloat();
            }
            if (o.has("backstabMultiplier")) {
                backstabMultiplier = o.get("backstabMultiplier").getAsFloat();
            }
            if (o.has("kindleBaseCost")) {
                kindleBaseCost = o.get("kindleBaseCost").getAsLong();
            }
        } catch (Exception e) {
            // Also covers a failed write of the default file, so a broken config never stops class
            // initialisation.
            LOGGER.warn("velvizo.json unreadable — using defaults ({})", e.toString());
        }
    }
}
