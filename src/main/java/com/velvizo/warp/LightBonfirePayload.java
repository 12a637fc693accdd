package com.velvizo.warp;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** C2S: asks the server to light the bonfire at the packed position {@code pos}. */
public record LightBonfirePayload(long pos) implements CustomPacketPayload {

    /**
     * The id velvizo:light_bonfire must be the same on client and server.
     */
    public static final CustomPacketPayload.Type<LightBonfirePayload> TYPE =
            new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "light_bonfire"));

    /**
     * pos is the only field, written as a VAR_LONG. Client and server must use the same codec.
     */
    public static final StreamCodec<ByteBuf, LightBonfirePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_LONG, LightBonfirePayload::pos,
            LightBonfirePayload::new);

    @Override
    public CustomPacketPayload.Type<LightBonfirePayload> type() { return TYPE; }
}
