package com.velvizo.warp;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** S2C: sent to the player shortly after their bonfire has been lit. */
public record BonfireLitPayload() implements CustomPacketPayload {

    /**
     * The id velvizo:bonfire_lit must be the same on client and server.
     */
    public static final CustomPacketPayload.Type<BonfireLitPayload> TYPE =
            new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "bonfire_lit"));

    /**
     * The payload has no fields, so every decode yields the same shared instance.
     */
    public static final StreamCodec<ByteBuf, BonfireLitPayload> CODEC = StreamCodec.unit(new BonfireLitPayload());

    @Override
    public CustomPacketPayload.Type<BonfireLitPayload> type() { return TYPE; }
}
