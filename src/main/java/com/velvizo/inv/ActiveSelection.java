package com.velvizo.inv;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

/**
 * ActiveSelection — which slot of each cycled group is armed right now.
 * <pre>
 *   rightHand  0..2  armed right-hand slot
 *   leftHand   0..2  armed left-hand slot
 *   quick      0..4  armed quick slot
 * </pre>
 * Each group cycles independently and keeps its value until that group is cycled again.
 */
public record ActiveSelection(int rightHand, int leftHand, int quick) {

    /**
     * Starting selection for a new player: the first slot of every group is armed.
     */
    public static final ActiveSelection DEFAULT = new ActiveSelection(0, 0, 0);

    public static final Codec<ActiveSelection> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("rightHand").forGetter(ActiveSelection::rightHand),
            Codec.INT.fieldOf("leftHand").forGetter(ActiveSelection::leftHand),
            Codec.INT.fieldOf("quick").forGetter(ActiveSelection::quick)
    ).apply(i, ActiveSelection::new));

    /**
     * The field order here fixes the wire layout and must match on both sides. Neither codec
     * range-checks the values it decodes.
     */
    public static final StreamCodec<ByteBuf, ActiveSelection> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ActiveSelection::rightHand,
            ByteBufCodecs.VAR_INT, ActiveSelection::leftHand,
            ByteBufCodecs.VAR_INT, ActiveSelection::quick,
            ActiveSelection::new);
}
