package com.velvizo.inv;

import com.velvizo.VelviZo;
import com.velvizo.compat.MsCodecs;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.Equippable;
import com.velvizo.item.Estus;
import com.velvizo.item.VelviZoItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Equipment — the 17 slots, server-authoritative, stored as a persistent attachment synced to
 * its owner. The armed hand slots and the armor slots are mirrored into the vanilla equipment.
 *
 *   0..2   right hand (one armed at a time)
 *   3..5   left hand (one armed at a time)
 *   6..9   armor: HEAD/CHEST/LEGS/FEET
 *   10..14 quick items
 *   15..16 rings
 */
public final class Equipment {

    // — Slot layout indices.
    public static final int RIGHT_HAND = 0;   // 3 slots: selection = armed one
    public static final int LEFT_HAND = 3;    // 3 slots
    public static final int ARMOR = 6;        // 4 slots: 6 HEAD, 7 CHEST, 8 LEGS, 9 FEET
    public static final int QUICK = 10;       // 5 slots
    public static final int RING = 15;        // 2 slots
    public static final int RING_COUNT = 2;
    public static final int SIZE = 17;

    private Equipment() {}

    /**
     * Shared immutable fallback that get returns as-is when nothing is attached, so results of get
     * must not be mutated in place.
     */
    private static final List<ItemStack> EMPTY = Collections.nCopies(SIZE, ItemStack.f_41583_);

    /** Players whose equipment must be written into the vanilla slots on the next mirror. */
    private static final Set<UUID> DIRTY = new HashSet<>();

    /** The equipment list (17 stacks). */
    public static final AttachmentType<List<ItemStack>> EQUIPMENT = AttachmentRegistry
            .<List<ItemStack>>builder()
            .initializer(Equipment::emptySlots)
            .persistent(MsCodecs.OPTIONAL_ITEM.listOf())
            .copyOnDeath()
            .syncWith(MsCodecs.OPTIONAL_ITEM_LIST_STREAM, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "equipment"));

    /** Which slot of each cycled group is armed. Server-authoritative. */
    public static final AttachmentType<ActiveSelection> ACTIVE = AttachmentRegistry
            .<ActiveSelection>builder()
            .initializer(() -> ActiveSelection.DEFAULT)
            .persistent(ActiveSelection.CODEC)
            .copyOnDeath()
            .syncWith(ActiveSelection.STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "active_selection"));

    public static void init() {}

    /**
     * Gives each player a fresh mutable list, unlike the shared EMPTY.
     */
    private static List<ItemStack> emptySlots() {
        List<ItemStack> list = new ArrayList<>(SIZE);
        for (int i = 0; i < SIZE; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** Slot list, always exactly SIZE entries. A list of another length is adapted: slots
     *  0..14 are kept and the ring slots start empty; on the server the fixed list is stored,
     *  and the stack at index 15 of a 16-slot list is moved into the bag. */
    public static List<ItemStack> get(Player player) {
        List<ItemStack> list = ((AttachmentTarget) player).getAttachedOrElse(EQUIPMENT, EMPTY);
        // A list of the right size is returned as stored, without a copy.
        if (list.size() == SIZE) return list;
        List<ItemStack> fixed = new ArrayList<>(SIZE);
        for (int i = 0; i < SIZE; i++) {
            // Only slots below RING carry over, and the ring slots always start empty. Example: a
            // 16-entry list keeps 0..14.
            fixed.add(i < RING && i < list.size() ? list.get(i) : ItemStack.f_41583_);
        }
        if (player instanceof ServerPlayer sp) {
            // Only a 16-entry list gives up its index 15 to the bag; for other lengths nothing is
            // moved.
            ItemStack legacy = list.size() > RING && list.size() < SIZE
                    ? list.get(RING) : ItemStack.f_41583_;
            // Storing the fixed list first sends the next get down the fast path, so the stack
            // moves to the bag only once. On the client nothing is stored, so the adaptation
            // repeats on every call there.
            setList(player, fixed);
            if (!legacy.m_41619_()) {
                // The old list is no longer stored, so this copy in the bag is the only place the
                // stack remains.
                Bag.addItem(sp, legacy.m_41777_());
            }
        }
        return fixed;
    }

    /** Replace the whole list (server). For in-place edits call get(...), mutate, then setList(...). */
    public static void setList(Player player, List<ItemStack> list) {
        ((AttachmentTarget) player).setAttached(EQUIPMENT, list);
    }

    public static ActiveSelection getActive(Player player) {
        return ((AttachmentTarget) player).getAttachedOrElse(ACTIVE, ActiveSelection.DEFAULT);
    }

    /**
     * Advance one group's armed index by dir, server-authoritative:
     *  - 0 RIGHT / 1 LEFT: wraps around the 3 hand slots.
     *  - 2 QUICK: moves to the next occupied quick slot in dir; none → no move.
     * Any other group is ignored.
     */
    public static void cycle(Player player, int group, int dir) {
        // Logs at info level on every cycle request.
        VelviZo.LOGGER.info("[cycle] server: group={} dir={} for {}",
                group, dir, player.m_6302_());
        ActiveSelection a = getActive(player);
        int r = a.rightHand(), l = a.leftHand(), q = a.quick();
        switch (group) {
            // floorMod keeps a negative dir in range: 0 plus -1 gives 2.
            case 0 -> r = Math.floorMod(r + dir, 3);
            case 1 -> l = Math.floorMod(l + dir, 3);
            // Only the quick index skips empty slots; a hand slot may be armed while empty.
            case 2 -> q = nextQuick(get(player), q, dir);
            // An unknown group returns before anything is stored or marked dirty.
            default -> { return; }
        }
        ((AttachmentTarget) player).setAttached(ACTIVE, new ActiveSelection(r, l, q));
        // Without this, the next mirror would see the old vanilla hand differ from the newly armed
        // slot and copy that hand stack into it. Marking dirty pushes the armed stacks out
        // instead.
        markDirty(player);
    }

    /**
     * Next occupied quick slot (0..4) in dir from cur, wrapping around the 5 quick slots;
     * returns cur when no other quick slot is occupied.
     */
    public static int nextQuick(List<ItemStack> store, int cur, int dir) {
        // Steps 1..4 try each other slot once and never test cur itself. Example: cur 3, dir 1,
        // with only slot 1 occupied, tries 4, then 0, then 1 and returns 1. A dir of 0 always
        // yields cur. The store must hold at least 15 entries.
        for (int step = 1; step < 5; step++) {
            int cand = Math.floorMod(cur + dir * step, 5);
            if (!store.get(QUICK + cand).m_41619_()) return cand;
        }
        return cur;
    }

    /** Mark this player's equipment to be written into the vanilla slots on the next mirror. */
    public static void markDirty(Player player) {
        // Entries stay until mirror or clearDirty removes them.
        DIRTY.add(player.m_20148_());
    }

    /** Forget the pending flag for a player. */
    public static void clearDirty(UUID id) {
        DIRTY.remove(id);
    }

    /** Index clamped into [0, size). */
    public static int clampIndex(int index, int size) {
        // Example: clampIndex(5, 3) is 2 and clampIndex(-1, 3) is 0. A size of 0 yields 0.
        return Math.max(0, Math.min(index, size - 1));
    }

    /** Map an armor slot index (6..9) to its vanilla equipment slot, null for non-armor. */
    public static EquipmentSlot armorSlotFor(int slot) {
        // Must match the ARMOR layout 6..9 and the slot order mirror uses.
        return switch (slot) {
            case 6 -> EquipmentSlot.HEAD;
            case 7 -> EquipmentSlot.CHEST;
            case 8 -> EquipmentSlot.LEGS;
            case 9 -> EquipmentSlot.FEET;
            default -> null;
        };
    }

    /** True if the item is worn in one of the 4 armor slots. */
    private static boolean isArmor(ItemStack stack) {
        Equippable eq = Equippable.of(stack);
        if (eq == null) return false;
        EquipmentSlot s = eq.slot();
        return s == EquipmentSlot.HEAD || s == EquipmentSlot.CHEST
                || s == EquipmentSlot.LEGS || s == EquipmentSlot.FEET;
    }

    /** Can this item go in this slot? Empty stacks are never accepted.
     *  Rules: armor slots take only armor of their own slot; ring slots only rings; quick
     *  slots only quick items; hand slots anything except armor. */
    public static boolean accepts(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        EquipmentSlot armor = armorSlotFor(slot);
        if (armor != null) {
            Equippable eq = Equippable.of(stack);
            // Armor slots are decided here, so an armor piece fits only its one matching slot.
            return eq != null && eq.slot() == armor;
        }
        // RING is tested before QUICK because both are lower bounds. Indices are not bounded, so
        // 17 or more is treated as a ring slot and a negative index as a hand slot.
        if (slot >= RING) return VelviZoItems.isRing(stack);
        if (slot >= QUICK) return VelviZoItems.isQuickItem(stack);
        return !isArmor(stack);                                      // hand slots: anything but armor
    }

    /** Sync the equipment with the vanilla slots. When the player is marked dirty, the armor
     *  and the armed hand stacks are written into the vanilla slots; otherwise any change made
     *  to the vanilla hands or armor is copied back into the equipment list. The offhand is
     *  left alone while the player drinks Estus, and the selected hotbar slot is pinned to 0. */
    public static void mirror(Player player) {
        List<ItemStack> eq = get(player);
        ActiveSelection a = getActive(player);
        // Clamped so a stored value outside 0..2 still picks a slot inside the right group.
        int ri = RIGHT_HAND + clampIndex(a.rightHand(), 3);   // armed right-hand slot
        int li = LEFT_HAND + clampIndex(a.leftHand(), 3);     // armed left-hand slot
        // While drinking, the offhand is neither overwritten nor copied back into the equipment.
        boolean drink = Estus.isDrinking(player.m_20148_());
        // Set before the dirty check, so it applies on every path, including the early returns.
        player.m_150109_().f_35977_ = 0;
        // remove both tests and clears the flag, so a dirty player is pushed once. Any vanilla
        // changes made in between are overwritten rather than read back.
        if (DIRTY.remove(player.m_20148_())) {
            // Copies are handed out, so later changes to the vanilla stacks do not alter the
            // stored list directly.
            player.m_8061_(EquipmentSlot.HEAD, copyOrEmpty(eq.get(6)));
            player.m_8061_(EquipmentSlot.CHEST, copyOrEmpty(eq.get(7)));
            player.m_8061_(EquipmentSlot.LEGS, copyOrEmpty(eq.get(8)));
            player.m_8061_(EquipmentSlot.FEET, copyOrEmpty(eq.get(9)));
            player.m_8061_(EquipmentSlot.MAINHAND, copyOrEmpty(eq.get(ri)));
            if (!drink) player.m_8061_(EquipmentSlot.OFFHAND, copyOrEmpty(eq.get(li)));
            return;
        }
        ItemStack curMain = player.m_6844_(EquipmentSlot.MAINHAND);
        ItemStack curOff = player.m_6844_(EquipmentSlot.OFFHAND);
        boolean mainDiff = !ItemStack.m_41728_(curMain, eq.get(ri));
        boolean offDiff = !drink && !ItemStack.m_41728_(curOff, eq.get(li));
        boolean armorDiff = false;
        // Stops at the first armor slot that differs; all four are then copied back below.
        for (int slot = 6; slot < 10 && !armorDiff; slot++) {
            ItemStack cur = player.m_6844_(armorSlotFor(slot));
            armorDiff = !ItemStack.m_41728_(cur, eq.get(slot));
        }
        if (!mainDiff && !offDiff && !armorDiff) return;
        // Edits a shallow copy and stores it whole, so neither EMPTY nor the stored list is
        // mutated in place.
        List<ItemStack> synced = new ArrayList<>(eq);
        // Stores a copy, so the list and the vanilla slot never share a stack.
        if (mainDiff) synced.set(ri, curMain.m_41777_());
        if (offDiff) synced.set(li, curOff.m_41777_());
        if (armorDiff) for (int slot = 6; slot < 10; slot++) {
            synced.set(slot, copyOrEmpty(player.m_6844_(armorSlotFor(slot))));
        }
        setList(player, synced);
    }

    private static ItemStack copyOrEmpty(ItemStack s) {
        return s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_();
    }
}
