// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mods as FML does: every class path root with a {@code META-INF/mods.toml} is scanned
 * for {@code @Mod} classes, each is constructed (client dist), then the registries are filled
 * through {@link RegisterEvent} and the default attributes collected.
 */
final class Boot {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    /** The game's registration order, which Forge keeps for the registry events. */
    private static final List<String> ORDER = List.of("game_event", "sound_event", "fluid", "mob_effect", "block",
            "enchantment", "entity_type", "item", "potion", "particle_type");

    private Boot() { }

    static void loadMods() {
        for (String name : modClasses()) {
            try {
                Class.forName(name, true, Boot.class.getClassLoader()).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + name, e);
            }
        }
        List<Registry<?>> registries = new ArrayList<>();
        // Only the game's built-in registries get a RegisterEvent here; Forge also posts one for
        // each of its own registries, such as fluid types.
        BuiltInRegistries.f_257047_.forEach(registries::add);
        registries.sort(Comparator.comparingInt(r -> {
            int i = ORDER.indexOf(r.m_123023_().m_135782_().m_135815_());
            return i < 0 ? ORDER.size() : i;
        }));
        for (Registry<?> registry : registries) {
            @SuppressWarnings({"unchecked", "rawtypes"})
            ResourceKey<? extends Registry<?>> key = (ResourceKey) registry.m_123023_();
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(key, registry));
        }
        ForgeHooks.modifyAttributes();
    }

    /** The classes annotated {@code @Mod} under each mod root, by name. */
    private static List<String> modClasses() {
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(Boot.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path root = root(url);
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        try (InputStream in = Files.newInputStream(p)) {
                            String mod = modClass(in.readAllBytes());
                            if (mod != null) found.add(mod);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (found.isEmpty()) throw new IllegalStateException("No @Mod class on the class path");
        // Mods are constructed in class-name order; FML instead orders them by the dependencies
        // their mods.toml declares.
        Collections.sort(found);
        return found;
    }

    private static String modClass(byte[] bytes) {
        String[] hit = new String[1];
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String sig, String sup, String[] ifaces) {
                this.name = name;
            }

            @Override
            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                if (MOD.equals(desc)) hit[0] = name.replace('/', '.');
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return hit[0];
    }

    /** The folder or jar root that holds {@code META-INF/mods.toml}. */
    private static Path root(URL url) throws IOException {
        try {
            URI uri = url.toURI();
            if (!"jar".equals(uri.getScheme())) return Path.of(uri).getParent().getParent();
            String s = uri.toString();
            URI jar = URI.create(s.substring(0, s.indexOf("!/")));
            FileSystem fs;
            try {
                fs = FileSystems.getFileSystem(jar);
            } catch (java.nio.file.FileSystemNotFoundException e) {
                fs = FileSystems.newFileSystem(jar, Map.of());
            }
            return fs.getPath("/");
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
