package com.velvizo.craft;

import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.inv.Bag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;

/**
 * Server side of the craft menu: scans the bag against the known crafting recipes, ships the
 * craftable ones to the client, and performs the actual craft on request (after re-verifying
 * server-side that the ingredients are really there).
 */
public final class Crafting {

    /** Upper bound on recipes sent at once. */
    private static final int MAX_ENTRIES = 256;
    /** Upper bound on items crafted in one request. */
    private static final int MAX_CRAFT = 999;

    private Crafting() {}

    /** Sends the current craftable list to {@code player} (called on open and after every change). */
    public static void sendList(MinecraftServer server, ServerPlayer player) {
        // The station is always sent as 0.
        ServerPlayNetworking.send(player, new CraftListPayload(Stations.CRAFT, craftable(server, player)));
    }

    /**
     * Crafts {@code amount} of the recipe {@code id} from the bag. Re-verification is CUMULATIVE:
     * each unit re-allocates its ingredients against what the whole batch has consumed so far, so
     * two units can never share the same ingredient. If even one unit can't be allocated, the batch
     * stops — craft what verified fine, no refunds needed.
     */
    public static void craft(MinecraftServer server, ServerPlayer player, String id, int amount) {
        RecipeManager recipes = server.m_129894_();
        Recipe<?> recipe = findCrafting(recipes, id);
        if (recipe == null) return;

        List<List<Item>> slots = ingredientOptions(recipe);
        // With no filled slots there is nothing to consume, so nothing is crafted.
        if (slots == null || slots.isEmpty()) return;

        // This is the yield of one craft; it is multiplied by the number of crafted units below.
        ItemStack single = recipe.m_8043_(server.m_206579_());
        if (single == null || single.m_41619_() || isBlocked(single)) return;

        // Counts come from the live bag, so a stale client list cannot craft more than is really
        // held.
        Map<Item, Integer> remaining = bagCounts(player);
        List<List<Item>> ordered = bySlotNarrowness(slots);
        Map<Item, Integer> totalConsume = new HashMap<>();

        int crafted = 0;
        // Clamps client input: 0 or negative becomes 1, and anything above 999 becomes 999; e.g.
        // 5000 crafts at most 999.
        int wanted = Math.min(MAX_CRAFT, Math.max(1, amount));
        while (crafted < wanted) {
            Map<Item, Integer> consume = allocate(remaining, ordered);
            if (consume == null) break; // out of materials mid-batch — bank what we have
            for (Map.Entry<Item, Integer> e : consume.entrySet()) {
                totalConsume.merge(e.getKey(), e.getValue(), Integer::sum);
            }
            crafted++;
        }
        if (crafted < 1) return;

        // Work on a copy; the player's bag is replaced only once, by setList at the end.
        List<ItemStack> bag = Bag.copyOf(Bag.get(player));
        for (Map.Entry<Item, Integer> need : totalConsume.entrySet()) {
            int toRemove = need.getValue();
            // Takes from the earliest matching stacks first. The totals were allocated from these
            // counts, so toRemove reaches 0.
            for (ItemStack stack : bag) {
                if (toRemove <= 0) break;
                if (stack.m_41720_() == need.getKey()) {
                    int take = Math.min(toRemove, stack.m_41613_());
                    stack.m_41774_(take);
                    toRemove -= take;
                }
            }
        }
        // Drops the stacks that shrinking emptied, so the stored list holds no empty entries.
        bag.removeIf(ItemStack::m_41619_);

        ItemStack result = single.m_41777_();
        // E.g. a recipe yielding 4, crafted 3 times, gives a count of 12.
        result.m_41764_(single.m_41613_() * crafted);
        Bag.mergeInto(bag, result);
        // Crafting remainders (buckets etc.), one per consumed ingredient.
        for (Map.Entry<Item, Integer> used : totalConsume.entrySet()) {
            // One remainder per consumed unit: consuming 3 of an item that has a remainder adds 3
            // remainders.
            Item remainderItem = used.getKey().m_41469_();
            if (remainderItem != null) {
                ItemStack remainder = new ItemStack(remainderItem);
                if (!remainder.m_41619_()) {
                    remainder.m_41764_(remainder.m_41613_() * used.getValue());
                    Bag.mergeInto(bag, remainder);
                }
            }
        }
        Bag.setList(player, bag);
        sendList(server, player);
    }

    private static List<CraftEntry> craftable(MinecraftServer server, ServerPlayer player) {
        RecipeManager recipes = server.m_129894_();
        Map<Item, Integer> bag = bagCounts(player);
        List<CraftEntry> out = new ArrayList<>();
        // Recipe iteration order decides which entries survive the 256 cap.
        for (Recipe<?> recipe : recipes.m_44051_()) {
            if (!isNormalCrafting(recipe)) continue;
            List<List<Item>> slots = ingredientOptions(recipe);
            if (slots == null || slots.isEmpty()) continue;
            // Each recipe is checked against the full bag on its own, so two listed recipes may
            // count on the same items.
            int max = maxCraftable(bag, slots);
            if (max < 1) continue;
            ItemStack result = recipe.m_8043_(server.m_206579_());
            if (result == null || result.m_41619_() || isBlocked(result)) continue;
            // The recipe id travels in its string form; findCrafting parses it back.
            out.add(new CraftEntry(recipe.m_6423_().toString(), result, groupIngredients(slots), max));
            if (out.size() >= MAX_ENTRIES) break;
        }
        return out;
    }

    /** Shaped/shapeless only — the craft menu doesn't host smelting, smithing, stonecutting & co. */
    private static boolean isNormalCrafting(Recipe<?> recipe) {
        return recipe instanceof ShapedRecipe || recipe instanceof ShapelessRecipe;
    }

    /** Results the craft menu never offers. */
    private static boolean isBlocked(ItemStack result) {
        return result.m_150930_(Items.f_42781_) || result.m_150930_(Items.f_42782_);
    }

    private static Recipe<?> findCrafting(RecipeManager recipes, String id) {
        ResourceLocation loc = ResourceLocation.m_135820_(id);
        // An id that fails to parse aborts the craft.
        if (loc == null) return null;
        Recipe<?> recipe = recipes.m_44043_(loc).orElse(null);
        // The kind is checked again, so an id naming a non-crafting recipe crafts nothing.
        return recipe != null && isNormalCrafting(recipe) ? recipe : null;
    }

    /** Per non-empty ingredient slot, the distinct items that would fill it. */
    private static List<List<Item>> ingredientOptions(Recipe<?> recipe) {
        List<List<Item>> options = new ArrayList<>();
        for (Ingredient ingredient : recipe.m_7527_()) {
            ItemStack[] stacks = ingredient.m_43908_();
            if (stacks.length == 0) continue; // empty slot
            List<Item> items = new ArrayList<>();
            for (ItemStack stack : stacks) {
                Item item = stack.m_41720_();
                // Duplicate items within one ingredient count as a single option.
                if (!items.contains(item)) items.add(item);
            }
            options.add(items);
        }
        return options;
    }

    private static Map<Item, Integer> bagCounts(ServerPlayer player) {
        Map<Item, Integer> counts = new HashMap<>();
        for (ItemStack stack : Bag.get(player)) {
            // Totals are summed across stacks, so split stacks of one item count together.
            if (!stack.m_41619_()) counts.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
        }
        return counts;
    }

    /** Narrowest slots first so flexible ones (planks…) don't eat the only match for a rigid one. */
    private static List<List<Item>> bySlotNarrowness(List<List<Item>> slots) {
        List<List<Item>> ordered = new ArrayList<>(slots);
        // Stable sort: slots of equal size keep their recipe order.
        ordered.sort((a, b) -> Integer.compare(a.size(), b.size()));
        return ordered;
    }

    /**
     * Takes one item per slot from {@code remaining} (mutated down on success). Null — with
     * {@code remaining} restored untouched — when some slot cannot be filled.
     */
    private static Map<Item, Integer> allocate(Map<Item, Integer> remaining, List<List<Item>> ordered) {
        Map<Item, Integer> consume = new HashMap<>();
        for (List<Item> options : ordered) {
            Item chosen = null;
            for (Item item : options) {
                // The first option with stock wins, in the ingredient's listed order.
                if (remaining.getOrDefault(item, 0) > 0) {
                    chosen = item;
                    break;
                }
            }
            if (chosen == null) {
                // Rollback: the failed allocation must leave the shared counts untouched.
                for (Map.Entry<Item, Integer> used : consume.entrySet()) {
                    remaining.merge(used.getKey(), used.getValue(), Integer::sum);
                }
                return null;
            }
            // Counts can reach 0 but never go below it, since only items above 0 are chosen.
            remaining.merge(chosen, -1, Integer::sum);
            consume.merge(chosen, 1, Integer::sum);
        }
        return consume;
    }

    private static int maxCraftable(Map<Item, Integer> available, List<List<Item>> slots) {
        // Trial allocations work on a copy, so the caller's counts stay intact.
        Map<Item, Integer> remaining = new HashMap<>(available);
        List<List<Item>> ordered = bySlotNarrowness(slots);
        // Allocates one unit at a time until a slot fails or 999 is reached; e.g. two stick slots
        // with 5 sticks give 2.
        int count = 0;
        while (count < MAX_CRAFT && allocate(remaining, ordered) != null) count++;
        return count;
    }

    /** Display list of ingredients for one craft, grouped by the first option of each slot. */
    private static List<ItemStack> groupIngredients(List<List<Item>> slots) {
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (List<Item> options : slots) {
            // For display only. A slot with several options shows its first, so the items shown
            // can differ from what craft consumes.
            counts.merge(options.get(0), 1, Integer::sum);
        }
        List<ItemStack> out = new ArrayList<>();
        for (Map.Entry<Item, Integer> e : counts.entrySet()) {
            out.add(new ItemStack(e.getKey(), e.getValue()));
        }
        return out;
    }
}
