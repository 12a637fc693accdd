// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;

/** The player uses the item in a hand (not on a block). */
public class ServerboundUseItemPacket implements Packet<ServerGamePacketListener> {
    private final InteractionHand hand;
    private final int sequence;

    public ServerboundUseItemPacket(InteractionHand hand, int sequence) {
        this.hand = hand;
        this.sequence = sequence;
    }

    public ServerboundUseItemPacket(FriendlyByteBuf buf) {
        this(buf.m_130066_(InteractionHand.class), buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130068_(hand);
        buf.m_130130_(sequence);
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_5760_(this);
    }

    /** getHand */
    public InteractionHand m_134710_() { return hand; }
}
