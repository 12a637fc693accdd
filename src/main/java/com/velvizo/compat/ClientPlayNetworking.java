package com.velvizo.compat;

import com.velvizo.compat.mc.CustomPacketPayload;

import net.fabricmc.fabric.api.networking.v1.MsChannels;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;

/**
 * Typed client-side payload networking, the counterpart of {@link ServerPlayNetworking}. Client only.
 */
public final class ClientPlayNetworking {

    private ClientPlayNetworking() {}

    /** Encode {@code payload} and send it to the server; dropped when there is no connection. */
    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection == null) return;
        ResourceLocation id = payload.type().id();
        // The channel is created before the first packet is sent on it.
        MsChannels.channel(id);
        connection.m_104955_(new ServerboundCustomPayloadPacket(id, ServerPlayNetworking.encode(payload)));
    }

    /**
     * The handler runs on the network thread with the decoded payload; it switches to the client
     * thread itself. A later call for the same type replaces the handler.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(
        CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        ResourceLocation id = type.id();
        MsChannels.clientReceiver(id, buf ->
            handler.receive(PayloadTypeRegistry.<T>codec(id).decode(buf), new Context(Minecraft.m_91087_())));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The receiving client. */
    public record Context(Minecraft client) {}
}
