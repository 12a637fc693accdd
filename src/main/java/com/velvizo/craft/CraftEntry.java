package com.velvizo.craft;

import com.velvizo.compat.MsCodecs;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.StreamCodec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** One craftable recipe as the player sees it: result, grouped ingredients, and how many can be made from the bag. */
public record CraftEntry(String id, ItemStack result, List<ItemStack> ingredients, int max) {

    /**
     * Field order here is the wire order. max is the bag-limited craft count, which the server
     * caps at 999.
     */
    public static final StreamCodec<ByteBuf, CraftEntry> STREAM_CODEC = StreamCodec.composite(
        ByteBufCodecs.STRING_UTF, CraftEntry::id,
        MsCodecs.OPTIONAL_ITEM_STREAM, CraftEntry::result,
        MsCodecs.OPTIONAL_ITEM_LIST_STREAM, CraftEntry::ingredients,
        ByteBufCodecs.VAR_INT, CraftEntry::max,
        CraftEntry::new);
}
