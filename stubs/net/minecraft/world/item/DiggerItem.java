// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

/** Axes, pickaxes, shovels and hoes. */
public class DiggerItem extends TieredItem {
    private final float f_40981_;

    public DiggerItem(float attackDamageModifier, float attackSpeedModifier, Tier tier, Item.Properties properties) {
        super(tier, properties);
        f_40981_ = attackDamageModifier + tier.m_6631_();
    }

    /** getAttackDamage: the damage added to the wielder's base */
    public float m_41008_() { return f_40981_; }
}
