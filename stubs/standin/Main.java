// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The start: the stand-in game with the mod, driven by lines on standard input (the player's hands)
 * and printing what the player is told (their eyes). The game directory is the first argument,
 * or the working directory.
 */
public final class Main {
    private static final int PRESS = 1, RELEASE = 0;
    /** GLFW's key and mouse-button codes by name, read from the GLFW class without loading it. */
    private static final Map<String, Integer> GLFW = glfwConstants();

    private Game game;
    private Minecraft mc;
    private final Map<String, Integer> particles = new TreeMap<>();
    private int modifiers;
    /** The console paces ticks at 20 a second, as the game does (the mod's client timers run on the wall clock); tests keep the fast pace. */
    private boolean paced;

    public static void main(String[] args) throws IOException {
        Main main = start(new File(args.length > 0 ? args[0] : "."));
        main.paced = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            boolean more = main.line(line);
            System.out.flush();
            if (!more) break;
        }
        main.game.quit();
        System.out.flush();
        System.exit(0);
    }

    /** Starts the game in a directory (one game per JVM: the game's registries and buses are static). */
    public static Main start(File dir) {
        dir.mkdirs();
        Main main = new Main();
        Level.SINK = main.sink();
        main.game = new Game(dir);
        main.mc = main.game.mc;
        return main;
    }

    /** The game: client, integrated server and the server player. */
    public Game game() { return game; }

    /** Runs one console line, printing what the player is told; false once it was {@code quit}. */
    public boolean line(String line) {
        try {
            return run(line);
        } catch (IOException | InterruptedException | RuntimeException e) {
            System.out.println("[error] " + e);
            e.printStackTrace();
            return true;
        }
    }

    private boolean run(String line) throws IOException, InterruptedException {
        if (line.startsWith("/")) {
            game.command(line);
            return true;
        }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "key" -> key(a[1], a.length > 2 ? a[2] : "");
            case "click" -> click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 && a[3].equals("right") ? 1 : 0);
            case "scroll" -> scroll(Double.parseDouble(a[1]), a.length > 2 ? a[2] : "");
            case "attack" -> button(0, a.length > 1 ? a[1] : "");
            case "use" -> button(1, a.length > 1 ? a[1] : "");
            case "look" -> look(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                long start = System.nanoTime();
                for (int i = 0; i < n; i++) {
                    game.tick();
                    flushParticles();
                    long wait = start + (i + 1) * 50_000_000L - System.nanoTime();
                    if (paced && wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                }
            }
            case "screenshot" -> {
                game.render();
                File file = new File(a[1]);
                ImageIO.write(mc.f_91063_.frame(), "png", file);
                System.out.println("[screenshot] " + file.getPath());
            }
            case "info" -> info();
            case "entities" -> entities(a.length > 1 ? Double.parseDouble(a[1]) : 16);
            case "relog" -> game.relog();
            case "quit" -> {
                return false;
            }
            default -> System.out.println("[error] unknown: " + a[0]
                    + " (try /command, key, click, scroll, attack, use, look, tick, screenshot, info, entities, relog, quit)");
        }
        return true;
    }

    private long window() { return mc.m_91268_().m_85439_(); }

    /** A key by its GLFW name: pressed and released, or only {@code down} or {@code up}. */
    private void key(String name, String how) {
        Integer code = GLFW.get("GLFW_KEY_" + name.toUpperCase(Locale.ROOT));
        if (code == null) throw new IllegalArgumentException("unknown key " + name);
        if (!how.equals("up")) keyEvent(code, PRESS);
        if (!how.equals("down")) keyEvent(code, RELEASE);
    }

    private void keyEvent(int code, int action) {
        int bit = switch (code) {
            case 340, 344 -> 1;
            case 341, 345 -> 2;
            case 342, 346 -> 4;
            default -> 0;
        };
        if (action == PRESS) modifiers |= bit; else modifiers &= ~bit;
        mc.f_91068_.m_90893_(window(), code, 0, action, modifiers);
    }

    /** A mouse button at the pointer: pressed and released, or only {@code down} or {@code up}. */
    private void button(int button, String how) {
        if (!how.equals("up")) mc.f_91067_.m_91530_(window(), button, PRESS, modifiers);
        if (!how.equals("down")) mc.f_91067_.m_91530_(window(), button, RELEASE, modifiers);
    }

    /** A click at GUI coordinates (the window is {@code scale} pixels per GUI unit). */
    private void click(double x, double y, int button) {
        double scale = mc.m_91268_().m_85449_();
        mc.f_91067_.m_91561_(window(), x * scale, y * scale);
        button(button, "");
    }

    private void scroll(double delta, String held) {
        Integer mod = switch (held) {
            case "alt" -> GLFW.get("GLFW_KEY_LEFT_ALT");
            case "shift" -> GLFW.get("GLFW_KEY_LEFT_SHIFT");
            default -> null;
        };
        if (mod != null) keyEvent(mod, PRESS);
        mc.f_91067_.m_91526_(window(), 0, delta);
        if (mod != null) keyEvent(mod, RELEASE);
    }

    /** Turns the player's view to a point. */
    private void look(double x, double y, double z) {
        LocalPlayer p = mc.f_91074_;
        Vec3 eye = p.m_146892_();
        double dx = x - eye.f_82479_, dy = y - eye.f_82480_, dz = z - eye.f_82481_;
        p.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        p.m_146926_((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** What the debug screen shows of the player. */
    private void info() {
        LocalPlayer p = mc.f_91074_;
        Entity vehicle = p.m_20202_();
        System.out.printf(Locale.ROOT, "[info] health %.1f/%.1f pos %.2f %.2f %.2f dim %s vehicle %s time %d%n",
                p.m_21223_(), p.m_21233_(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                mc.f_91073_.m_46472_().m_135782_(), vehicle == null ? "none" : describe(vehicle), mc.f_91073_.m_46467_());
    }

    private void entities(double range) {
        LocalPlayer p = mc.f_91074_;
        for (Entity e : mc.f_91073_.m_104735_()) {
            if (e == p || e.m_20270_(p) > range) continue;
            System.out.printf(Locale.ROOT, "[entity] %s %.2f %.2f %.2f%s%n", describe(e), e.m_20185_(), e.m_20186_(), e.m_20189_(),
                    e instanceof LivingEntity l ? String.format(Locale.ROOT, " health %.1f/%.1f", l.m_21223_(), l.m_21233_()) : "");
        }
    }

    private static String describe(Entity e) {
        return e.m_19879_() + " " + BuiltInRegistries.f_256780_.m_7981_(e.m_6095_());
    }

    /** Sounds the server plays near the player reach the client's sound manager; particles are counted per tick. */
    private Level.Sink sink() {
        return new Level.Sink() {
            @Override
            public void sound(Level level, Player except, SoundEvent sound, SoundSource source, double x, double y, double z,
                    float volume, float pitch) {
                if (game == null) return;
                if (!(level instanceof ServerLevel) || game.player == null || level != game.player.m_9236_()) return;
                if (except == game.player || mc.f_91074_ == null) return;
                double range = volume > 1.0F ? 16.0 * volume : 16.0;
                if (game.player.m_20275_(x, y, z) > range * range) return;
                mc.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, level.f_46441_, x, y, z));
            }

            @Override
            public void particles(Level level, ParticleOptions particle, int count, double x, double y, double z) {
                if (game == null) return;
                particles.merge(String.valueOf(BuiltInRegistries.f_257034_.m_7981_(particle.m_6012_())), count, Integer::sum);
            }
        };
    }

    private void flushParticles() {
        particles.forEach((type, count) -> System.out.println("[particles] " + type + " " + count));
        particles.clear();
    }

    private static Map<String, Integer> glfwConstants() {
        Map<String, Integer> out = new HashMap<>();
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("org/lwjgl/glfw/GLFW.class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String desc, String sig, Object value) {
                    if (value instanceof Integer v && (name.startsWith("GLFW_KEY_") || name.startsWith("GLFW_MOUSE_BUTTON_"))) out.put(name, v);
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read the GLFW key codes", e);
        }
        return out;
    }
}
