/*
 * An empty network message identified as velvizo:souls_recovered; its codec is built with
 * StreamCodec.unit around one shared instance, so the message carries nothing but its type.
 */
package com.velvizo.loot;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * Souls-recovered signal. Carries no data.
 */
public record SoulsRecoveredPayload() implements CustomPacketPayload {

    public static final Type<SoulsRecoveredPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "souls_recovered"));

    public static final StreamCodec<ByteBuf, SoulsRecoveredPayload> CODEC =
            StreamCodec.unit(new SoulsRecoveredPayload());

    @Override public Type<SoulsRecoveredPayload> type() { return TYPE; }
}
