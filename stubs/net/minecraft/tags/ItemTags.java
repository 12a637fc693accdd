// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Item tag names; the members are bound in {@code Items} (the stand-in's data pack). */
public final class ItemTags {
    /** SHOVELS */
    public static final TagKey<Item> f_271138_ = create("shovels");
    /** AXES */
    public static final TagKey<Item> f_271207_ = create("axes");
    /** HOES */
    public static final TagKey<Item> f_271298_ = create("hoes");
    /** PICKAXES */
    public static final TagKey<Item> f_271360_ = create("pickaxes");
    /** SWORDS */
    public static final TagKey<Item> f_271388_ = create("swords");

    private ItemTags() {}

    private static TagKey<Item> create(String name) { return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(name)); }
}
