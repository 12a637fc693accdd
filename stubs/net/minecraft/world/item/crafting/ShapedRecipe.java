// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A crafting recipe with a pattern (width x height slots; empty ingredients are gaps). */
public class ShapedRecipe implements CraftingRecipe {
    private final ResourceLocation f_44146_;
    private final NonNullList<Ingredient> f_44147_;
    private final ItemStack f_44149_;

    public ShapedRecipe(ResourceLocation id, int width, int height, NonNullList<Ingredient> ingredients, ItemStack result) {
        f_44146_ = id; f_44147_ = ingredients; f_44149_ = result;
    }

    @Override public ItemStack m_8043_(RegistryAccess registries) { return f_44149_; }
    @Override public ResourceLocation m_6423_() { return f_44146_; }
    @Override public NonNullList<Ingredient> m_7527_() { return f_44147_; }
}
