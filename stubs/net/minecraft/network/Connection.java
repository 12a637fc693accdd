// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network;

import java.lang.reflect.InvocationTargetException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

/**
 * One end of a client-server connection, held in memory. send() writes the packet to bytes and
 * queues, on the other end, the packet rebuilt from those bytes; each end handles its queue with
 * its listener in tick(), on its own game thread, then ticks a tickable listener.
 */
public class Connection {
    private final Queue<Packet<?>> inbound = new ConcurrentLinkedQueue<>();
    @Nullable private PacketListener packetListener;
    @Nullable private Connection peer;
    private boolean connected;

    public Connection(PacketFlow receiving) {
    }

    /** Joins a client end and a server end (the host's local transport). */
    public static void linkLocal(Connection client, Connection server) {
        client.peer = server;
        server.peer = client;
        client.connected = server.connected = true;
    }

    /** setListener */
    public void m_129505_(PacketListener listener) { this.packetListener = listener; }

    /** send: dropped once disconnected. */
    public void m_129512_(Packet<?> packet) {
        Connection to = peer;
        if (!connected || to == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        packet.m_5779_(buf);
        try {
            to.inbound.add(packet.getClass().getConstructor(FriendlyByteBuf.class).newInstance(buf));
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not read " + packet.getClass().getSimpleName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(packet.getClass().getSimpleName() + " has no (FriendlyByteBuf) constructor", e);
        }
    }

    /** tick: handles the packets that arrived, then ticks the listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_129483_() {
        Packet<?> p;
        while (connected && packetListener != null && (p = inbound.poll()) != null) ((Packet) p).m_5797_(packetListener);
        if (connected && packetListener instanceof TickablePacketListener t) t.m_9933_();
    }

    /** disconnect: both ends close and their listeners are told. */
    public void m_129507_(Component reason) {
        if (!connected) return;
        connected = false;
        inbound.clear();
        if (packetListener != null) packetListener.m_7026_(reason);
        if (peer != null) peer.m_129507_(reason);
    }
}
