// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The recipes by id; the stand-in loads a small working set of vanilla recipes. */
public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> f_199900_ = new LinkedHashMap<>();

    /**
     * The game's manager starts empty and takes its recipes from data packs on reload. This
     * constructor fills in a fixed set instead, so any recipe not listed here, such as campfire
     * cooking, is absent.
     */
    public RecipeManager() {
        shapeless("oak_planks", 4, "oak_log");
        shaped("stick", 4, 1, 2, "oak_planks", "oak_planks");
        shaped("crafting_table", 1, 2, 2, "oak_planks", "oak_planks", "oak_planks", "oak_planks");
        shaped("torch", 4, 1, 2, "coal", "stick");
        shaped("furnace", 1, 3, 3, "cobblestone", "cobblestone", "cobblestone", "cobblestone", "", "cobblestone", "cobblestone", "cobblestone", "cobblestone");
        shaped("wooden_sword", 1, 1, 3, "oak_planks", "oak_planks", "stick");
        shaped("stone_sword", 1, 1, 3, "cobblestone", "cobblestone", "stick");
        shaped("iron_sword", 1, 1, 3, "iron_ingot", "iron_ingot", "stick");
        shaped("iron_chestplate", 1, 3, 3, "iron_ingot", "", "iron_ingot", "iron_ingot", "iron_ingot", "iron_ingot", "iron_ingot", "iron_ingot", "iron_ingot");
        shaped("shield", 1, 3, 3, "oak_planks", "iron_ingot", "oak_planks", "oak_planks", "oak_planks", "oak_planks", "", "oak_planks", "");
        shaped("bow", 1, 3, 3, "", "stick", "string", "stick", "", "string", "", "stick", "string");
        shaped("arrow", 4, 1, 3, "flint", "stick", "feather");
        shaped("bread", 1, 3, 1, "wheat", "wheat", "wheat");
        shaped("golden_carrot", 1, 3, 3, "gold_nugget", "gold_nugget", "gold_nugget", "gold_nugget", "carrot", "gold_nugget", "gold_nugget", "gold_nugget", "gold_nugget");
        shaped("glistering_melon_slice", 1, 3, 3, "gold_nugget", "gold_nugget", "gold_nugget", "gold_nugget", "melon_slice", "gold_nugget", "gold_nugget", "gold_nugget", "gold_nugget");
        shaped("campfire", 1, 3, 3, "", "stick", "", "stick", "coal", "stick", "oak_log", "oak_log", "oak_log");
        for (String[] r : new String[][]{{"iron_ingot", "raw_iron"}, {"gold_ingot", "raw_gold"}}) {
            cooking(RecipeType.f_44108_, "smelting", r[0], r[1], 200);
            cooking(RecipeType.f_44109_, "blasting", r[0], r[1], 100);
        }
        for (String[] r : new String[][]{{"cooked_beef", "beef"}, {"cooked_porkchop", "porkchop"}, {"cooked_chicken", "chicken"},
                {"cooked_mutton", "mutton"}, {"cooked_cod", "cod"}, {"cooked_salmon", "salmon"}, {"baked_potato", "potato"}}) {
            cooking(RecipeType.f_44108_, "smelting", r[0], r[1], 200);
            cooking(RecipeType.f_44110_, "smoking", r[0], r[1], 100);
        }
        cooking(RecipeType.f_44108_, "smelting", "charcoal", "oak_log", 200);
        cooking(RecipeType.f_44108_, "smelting", "stone", "cobblestone", 200);
        cooking(RecipeType.f_44108_, "smelting", "glass", "sand", 200);
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(f_199900_.values()); }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(f_199900_.get(id)); }

    private static Item item(String id) { return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)); }

    private static Ingredient ingredient(String id) { return id.isEmpty() ? Ingredient.f_43901_ : Ingredient.m_43929_(item(id)); }

    private void shaped(String result, int count, int width, int height, String... pattern) {
        NonNullList<Ingredient> in = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
        for (int i = 0; i < pattern.length; i++) in.set(i, ingredient(pattern[i]));
        add(new ShapedRecipe(new ResourceLocation(result), width, height, in, new ItemStack(item(result), count)));
    }

    private void shapeless(String result, int count, String... ingredients) {
        NonNullList<Ingredient> in = NonNullList.m_122779_();
        for (String id : ingredients) in.add(ingredient(id));
        add(new ShapelessRecipe(new ResourceLocation(result), new ItemStack(item(result), count), in));
    }

    private void cooking(RecipeType<?> type, String kind, String result, String input, int time) {
        // Ids come out as result, then "_from_" and the kind unless it is smelting, then "_from_"
        // and the input, for example iron_ingot_from_blasting_from_raw_iron. These do not match
        // the game's ids: the game's smoker beef is cooked_beef_from_smoking and its furnace beef
        // is just cooked_beef.
        ResourceLocation id = new ResourceLocation(result + (kind.equals("smelting") ? "" : "_from_" + kind) + "_from_" + input);
        add(new AbstractCookingRecipe(type, id, Ingredient.m_43929_(item(input)), new ItemStack(item(result)), 0.1F, time) {});
    }

    private void add(Recipe<?> recipe) { f_199900_.put(recipe.m_6423_(), recipe); }
}
