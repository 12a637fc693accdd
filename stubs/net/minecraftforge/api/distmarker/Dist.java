// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.api.distmarker;

/** Which kind of game is running: a client (with an integrated server) or a dedicated server. */
public enum Dist {
    CLIENT, DEDICATED_SERVER
}
