/*
 * Defines a payload with no fields, tagged by TYPE.
 */
package com.velvizo.stats;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: request to stand up. */
public record StandUpPayload() implements CustomPacketPayload {
    public static final Type<StandUpPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "stand_up"));

    /**
     * A unit codec writes no bytes and decodes to this one shared instance, since the record
     * carries no data.
     */
    public static final StreamCodec<ByteBuf, StandUpPayload> CODEC = StreamCodec.unit(new StandUpPayload());

    @Override
    public Type<StandUpPayload> type() {
        return TYPE;
    }
}
