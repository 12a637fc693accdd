/*
 * Carries the server's craftable-recipe list for one station to the client; Crafting.sendList
 * builds it with Stations.CRAFT.
 */
package com.velvizo.craft;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Server -> client: the craftable recipes (with ingredients) plus which station they are for. */
public record CraftListPayload(int station, List<CraftEntry> entries) implements CustomPacketPayload {

    public static final Type<CraftListPayload> TYPE =
        new Type<>(new ResourceLocation("velvizo", "craft_list"));

    /**
     * The station is written first, then the entries as a list of CraftEntry records;
     * Crafting.craftable stops adding entries at 256, which bounds the payload.
     */
    public static final StreamCodec<ByteBuf, CraftListPayload> CODEC = StreamCodec.composite(
        ByteBufCodecs.VAR_INT, CraftListPayload::station,
        CraftEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), CraftListPayload::entries,
        CraftListPayload::new);

    @Override
    public Type<CraftListPayload> type() {
        return TYPE;
    }
}
