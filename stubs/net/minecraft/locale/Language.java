// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Translations: en_us only, read from {@code assets/<namespace>/lang/en_us.json} on the class
 * path. A namespace is loaded when a key naming it (e.g. {@code item.velvizo.soapstone}) is first
 * looked up; a vanilla item, block or entity key reads as a name made from its id; another unknown
 * key reads as itself.
 */
public abstract class Language {
    private static final Language INSTANCE = new Language() {
        private final Map<String, String> table = new ConcurrentHashMap<>();
        private final Set<String> loaded = ConcurrentHashMap.newKeySet();

        @Override public String m_118919_(String key, String fallback) {
            String v = table.get(key);
            if (v == null) {
                for (String part : key.split("\\.")) if (loaded.add(part)) load(part);
                v = table.get(key);
            }
            return v != null ? v : key.matches("(item|block|entity)\\.minecraft\\.[a-z0-9_]+") ? vanillaName(key) : fallback;
        }

        /** The stand-in has no vanilla lang file: a vanilla name is made from its id. */
        private String vanillaName(String key) {
            StringBuilder b = new StringBuilder();
            for (String w : key.substring(key.lastIndexOf('.') + 1).split("_")) {
                if (!w.isEmpty()) b.append(b.length() > 0 ? " " : "").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
            }
            return b.toString();
        }

        private void load(String namespace) {
            if (!namespace.matches("[a-z0-9_.-]+")) return;
            try {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                Set<URL> seen = new HashSet<>();
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    if (!seen.add(url)) continue;
                    try (InputStream in = url.openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) table.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception e) {
                System.err.println("[lang] could not read " + namespace + " translations: " + e);
            }
        }
    };

    /** getInstance */
    public static Language m_128107_() { return INSTANCE; }

    /** getOrDefault(key, fallback) */
    public abstract String m_118919_(String key, String fallback);

    /** getOrDefault(key): the key itself when unknown. */
    public String m_6834_(String key) { return m_118919_(key, key); }
}
