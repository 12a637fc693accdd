package com.velvizo.combat;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/**
 * Client -> server: you just launched a dodge-jump. Sent in the same tick as
 * the jump. Carries no data.
 */
public record SoulsJumpPayload() implements CustomPacketPayload {
    /**
     * Channel id velvizo:souls_jump; the receiving side must register the same id.
     */
    public static final Type<SoulsJumpPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "souls_jump"));
    /**
     * A unit codec writes no bytes and decodes to this one instance.
     */
    public static final StreamCodec<ByteBuf, SoulsJumpPayload> CODEC = StreamCodec.unit(new SoulsJumpPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
