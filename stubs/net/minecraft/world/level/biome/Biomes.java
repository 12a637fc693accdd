// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla biomes the stand-in's flat worlds use. */
public abstract class Biomes {
    /** PLAINS */
    public static final ResourceKey<Biome> f_48202_ = register("plains");
    /** FOREST */
    public static final ResourceKey<Biome> f_48205_ = register("forest");
    /** FLOWER_FOREST */
    public static final ResourceKey<Biome> f_48179_ = register("flower_forest");
    /** BIRCH_FOREST */
    public static final ResourceKey<Biome> f_48149_ = register("birch_forest");
    /** MEADOW */
    public static final ResourceKey<Biome> f_186754_ = register("meadow");
    /** CHERRY_GROVE */
    public static final ResourceKey<Biome> f_271432_ = register("cherry_grove");
    /** DEEP_DARK */
    public static final ResourceKey<Biome> f_220594_ = register("deep_dark");
    /** NETHER_WASTES */
    public static final ResourceKey<Biome> f_48209_ = register("nether_wastes");
    /** SOUL_SAND_VALLEY */
    public static final ResourceKey<Biome> f_48199_ = register("soul_sand_valley");
    /** THE_END */
    public static final ResourceKey<Biome> f_48210_ = register("the_end");

    private static ResourceKey<Biome> register(String name) { return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation(name)); }
}
