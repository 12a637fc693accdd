/*
 * Declares the kindle request as a custom packet payload with the id velvizo:kindle; as the record
 * has no fields, its codec is built from one shared instance and type() always returns the same
 * TYPE.
 */
package com.velvizo.item;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Kindle request. Carries no data on the wire. */
public record KindlePayload() implements CustomPacketPayload {
    public static final Type<KindlePayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "kindle"));
    public static final StreamCodec<ByteBuf, KindlePayload> CODEC =
            StreamCodec.unit(new KindlePayload());

    @Override
    public Type<KindlePayload> type() { return TYPE; }
}
