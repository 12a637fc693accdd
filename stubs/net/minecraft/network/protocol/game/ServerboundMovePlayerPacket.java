// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** Where the client moved its player to. Only the position-and-rotation form is used here. */
public abstract class ServerboundMovePlayerPacket implements Packet<ServerGamePacketListener> {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yRot;
    protected final float xRot;
    protected final boolean onGround;
    protected final boolean hasPos;
    protected final boolean hasRot;

    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    @Override public void m_5797_(ServerGamePacketListener listener) {
        listener.m_7185_(this);
    }

    /** getX, or the fallback when the packet has no position. */
    public double m_134129_(double fallback) { return hasPos ? x : fallback; }
    /** getY */
    public double m_134140_(double fallback) { return hasPos ? y : fallback; }
    /** getZ */
    public double m_134146_(double fallback) { return hasPos ? z : fallback; }
    /** getYRot */
    public float m_134131_(float fallback) { return hasRot ? yRot : fallback; }
    /** getXRot */
    public float m_134142_(float fallback) { return hasRot ? xRot : fallback; }
    /** isOnGround */
    public boolean m_134139_() { return onGround; }

    /**
     * The game also has Pos, Rot and StatusOnly subclasses. Those set hasPos or hasRot to false,
     * and that is when the getters above return their fallbacks.
     */
    public static class PosRot extends ServerboundMovePlayerPacket {
        public PosRot(double x, double y, double z, float yRot, float xRot, boolean onGround) {
            super(x, y, z, yRot, xRot, onGround, true, true);
        }

        public PosRot(FriendlyByteBuf buf) {
            this(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readUnsignedByte() != 0);
        }

        @Override public void m_5779_(FriendlyByteBuf buf) {
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeFloat(yRot);
            buf.writeFloat(xRot);
            buf.writeByte(onGround ? 1 : 0);
        }
    }
}
