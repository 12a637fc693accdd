/*
 * Provides play networking on top of MsChannels: inbound handlers become server receivers, and
 * outbound data is wrapped in a ClientboundCustomPayloadPacket tagged with the channel id. Each
 * send path calls MsChannels.channel first so the channel is registered with Forge before it is
 * used.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/**
 * Fabric-compatible server play networking helpers backed by Forge networking.
 */
public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        // Each received payload goes to the handler with the sender's m_20194_() result, the
        // sender, its f_8906_ field as the handler argument, the buffer, and a fresh PacketSender.
        MsChannels.serverReceiver(channel, (buf, player) -> handler.receive(player.m_20194_(), player, player.f_8906_, buf, new PacketSender()));
    }

    public static void send(ServerPlayer player, ResourceLocation channel, FriendlyByteBuf buf) {
        MsChannels.channel(channel);
        player.f_8906_.m_9829_(new ClientboundCustomPayloadPacket(channel, buf));
    }

    public static Packet<?> createS2CPacket(ResourceLocation channel, FriendlyByteBuf buf) {
        MsChannels.channel(channel);
        return new ClientboundCustomPayloadPacket(channel, buf);
    }

    public static boolean canSend(ServerPlayer player, ResourceLocation channel) {
        return true;
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server,
                     ServerPlayer player,
                     ServerGamePacketListenerImpl handler,
                     FriendlyByteBuf buf,
                     PacketSender sender);
    }
}
