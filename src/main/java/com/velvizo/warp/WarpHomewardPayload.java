/*
 * Defines an empty client-to-server packet asking for a homeward warp; its type identifier alone
 * carries the request.
 */
package com.velvizo.warp;

import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** C->S: request a homeward warp. */
public record WarpHomewardPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<WarpHomewardPayload> TYPE =
        new CustomPacketPayload.Type<>(new ResourceLocation("velvizo", "warp_homeward"));
    /**
     * The body has no fields, so nothing is written and decoding yields the instance created here.
     */
    public static final StreamCodec<ByteBuf, WarpHomewardPayload> CODEC =
        StreamCodec.unit(new WarpHomewardPayload());

    @Override public CustomPacketPayload.Type<WarpHomewardPayload> type() { return TYPE; }
}
