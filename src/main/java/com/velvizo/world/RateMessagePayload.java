/*
 * Sends a rating of a floor message as the message entity's id and a good flag. CODEC writes the
 * id and then the flag, and reads them back in that order into the record constructor; TYPE is
 * what type() reports for each instance.
 */
package com.velvizo.world;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** A message rating: the message entity's id and whether it was rated good. */
public record RateMessagePayload(int entityId, boolean good) implements CustomPacketPayload {

    public static final Type<RateMessagePayload> TYPE = new Type<>(
        new ResourceLocation("velvizo", "rate_message"));

    /**
     * Pairs are encoded and decoded in listed order, so swapping them changes the wire format.
     */
    public static final StreamCodec<ByteBuf, RateMessagePayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, RateMessagePayload::entityId,
        ByteBufCodecs.BOOL, RateMessagePayload::good,
        RateMessagePayload::new);

    @Override
    public Type<RateMessagePayload> type() {
        return TYPE;
    }
}
