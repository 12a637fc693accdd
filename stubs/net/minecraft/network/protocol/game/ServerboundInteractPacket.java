// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;

/** The player attacks or uses an entity. */
public class ServerboundInteractPacket implements Packet<ServerGamePacketListener> {
    private final int entityId;
    private final boolean attack;
    private final InteractionHand hand;
    private final boolean usingSecondaryAction;

    private ServerboundInteractPacket(int entityId, boolean attack, InteractionHand hand, boolean usingSecondaryAction) {
        this.entityId = entityId;
        this.attack = attack;
        this.hand = hand;
        this.usingSecondaryAction = usingSecondaryAction;
    }

    public ServerboundInteractPacket(FriendlyByteBuf buf) {
        this(buf.m_130242_(), buf.readBoolean(), buf.m_130066_(InteractionHand.class), buf.readBoolean());
    }

    /** createAttackPacket */
    public static ServerboundInteractPacket m_179605_(Entity target, boolean usingSecondaryAction) {
        return new ServerboundInteractPacket(target.m_19879_(), true, InteractionHand.MAIN_HAND, usingSecondaryAction);
    }

    /** createInteractionPacket */
    public static ServerboundInteractPacket m_179608_(Entity target, boolean usingSecondaryAction, InteractionHand hand) {
        return new ServerboundInteractPacket(target.m_19879_(), false, hand, usingSecondaryAction);
    }

    /**
     * The wire form here is an attack boolean followed by a hand every time. The game instead
     * writes an action type, writes a hand only for interactions, and adds a hit position for its
     * interact-at form, so these bytes do not match the game's packet.
     */
    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeBoolean(attack);
        buf.m_130068_(hand);
        buf.writeBoolean(usingSecondaryAction);
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_6946_(this);
    }

    /** getTarget */
    @Nullable public Entity m_179603_(ServerLevel level) { return level.m_6815_(entityId); }

    /** isUsingSecondaryAction */
    public boolean m_134061_() { return usingSecondaryAction; }

    /** dispatch: onAttack, or onInteraction with the hand. */
    public void m_179617_(Handler handler) {
        if (attack) handler.m_141994_();
        else handler.m_142299_(hand);
    }

    /**
     * The game's Handler also has a third method, an interaction at a hit position with a hand and
     * a vector, which this stub omits.
     */
    public interface Handler {
        /** onInteraction */
        void m_142299_(InteractionHand hand);

        /** onAttack */
        void m_141994_();
    }
}
