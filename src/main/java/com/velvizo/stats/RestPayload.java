/*
 * Wraps a single long as the payload's only field, tagged by TYPE and encoded by CODEC.
 */
package com.velvizo.stats;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client → server: request to rest at the position encoded in {@code pos}. */
public record RestPayload(long pos) implements CustomPacketPayload {
    public static final Type<RestPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "rest"));

    /**
     * The position travels as a varlong, so its byte length depends on its value rather than being
     * a fixed eight bytes.
     */
    public static final StreamCodec<ByteBuf, RestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, RestPayload::pos,
            RestPayload::new);

    @Override
    public Type<RestPayload> type() {
        return TYPE;
    }
}
