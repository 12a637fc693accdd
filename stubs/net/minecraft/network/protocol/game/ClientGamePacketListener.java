// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client's handler of play packets. */
public interface ClientGamePacketListener extends PacketListener {
    /** handleCustomPayload */
    void m_7413_(ClientboundCustomPayloadPacket packet);

    /** handleSystemChat */
    void m_213990_(ClientboundSystemChatPacket packet);

    /** handleMovePlayer: the server's teleport */
    void m_5682_(ClientboundPlayerPositionPacket packet);
}
