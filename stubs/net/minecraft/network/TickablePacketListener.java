// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network;

/** A listener ticked with its connection. */
public interface TickablePacketListener extends PacketListener {
    /** tick */
    void m_9933_();
}
