// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A loot table; the stand-in rolls a plain pool of chest loot for any table id. */
public class LootTable {
    private static final String[][] POOL = {
            {"bone", "1", "4"}, {"rotten_flesh", "1", "4"}, {"bread", "1", "3"}, {"arrow", "2", "8"},
            {"iron_ingot", "1", "3"}, {"gold_ingot", "1", "2"}, {"string", "1", "3"}, {"apple", "1", "2"},
            {"golden_apple", "1", "1"}, {"iron_sword", "1", "1"}, {"amethyst_shard", "1", "5"},
    };

    private LootTable() {}

    /** Stand-in: rolls 2 to 5 stacks from the pool (the game rolls the table's own pools). */
    public static List<ItemStack> roll(ResourceLocation table, RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (int n = 2 + random.m_188503_(4); n > 0; n--) {
            String[] e = POOL[random.m_188503_(POOL.length)];
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(e[0]));
            int min = Integer.parseInt(e[1]), max = Integer.parseInt(e[2]);
            out.add(new ItemStack(item, min + random.m_188503_(max - min + 1)));
        }
        return out;
    }
}
