/*
 * Asks the server for a station's craft list; the station number is the only thing it carries.
 */
package com.velvizo.craft;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: please send me the craft list for {@code station}. */
public record RequestCraftListPayload(int station) implements CustomPacketPayload {

    public static final Type<RequestCraftListPayload> TYPE =
        new Type<>(new ResourceLocation("velvizo", "request_craft_list"));

    /**
     * A single-field codec: the station is the only value written, and decoding hands it straight
     * to the constructor.
     */
    public static final StreamCodec<ByteBuf, RequestCraftListPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, RequestCraftListPayload::station,
        RequestCraftListPayload::new);

    @Override
    public Type<RequestCraftListPayload> type() {
        return TYPE;
    }
}
