/*
 * Lists and performs cooking recipes for a player against a bag kept per player. sendList gathers
 * the station's cooking recipes whose input items are in the bag, each with a count capped at 999,
 * and sends them in one payload. smelt looks up one recipe by id and checks the same count. It
 * then takes that many input items from the bag in order, adds the scaled result and resends the
 * list. Both read the bag through bagCounts, which totals counts by item.
 */
package com.velvizo.craft;

import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.inv.Bag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;

/** Server-authoritative furnace/blast/smoker handling. Unlocks don't gate
 *  smelting; only the shared bag does. */
public final class Smelting {
    /**
     * Caps the number of list entries sent in one payload.
     */
    private static final int MAX_ENTRIES = 256;
    /**
     * Upper bound on smelts per request and on the count shown for each entry.
     */
    private static final int MAX_SMELT = 999;

    private Smelting() {}

    public static void sendList(MinecraftServer server, ServerPlayer p, int station) {
        ServerPlayNetworking.send(p, new CraftListPayload(station, smeltable(server, p, station)));
    }

    public static void smelt(MinecraftServer server, ServerPlayer p, int station,
                             String recipeId, int count) {
        // A null type means the station is crafting or unknown, so the request is dropped.
        RecipeType<?> type = Stations.cookingType(station);
        if (type == null) return;
        RecipeManager mgr = server.m_129894_();
        AbstractCookingRecipe r = findCooking(mgr, type, recipeId);
        if (r == null) return;
        List<Item> in = items(inputIngredient(r));
        var out = r.m_8043_(server.m_206579_());
        if (in.isEmpty() || out == null || out.m_41619_()) return;
        Map<Item, Integer> have = bagCounts(p);
        int max = 0;
        // Every item the input accepts counts, so a recipe accepting two kinds with 20 and 15 in
        // the bag allows 35.
        for (Item s : in) max += have.getOrDefault(s, 0);
        // A count of 0 or less is raised to 1 and one above 999 is cut to 999, then capped by the
        // bag; with count 64 and 35 in the bag, 35 smelts run.
        int smelts = Math.min(Math.min(MAX_SMELT, Math.max(1, count)), max);
        if (smelts < 1) return;

        List<ItemStack> inv = Bag.copyOf(Bag.get(p));
        int rem = smelts;
        // Consumes stacks in bag order. Because smelts never exceeds max, rem always reaches zero.
        for (ItemStack st : inv) {
            if (rem <= 0) break;
            if (in.contains(st.m_41720_())) {
                int take = Math.min(rem, st.m_41613_());
                st.m_41774_(take);
                rem -= take;
            }
        }
        // Stacks emptied by the loop are dropped before the result is merged in.
        inv.removeIf(ItemStack::m_41619_);
        ItemStack give = out.m_41777_();
        // For example, a recipe result of 1 and 40 smelts gives one stack of 40.
        give.m_41764_(out.m_41613_() * smelts);
        Bag.mergeInto(inv, give);
        Bag.setList(p, inv);

        // Resending lets the client show counts from the changed bag.
        sendList(server, p, station);
    }

    private static List<CraftEntry> smeltable(MinecraftServer server, ServerPlayer p, int station) {
        RecipeType<?> type = Stations.cookingType(station);
        if (type == null) return List.of();
        RecipeManager mgr = server.m_129894_();
        Map<Item, Integer> have = bagCounts(p);
        List<CraftEntry> out = new ArrayList<>();
        for (Recipe<?> r : mgr.m_44051_()) {
            if (r.m_6671_() != type) continue;
            if (!(r instanceof AbstractCookingRecipe ac)) continue;
            List<Item> in = items(inputIngredient(ac));
            if (in.isEmpty()) continue;
            int max = 0;
            for (Item s : in) max += have.getOrDefault(s, 0);
            if (max < 1) continue;
            var result = ac.m_8043_(server.m_206579_());
            if (result == null || result.m_41619_()) continue;
            // Only the first accepted item is shown as the ingredient, though the count covers all
            // of them.
            List<ItemStack> ing = List.of(new ItemStack(in.get(0)));
            int maxCrafts = Math.min(max, MAX_SMELT);
            out.add(new CraftEntry(r.m_6423_().toString(), result, ing, maxCrafts));
            // Stops at 256 entries, and any later recipes are left out of the list.
            if (out.size() >= MAX_ENTRIES) break;
        }
        return out;
    }

    private static AbstractCookingRecipe findCooking(RecipeManager mgr, RecipeType<?> type, String id) {
        var rid = ResourceLocation.m_135820_(id);
        if (rid == null) return null;
        var r = mgr.m_44043_(rid).orElse(null);
        // The type check keeps a recipe id of one station from being smelted at another.
        return (r != null && r.m_6671_() == type && r instanceof AbstractCookingRecipe ac) ? ac : null;
    }

    private static Ingredient inputIngredient(AbstractCookingRecipe r) {
        // Only the first ingredient is treated as the input.
        return r.m_7527_().isEmpty() ? Ingredient.f_43901_ : r.m_7527_().get(0);
    }

    private static List<Item> items(Ingredient ing) {
        List<Item> out = new ArrayList<>();
        for (ItemStack s : ing.m_43908_()) {
            // Each item is kept once even when several stacks share it, so bag counts aren't
            // summed twice.
            if (!s.m_41619_() && !out.contains(s.m_41720_())) out.add(s.m_41720_());
        }
        return out;
    }

    private static Map<Item, Integer> bagCounts(ServerPlayer p) {
        Map<Item, Integer> have = new HashMap<>();
        for (ItemStack s : Bag.get(p)) {
            // Counts of the same item in separate stacks are summed.
            if (!s.m_41619_()) have.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
        }
        return have;
    }
}
