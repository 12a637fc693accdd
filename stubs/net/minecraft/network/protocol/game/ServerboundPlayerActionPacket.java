// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** Digging, dropping and releasing a used item. */
public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    private final BlockPos pos;
    private final Direction direction;
    private final Action action;
    private final int sequence;

    public ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) {
        this.action = action;
        this.pos = pos.m_7949_();
        this.direction = direction;
        this.sequence = sequence;
    }

    public ServerboundPlayerActionPacket(FriendlyByteBuf buf) {
        // A direction byte above 5 throws an array index error here. The game maps the byte
        // through its 3D data value modulo 6 instead.
        this(buf.m_130066_(Action.class), buf.m_130135_(), Direction.values()[buf.readUnsignedByte()], buf.m_130242_());
    }

    @Override public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130064_(pos);
        buf.writeByte(direction.ordinal());
        buf.m_130130_(sequence);
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_7502_(this);
    }

    /** getPos */
    public BlockPos m_134274_() { return pos; }

    /** getDirection */
    public Direction m_134280_() { return direction; }

    /** getAction */
    public Action m_134283_() { return action; }

    /** getSequence */
    public int m_237983_() { return sequence; }

    public enum Action {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM, SWAP_ITEM_WITH_OFFHAND
    }
}
