// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** A crafting recipe of ingredients in any arrangement. */
public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation f_44241_;
    private final ItemStack f_44243_;
    private final NonNullList<Ingredient> f_44244_;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, NonNullList<Ingredient> ingredients) {
        f_44241_ = id; f_44243_ = result; f_44244_ = ingredients;
    }

    @Override public ItemStack m_8043_(RegistryAccess registries) { return f_44243_; }
    @Override public ResourceLocation m_6423_() { return f_44241_; }
    @Override public NonNullList<Ingredient> m_7527_() { return f_44244_; }
}
