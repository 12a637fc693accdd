// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory of damage sources, one per level (the stand-in needs no registry access to build it). */
public class DamageSources {
    public DamageSources() {
    }

    /** fall */
    public DamageSource m_268989_() { return new DamageSource(DamageTypes.f_268671_); }

    /** magic */
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.f_268515_); }

    /** wither */
    public DamageSource m_269251_() { return new DamageSource(DamageTypes.f_268493_); }

    /** genericKill */
    public DamageSource m_287172_() { return new DamageSource(DamageTypes.f_286973_); }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(DamageTypes.f_268566_, mob); }

    /** playerAttack */
    public DamageSource m_269075_(Player player) { return new DamageSource(DamageTypes.f_268464_, player); }

    /** arrow */
    public DamageSource m_269418_(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.f_268739_, arrow, owner); }
}
