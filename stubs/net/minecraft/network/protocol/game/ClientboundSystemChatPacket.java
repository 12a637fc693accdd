// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A chat line (or the action bar text) from the server; the stand-in sends the plain text. */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<ClientGamePacketListener> {
    public ClientboundSystemChatPacket(FriendlyByteBuf buf) {
        this(Component.m_237113_(buf.m_130277_()), buf.readBoolean());
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130070_(content.getString());
        buf.writeBoolean(overlay);
    }

    /** handle: handleSystemChat */
    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_213990_(this);
    }
}
