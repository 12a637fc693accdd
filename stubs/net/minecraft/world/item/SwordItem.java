// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    private final float f_43266_;

    public SwordItem(Tier tier, int attackDamageModifier, float attackSpeedModifier, Item.Properties properties) {
        super(tier, properties);
        f_43266_ = attackDamageModifier + tier.m_6631_();
    }

    /** getDamage: the damage added to the wielder's base */
    public float m_43299_() { return f_43266_; }
}
