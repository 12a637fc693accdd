// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package com.mojang.blaze3d.platform;

/** The game window: a size in pixels and a GUI scale; there is no OS window behind the handle. */
public final class Window {
    private static long nextHandle = 1;
    private final long window = nextHandle++;
    private final int width;
    private final int height;
    private final double guiScale;

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long m_85439_() { return window; }

    public int m_85443_() { return width; }

    public int m_85444_() { return height; }

    public double m_85449_() { return guiScale; }

    public int m_85445_() { return (int) Math.ceil(width / guiScale); }

    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
