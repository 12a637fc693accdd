package com.velvizo.compat;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.MsChannels;
import net.minecraft.resources.ResourceLocation;

/**
 * Per-direction payload-type registrar — mirrors {@code PayloadTypeRegistry.playC2S()/playS2C()}.
 * Registers a payload's {@link StreamCodec} (decode + encode in one) keyed by the payload's
 * channel id.
 */
public final class PayloadTypeRegistry {

    // Decode + encode for every registered payload, keyed by channel id; typed again in codec().
    private static final Map<ResourceLocation,
        StreamCodec<? super ByteBuf, ? extends CustomPacketPayload>> CODECS =
        new ConcurrentHashMap<>();

    /**
     * Both directions share the one CODECS map, so an id registered in both directions keeps a
     * single codec, whichever was put last.
     */
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();

    private PayloadTypeRegistry() {}

    /**
     * Returns the same instance on every call.
     */
    public static PayloadTypeRegistry playC2S() { return C2S; }

    public static PayloadTypeRegistry playS2C() { return S2C; }

    /**
     * Register {@code type}'s codec and open the payload's channel through {@link MsChannels}.
     */
    public <T extends CustomPacketPayload> void register(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super ByteBuf, T> codec) {
        // put replaces any codec already stored for this id.
        CODECS.put(type.id(), codec);
        MsChannels.channel(type.id());
    }

    /** Codec for a channel id; throws {@link IllegalStateException} if none registered. */
    @SuppressWarnings("unchecked")
    static <T extends CustomPacketPayload>
        StreamCodec<? super ByteBuf, T> codec(ResourceLocation id) {
        // The cast is unchecked. Asking for a payload type other than the registered one fails
        // later with a ClassCastException where the value is used.
        var codec = (StreamCodec<? super ByteBuf, T>) CODECS.get(id);
        if (codec == null) throw new IllegalStateException("No codec registered for payload " + id);
        return codec;
    }
}
