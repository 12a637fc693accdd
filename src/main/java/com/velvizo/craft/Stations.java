/*
 * Maps station ids to a cooking recipe type and a display title, and routes list and make requests
 * to Crafting for id 0 or to Smelting for any other id.
 */
package com.velvizo.craft;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeType;

/** Station ids + the vanilla recipe kind they map to. The recipe list and
 *  craft requests branch server-side via {@link #cookingType}. */
public final class Stations {
    public static final int CRAFT = 0, FURNACE = 1, BLAST = 2, SMOKER = 3;

    private Stations() {}

    /**
     * Returns null for CRAFT and for any unknown id; Smelting then sends an empty list and ignores
     * smelt requests.
     */
    public static RecipeType<?> cookingType(int station) {
        return switch (station) {
            case FURNACE -> RecipeType.f_44108_;
            case BLAST -> RecipeType.f_44109_;
            case SMOKER -> RecipeType.f_44110_;
            default -> null; // CRAFT
        };
    }

    /**
     * Any id outside 1 to 3 gets the crafting title.
     */
    public static String title(int station) {
        return switch (station) {
            case FURNACE -> "Furnace";
            case BLAST -> "Blast Furnace";
            case SMOKER -> "Smoker";
            default -> "Crafting";
        };
    }

    /**
     * Unknown ids go to Smelting, which sends an empty list for them.
     */
    public static void sendList(MinecraftServer server, ServerPlayer p, int station) {
        if (station == CRAFT) Crafting.sendList(server, p);
        else Smelting.sendList(server, p, station);
    }

    public static void make(MinecraftServer server, ServerPlayer p, int station,
                            String recipeId, int count) {
        if (station == CRAFT) Crafting.craft(server, p, recipeId, count);
        else Smelting.smelt(server, p, station, recipeId, count);
    }
}
