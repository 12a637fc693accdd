package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.MsChannels;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Fabric-compatible raw-buffer client receivers backed by {@link MsChannels}. Client only.
 */
public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /**
     * Only one handler exists per channel, and a later call replaces it. The handler runs on the
     * network thread and gets a new PacketSender for each packet.
     */
    public static void registerGlobalReceiver(ResourceLocation channel, PlayChannelHandler handler) {
        MsChannels.clientReceiver(channel, buf -> {
            Minecraft client = Minecraft.m_91087_();
            handler.receive(client, client.m_91403_(), buf, new PacketSender());
        });
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, FriendlyByteBuf buf, PacketSender sender);
    }
}
