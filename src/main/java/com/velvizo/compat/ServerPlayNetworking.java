package com.velvizo.compat;

import com.velvizo.compat.mc.CustomPacketPayload;

import net.fabricmc.fabric.api.networking.v1.MsChannels;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Typed server-side payload networking: payloads are encoded and decoded with the codec
 * registered in {@link PayloadTypeRegistry} and carried on the payload's raw channel.
 */
public final class ServerPlayNetworking {

    private ServerPlayNetworking() {}

    /**
     * The handler runs on the network thread with the decoded payload; it switches to the server
     * thread itself. A later call for the same type replaces the handler.
     */
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(
        CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        ResourceLocation id = type.id();
        MsChannels.serverReceiver(id, (buf, player) -> {
            // The codec is looked up per packet, so it may be registered after the receiver.
            T payload = PayloadTypeRegistry.<T>codec(id).decode(buf);
            handler.receive(payload, new Context(player.m_20194_(), player));
        });
    }

    /** Encode {@code payload} and send it to {@code player} on the payload's channel. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload.type().id(), encode(payload));
    }

    /** The payload written by its registered codec into a new buffer; shared with the client side. */
    static FriendlyByteBuf encode(CustomPacketPayload payload) {
        FriendlyByteBuf buf = PacketByteBufs.create();
        PayloadTypeRegistry.<CustomPacketPayload>codec(payload.type().id()).encode(buf, payload);
        return buf;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** The receiving server and the player who sent the payload. */
    public record Context(MinecraftServer server, ServerPlayer player) {}
}
