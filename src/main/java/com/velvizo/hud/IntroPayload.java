package com.velvizo.hud;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * First-join signal: the client shows the intro card. Carries no data. No client imports, as a
 * dedicated server loads it.
 */
public record IntroPayload() implements CustomPacketPayload {

    public static final Type<IntroPayload> TYPE = new Type<>(new ResourceLocation("velvizo", "intro"));

    public static final StreamCodec<ByteBuf, IntroPayload> CODEC = StreamCodec.unit(new IntroPayload());

    @Override public Type<IntroPayload> type() { return TYPE; }
}
