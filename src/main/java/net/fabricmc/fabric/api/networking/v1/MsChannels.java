/*
 * Keeps one Forge event channel per resource location and routes incoming payloads to the server
 * or client receiver registered for that id. Channels are created lazily by channel, which
 * serverReceiver and clientReceiver call before storing their receiver. The maps are concurrent
 * and receivers are looked up at dispatch time, so a receiver stored after its channel was made is
 * still found.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;

public final class MsChannels {
    private static final Map<ResourceLocation, EventNetworkChannel> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, BiConsumer<FriendlyByteBuf, ServerPlayer>> SERVER_RECEIVERS = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, Consumer<FriendlyByteBuf>> CLIENT_RECEIVERS = new ConcurrentHashMap<>();

    private MsChannels() {
    }

    public static EventNetworkChannel channel(ResourceLocation id) {
        // computeIfAbsent builds and wires a channel only the first time an id is seen, and later
        // calls return that same instance; the protocol version is "1" and both sides accept any
        // version.
        return CHANNELS.computeIfAbsent(id, key -> {
            EventNetworkChannel channel = NetworkRegistry.ChannelBuilder
                    .named(key)
                    .networkProtocolVersion(() -> "1")
                    .clientAcceptedVersions(v -> true)
                    .serverAcceptedVersions(v -> true)
                    .eventNetworkChannel();
            channel.addListener(event -> {
                if (event instanceof NetworkEvent.ChannelRegistrationChangeEvent) {
                    return;
                }
                FriendlyByteBuf payload = event.getPayload();
                if (payload == null) {
                    return;
                }
                NetworkEvent.Context context = event.getSource().get();
                ServerPlayer sender = context.getSender();
                // A non-null sender sends the payload to the server receiver; a null sender sends
                // it to the client receiver.
                if (sender != null) {
                    BiConsumer<FriendlyByteBuf, ServerPlayer> receiver = SERVER_RECEIVERS.get(key);
                    if (receiver != null) {
                        receiver.accept(payload, sender);
                    }
                } else {
                    Consumer<FriendlyByteBuf> receiver = CLIENT_RECEIVERS.get(key);
                    if (receiver != null) {
                        receiver.accept(payload);
                    }
                }
                // The packet is marked handled even when no receiver is registered for the id.
                context.setPacketHandled(true);
            });
            return channel;
        });
    }

    public static void serverReceiver(ResourceLocation id, BiConsumer<FriendlyByteBuf, ServerPlayer> receiver) {
        channel(id);
        // put replaces any earlier server receiver for the same id, so each id keeps at most one
        // receiver per side.
        SERVER_RECEIVERS.put(id, receiver);
    }

    public static void clientReceiver(ResourceLocation id, Consumer<FriendlyByteBuf> receiver) {
        channel(id);
        CLIENT_RECEIVERS.put(id, receiver);
    }
}
