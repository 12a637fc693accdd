/*
 * Carries a craft request from the client: the station, the recipe id and the amount, encoded in
 * that field order.
 */
package com.velvizo.craft;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.resources.ResourceLocation;

/** Client -> server: craft {@code amount} of the recipe {@code id} at {@code station}. */
public record CraftItemPayload(int station, String id, int amount) implements CustomPacketPayload {

    public static final Type<CraftItemPayload> TYPE =
        new Type<>(new ResourceLocation("velvizo", "craft_item"));

    /**
     * Fields are written in the listed order and decoded back through the constructor; amount
     * travels unchecked, and Crafting.craft clamps it to between 1 and 999.
     */
    public static final StreamCodec<ByteBuf, CraftItemPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, CraftItemPayload::station,
        ByteBufCodecs.STRING_UTF, CraftItemPayload::id,
        ByteBufCodecs.VAR_INT, CraftItemPayload::amount,
        CraftItemPayload::new);

    @Override
    public Type<CraftItemPayload> type() {
        return TYPE;
    }
}
