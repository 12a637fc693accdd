package com.velvizo.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * The picked-up items panel: holds the stacks of the last pickups until R (or a disconnect) clears
 * them. {@link SoulsHud} draws it.
 */
public final class LootNotice {

    private LootNotice() {}

    /** At most this many rows are kept; older ones drop off the top. */
    private static final int MAX_ROWS = 6;

    private static final List<ItemStack> ITEMS = new ArrayList<>();

    /** Adds the stacks of a pickup (copies) below any still shown. */
    public static void add(List<ItemStack> items) {
        for (ItemStack stack : items) {
            if (!stack.m_41619_()) ITEMS.add(stack.m_41777_());
        }
        while (ITEMS.size() > MAX_ROWS) ITEMS.remove(0);
    }

    public static boolean active() { return !ITEMS.isEmpty(); }

    public static List<ItemStack> items() { return ITEMS; }

    public static void clear() { ITEMS.clear(); }
}
