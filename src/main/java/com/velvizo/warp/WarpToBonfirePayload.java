/*
 * Defines the client-to-server bonfire-warp request, pairing its channel id with a two-field
 * codec.
 */
package com.velvizo.warp;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** C->S: warp to the chosen bonfire, given by dimension and packed campfire position. */
public record WarpToBonfirePayload(String dimension, long campfire) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<WarpToBonfirePayload> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "warp_to_bonfire"));
    /**
     * Writes the dimension, then the packed position, and reads them back in the same order to
     * call the constructor, so this field order fixes the wire layout on both ends.
     */
    public static final StreamCodec<ByteBuf, WarpToBonfirePayload> CODEC =
        StreamCodec.composite(ByteBufCodecs.STRING_UTF, WarpToBonfirePayload::dimension,
            ByteBufCodecs.VAR_LONG, WarpToBonfirePayload::campfire, WarpToBonfirePayload::new);

    @Override public CustomPacketPayload.Type<WarpToBonfirePayload> type() { return TYPE; }
}
