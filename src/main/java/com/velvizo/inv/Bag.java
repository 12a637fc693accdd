package com.velvizo.inv;

import com.velvizo.compat.MsCodecs;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Bag — consolidated item storage kept as a persistent player attachment that is copied on
 * death and synced only to its owner.
 */
public final class Bag {

    private Bag() {}

    /**
     * Starts as a fresh mutable list. It is kept across death and synced only to the player it
     * belongs to.
     */
    public static final AttachmentType<List<ItemStack>> BAG = AttachmentRegistry
            .<List<ItemStack>>builder()
            .initializer(ArrayList::new)
            .persistent(ItemStack.f_41582_.listOf())
            .copyOnDeath()
            .syncWith(MsCodecs.OPTIONAL_ITEM_LIST_STREAM, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "bag"));

    /** Largest count a single bag row may hold. */
    private static final int MAX_ROW = 99;

    public static void init() {}

    public static List<ItemStack> get(Player player) {
        // The fallback is an immutable empty list, so callers must not mutate the result. That is
        // why addItem copies it first.
        return ((AttachmentTarget) player).getAttachedOrElse(BAG, List.of());
    }

    /** Merge a stack into the bag, stored as a fresh copy of the current list. */
    public static void addItem(Player player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // The stored list is never edited in place. The merge runs on a deep copy, which then
        // replaces the attachment.
        List<ItemStack> updated = copyOf(get(player));
        mergeInto(updated, stack);
        ((AttachmentTarget) player).setAttached(BAG, updated);
    }

    /**
     * Merge a stack into the list: non-stackable items go in as single-count rows; stackable
     * items first top up matching rows below MAX_ROW, then the rest opens new rows.
     */
    public static void mergeInto(List<ItemStack> list, ItemStack stack) {
        if (stack.m_41619_()) return;
        // Items with a limit of 1 or less get one row per unit, so a count of 3 adds three rows of
        // 1.
        if (stack.m_41741_() <= 1) {
            int count = stack.m_41613_();
            for (int i = 0; i < count; i++) {
                ItemStack single = stack.m_41777_();
                single.m_41764_(1);
                list.add(single);
            }
            return;
        }
        int remaining = stack.m_41613_();
        for (ItemStack existing : list) {
            // Stops once everything is placed, so later matching rows are left untouched.
            if (remaining <= 0) return;
            if (existing.m_41613_() < MAX_ROW && ItemStack.m_150942_(existing, stack)) {
                // Example: an existing row of 90 with 150 remaining takes 9 and reaches 99,
                // leaving 141.
                int add = Math.min(MAX_ROW - existing.m_41613_(), remaining);
                existing.m_41769_(add);
                remaining -= add;
            }
        }
        // The leftover opens new rows of at most MAX_ROW, so 141 becomes rows of 99 and 42.
        // MAX_ROW applies whatever the item's own limit is.
        while (remaining > 0) {
            ItemStack row = stack.m_41777_();
            row.m_41764_(Math.min(remaining, MAX_ROW));
            list.add(row);
            remaining -= row.m_41613_();
        }
    }

    /** Deep copy of a stack list. */
    public static List<ItemStack> copyOf(List<ItemStack> source) {
        // Every element is copied, so edits to the result never reach the stacks in source.
        List<ItemStack> out = new ArrayList<>(source.size());
        for (ItemStack s : source) out.add(s.m_41777_());
        return out;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public static void setList(Player player, List<ItemStack> list) {
        ((AttachmentTarget) player).setAttached(BAG, list);
    }

    public static void clear(Player player) {
        ((AttachmentTarget) player).setAttached(BAG, new ArrayList<>());
    }
}
