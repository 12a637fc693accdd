/*
 * Packet record whose only content is a list of item stacks; a fixed type id names it, and a
 * one-field codec turns that list to and from bytes.
 */
package com.velvizo.loot;

import com.velvizo.compat.MsCodecs;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * S2C: carries a list of (possibly empty) item stacks for a loot pickup.
 */
public record LootPickedUpPayload(List<ItemStack> items) implements CustomPacketPayload {
    public static final Type<LootPickedUpPayload> TYPE =
            new Type<>(new ResourceLocation("velvizo", "loot_picked_up"));

    /**
     * Writes only the items field, via the shared list codec, and on decode passes the list read
     * back to the record constructor.
     */
    public static final StreamCodec<io.netty.buffer.ByteBuf, LootPickedUpPayload> CODEC =
            StreamCodec.composite(
                    com.velvizo.compat.MsCodecs.OPTIONAL_ITEM_LIST_STREAM, LootPickedUpPayload::items,
                    LootPickedUpPayload::new);

    @Override
    public Type<LootPickedUpPayload> type() { return TYPE; }
}
