// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.multiplayer;

/** A remote server the client joined (none while playing single-player). */
public class ServerData {
    public String f_105363_;
}
