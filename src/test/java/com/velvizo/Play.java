package com.velvizo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import standin.Main;

/**
 * The tests' hands and eyes: one stand-in game with the mod for the whole run, driven by console
 * lines as a player drives it, returning what the player was told.
 */
public final class Play {
    private static Main main;

    private Play() {}

    static synchronized Main main() {
        if (main == null) main = Main.start(new File("game"));
        return main;
    }

    /** Runs console lines; returns everything printed meanwhile (chat, sounds, screens...). */
    public static String run(String... lines) {
        Main m = main();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) m.line(line);
        } finally {
            System.setOut(out);
        }
        String said = buf.toString(StandardCharsets.UTF_8);
        out.print(said);
        return said;
    }

    /**
     * A fresh scene: the player alone at (x, 64, 0) of the overworld, healthy, no screen open, and no
     * death fog left by another test (the fog runs on the wall clock, the stand-in's ticks faster).
     */
    public static ServerPlayer at(int x) {
        com.velvizo.hud.Transition.reset();
        if (client().f_91080_ != null) run("key ESCAPE", "tick 1");
        run("/tp " + x + " 64 0 minecraft:overworld", "tick 2");
        player().m_21153_(player().m_21233_());
        return player();
    }

    public static ServerPlayer player() { return main().game().player; }

    public static ServerLevel level() { return player().m_284548_(); }

    public static Minecraft client() { return main().game().mc; }

    public static LocalPlayer local() { return client().f_91074_; }
}
