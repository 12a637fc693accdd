// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

/** The player uses its hand on a block. */
public class ServerboundUseItemOnPacket implements Packet<ServerGamePacketListener> {
    /**
     * This stub stores the sequence but has no getter for it, unlike the game's packet, which
     * exposes it so the server can acknowledge block changes.
     */
    private final BlockHitResult blockHit;
    private final InteractionHand hand;
    private final int sequence;

    public ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult blockHit, int sequence) {
        this.hand = hand;
        this.blockHit = blockHit;
        this.sequence = sequence;
    }

    public ServerboundUseItemOnPacket(FriendlyByteBuf buf) {
        this(buf.m_130066_(InteractionHand.class), buf.m_130283_(), buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130068_(hand);
        buf.m_130062_(blockHit);
        buf.m_130130_(sequence);
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_6371_(this);
    }

    /** getHand */
    public InteractionHand m_134703_() { return hand; }

    /** getHitResult */
    public BlockHitResult m_134706_() { return blockHit; }
}
