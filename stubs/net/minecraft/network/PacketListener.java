// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

/** Handles the packets arriving on a connection. */
public interface PacketListener {
    /** onDisconnect */
    void m_7026_(Component reason);
}
