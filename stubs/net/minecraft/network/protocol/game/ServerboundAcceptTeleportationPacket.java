// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** The client took the server's teleport with this id. */
public record ServerboundAcceptTeleportationPacket(int id) implements Packet<ServerGamePacketListener> {
    public ServerboundAcceptTeleportationPacket(FriendlyByteBuf buf) {
        this(buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(id);
    }

    /** handle: handleAcceptTeleportPacket */
    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_7376_(this);
    }
}
