// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * A hit: its type, the entity that caused it and the one that struck directly (an arrow's shooter
 * and the arrow). The stand-in names the type by its key (the real class holds a registry holder).
 */
public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> type) {
        this(type, null, null);
    }

    /** getEntity: who caused the damage */
    public Entity m_7639_() { return causingEntity; }

    /** getDirectEntity: what struck */
    public Entity m_7640_() { return directEntity; }

    /** getSourcePosition */
    public Vec3 m_7270_() { return directEntity != null ? directEntity.m_20182_() : null; }

    /** is(ResourceKey) */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type == key; }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypes.tagged(tag, type); }

    /** getMsgId */
    public String m_19385_() { return type.m_135782_().m_135815_(); }

    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
