// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.crafting;

/** The kind of a recipe (crafting table, furnace, blast furnace, smoker). */
public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    /** SMELTING */
    RecipeType<AbstractCookingRecipe> f_44108_ = m_44119_("smelting");
    /** BLASTING */
    RecipeType<AbstractCookingRecipe> f_44109_ = m_44119_("blasting");
    /** SMOKING */
    RecipeType<AbstractCookingRecipe> f_44110_ = m_44119_("smoking");

    /** register/simple: a type named by its id */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }
}
