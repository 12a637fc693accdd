// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** The server moved the player: the client takes the position and confirms with the id. */
public record ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot, int id)
        implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerPositionPacket(FriendlyByteBuf buf) {
        this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(yRot);
        buf.writeFloat(xRot);
        buf.m_130130_(id);
    }

    /** handle: handleMovePlayer */
    @Override public void m_5797_(ClientGamePacketListener listener) {
        listener.m_5682_(this);
    }
}
