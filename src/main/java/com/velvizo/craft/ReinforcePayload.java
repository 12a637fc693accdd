/*
 * Asks the server to reinforce one weapon, named by its source list and index.
 */
package com.velvizo.craft;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: reinforce the weapon at {@code index} of the bag (if {@code inBag}) or equipment. */
public record ReinforcePayload(boolean inBag, int index) implements CustomPacketPayload {

    public static final Type<ReinforcePayload> TYPE =
        new Type<>(new ResourceLocation("velvizo", "reinforce"));

    /**
     * The flag is written first, then the index; Reinforce.apply rejects a negative or
     * out-of-range index, and for equipment any index at or past Equipment.ARMOR.
     */
    public static final StreamCodec<ByteBuf, ReinforcePayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, ReinforcePayload::inBag,
        ByteBufCodecs.VAR_INT, ReinforcePayload::index,
        ReinforcePayload::new);

    @Override
    public Type<ReinforcePayload> type() {
        return TYPE;
    }
}
