// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The server's handler of play packets. */
public interface ServerGamePacketListener extends PacketListener {
    /** handleCustomPayload */
    void m_7423_(ServerboundCustomPayloadPacket packet);

    /** handleInteract */
    void m_6946_(ServerboundInteractPacket packet);

    /** handleUseItemOn */
    void m_6371_(ServerboundUseItemOnPacket packet);

    /** handleUseItem */
    void m_5760_(ServerboundUseItemPacket packet);

    /** handlePlayerAction */
    void m_7502_(ServerboundPlayerActionPacket packet);

    /** handleMovePlayer */
    void m_7185_(ServerboundMovePlayerPacket packet);

    /** handleAcceptTeleportPacket */
    void m_7376_(ServerboundAcceptTeleportationPacket packet);
}
