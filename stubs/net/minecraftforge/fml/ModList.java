// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.locating.IModFile;

/** The loaded mods: every class path root holding a META-INF/mods.toml, by the mod ids it declares. */
public class ModList {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;
    private final Map<String, IModFileInfo> files = new HashMap<>();

    private ModList() {
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String toml;
                try (InputStream in = url.openStream()) {
                    toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                IModFile file = parts -> rootOf(url).resolve(String.join("/", parts));
                IModFileInfo info = () -> file;
                for (Matcher m = MOD_ID.matcher(toml); m.find(); ) files.put(m.group(1), info);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    /** The file of a loaded mod, or null. */
    public IModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    /** The root the mods.toml at {@code url} sits under: a folder, or the root of a jar. */
    private static Path rootOf(URL url) {
        try {
            URI uri = url.toURI();
            if (!"jar".equals(uri.getScheme())) return Path.of(uri).getParent().getParent();
            String s = uri.toString();
            URI jar = URI.create(s.substring(0, s.indexOf("!/")));
            try {
                return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(jar).getPath("/");
            }
        } catch (URISyntaxException | IOException e) {
            throw new IllegalStateException("Cannot open the mod file of " + url, e);
        }
    }
}
