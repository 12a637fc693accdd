// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/** Keys of the damage types the stand-in deals or the mod tests for. */
public interface DamageTypes {
    /** FALL */
    ResourceKey<DamageType> f_268671_ = key("fall");
    /** MAGIC */
    ResourceKey<DamageType> f_268515_ = key("magic");
    /** INDIRECT_MAGIC */
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    /** WITHER */
    ResourceKey<DamageType> f_268493_ = key("wither");
    /** EXPLOSION */
    ResourceKey<DamageType> f_268565_ = key("explosion");
    /** PLAYER_EXPLOSION */
    ResourceKey<DamageType> f_268448_ = key("player_explosion");
    /** SONIC_BOOM */
    ResourceKey<DamageType> f_268679_ = key("sonic_boom");
    /** MOB_ATTACK */
    ResourceKey<DamageType> f_268566_ = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("player_attack");
    /** ARROW */
    ResourceKey<DamageType> f_268739_ = key("arrow");
    /** GENERIC_KILL */
    ResourceKey<DamageType> f_286973_ = key("generic_kill");

    private static ResourceKey<DamageType> key(String id) {
        ResourceKey<Registry<DamageType>> registry = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
        return ResourceKey.m_135785_(registry, new ResourceLocation(id));
    }

    /** The tag contents (data/minecraft/tags/damage_type in the real game), for the tags the stand-in knows. */
    static boolean tagged(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        if (tag == DamageTypeTags.f_268490_)
            return Set.of(f_268671_, f_268515_, f_268530_, f_268493_, f_268679_, f_286973_).contains(type);
        return false;
    }
}
