package com.velvizo.compat;

import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.compat.mc.StreamCodec;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/** Common item codecs shared by payloads. */
public final class MsCodecs {

    private MsCodecs() {}

    /**
     * Codec for an {@link ItemStack} where an absent/empty slot round-trips as the empty stack.
     * Decodes via NBT: empty tag → empty stack, otherwise the parsed stack. Encoding an empty stack
     * yields an empty tag.
     */
    @SuppressWarnings("deprecation")
    public static final Codec<ItemStack> OPTIONAL_ITEM = CompoundTag.f_128325_.xmap(
        tag -> tag.m_128456_() ? ItemStack.f_41583_ : ItemStack.m_41712_(tag),
        stack -> stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag())
    );

    /** Empty-safe {@link ItemStack} stream codec at the {@link ByteBuf} tier. */
    @SuppressWarnings("deprecation")
    public static final StreamCodec<ByteBuf, ItemStack> OPTIONAL_ITEM_STREAM =
        new StreamCodec<ByteBuf, ItemStack>() {
            // Decode and encode must stay a matching pair so each stack consumes exactly the bytes
            // its encoder wrote.
            @Override public ItemStack decode(ByteBuf buf) { return asFriendly(buf).m_130267_(); }
            @Override public void encode(ByteBuf buf, ItemStack value) { asFriendly(buf).m_130055_(value); }
        };

    /** Variable-length list of (possibly empty) {@link ItemStack}s. */
    @SuppressWarnings("deprecation")
    public static final StreamCodec<ByteBuf, List<ItemStack>> OPTIONAL_ITEM_LIST_STREAM =
        new StreamCodec<ByteBuf, List<ItemStack>>() {
            @Override
            public List<ItemStack> decode(ByteBuf buf) {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                // The capacity hint is capped at 4096 so a large declared count cannot preallocate
                // a huge backing array before any item is read; the loop still reads all count
                // entries.
                List<ItemStack> out = new ArrayList<>(Math.min(count, 4096));
                for (int i = 0; i < count; i++) out.add(OPTIONAL_ITEM_STREAM.decode(buf));
                return out;
            }
            @Override
            public void encode(ByteBuf buf, List<ItemStack> value) {
                // The size prefix must come before the items, because decode reads the count first
                // and then that many stacks.
                ByteBufCodecs.VAR_INT.encode(buf, value.size());
                for (ItemStack s : value) OPTIONAL_ITEM_STREAM.encode(buf, s);
            }
        };

    /** Reuse an existing {@link FriendlyByteBuf} or wrap a raw {@link ByteBuf} — no double-wrapping. */
    private static FriendlyByteBuf asFriendly(ByteBuf buf) {
        // An existing FriendlyByteBuf is used as is; only a raw ByteBuf gets a wrapper. Reads and
        // writes go to the same underlying buffer either way.
        return buf instanceof FriendlyByteBuf fb ? fb : new FriendlyByteBuf(buf);
    }
}
