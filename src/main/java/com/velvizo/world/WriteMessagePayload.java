/*
 * Sends a dictionary-built floor message as five indices, in the same order as
 * FloorMessages.compose takes its arguments: template and word for the first clause, conj for the
 * joining phrase, then template2 and word2. In compose a negative conj means a single clause.
 */
package com.velvizo.world;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** A message composed from the dictionary: one clause, optionally joined to a second. */
public record WriteMessagePayload(int template, int word, int conj, int template2, int word2)
    implements CustomPacketPayload {

    public static final Type<WriteMessagePayload> TYPE = new Type<>(
        new ResourceLocation("velvizo", "write_message"));

    /**
     * All five ints travel in declaration order and are passed back to the constructor in that
     * order, so reordering any pair changes the wire format.
     */
    public static final StreamCodec<ByteBuf, WriteMessagePayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT, WriteMessagePayload::template,
        ByteBufCodecs.INT, WriteMessagePayload::word,
        ByteBufCodecs.INT, WriteMessagePayload::conj,
        ByteBufCodecs.INT, WriteMessagePayload::template2,
        ByteBufCodecs.INT, WriteMessagePayload::word2,
        WriteMessagePayload::new);

    @Override
    public Type<WriteMessagePayload> type() {
        return TYPE;
    }
}
