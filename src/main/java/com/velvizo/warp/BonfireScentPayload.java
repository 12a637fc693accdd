package com.velvizo.warp;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** S2C: whether a bonfire was {@code found} and, if so, its packed position
 *  {@code pos}. */
public record BonfireScentPayload(boolean found, long pos) implements CustomPacketPayload {

    /**
     * The id velvizo:bonfire_scent must be the same on client and server.
     */
    public static final CustomPacketPayload.Type<BonfireScentPayload> TYPE =
            new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "bonfire_scent"));

    /**
     * pos is always written, even when found is false. The order is found then pos, and both sides
     * must keep it.
     */
    public static final StreamCodec<ByteBuf, BonfireScentPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, BonfireScentPayload::found,
            ByteBufCodecs.VAR_LONG, BonfireScentPayload::pos,
            BonfireScentPayload::new);

    @Override
    public CustomPacketPayload.Type<BonfireScentPayload> type() { return TYPE; }
}
