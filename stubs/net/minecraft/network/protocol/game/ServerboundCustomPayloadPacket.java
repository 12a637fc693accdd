// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

/** A mod channel's bytes, sent from the client to the server. */
public class ServerboundCustomPayloadPacket implements Packet<ServerGamePacketListener> {
    private static final int MAX_PAYLOAD_SIZE = 1048576;
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        if (data.writerIndex() > MAX_PAYLOAD_SIZE) throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        this.identifier = identifier;
        this.data = data;
    }

    public ServerboundCustomPayloadPacket(FriendlyByteBuf buf) {
        this.identifier = buf.m_130281_();
        int n = buf.readableBytes();
        if (n > MAX_PAYLOAD_SIZE) throw new IllegalArgumentException("Payload may not be larger than " + MAX_PAYLOAD_SIZE + " bytes");
        this.data = new FriendlyByteBuf(Unpooled.buffer(n));
        buf.readBytes(this.data, n);
    }

    /** write: the channel id, then a copy of the payload bytes. */
    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130085_(identifier);
        buf.writeBytes(data.copy());
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_7423_(this);
    }

    /** getIdentifier */
    public ResourceLocation m_179796_() { return identifier; }

    /** getData */
    public FriendlyByteBuf m_179797_() { return data; }
}
