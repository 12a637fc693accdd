// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** Bows and crossbows. */
public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) { super(properties); }

    /** Stand-in: shoots an arrow from the player along their view and wears the weapon (server side). */
    protected static void shoot(Level level, Player player, ItemStack weapon, float velocity) {
        if (level.f_46443_) return;
        Arrow arrow = new Arrow(level, player);
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, 1.0F);
        InteractionHand hand = player.m_21120_(InteractionHand.MAIN_HAND) == weapon ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        weapon.m_41622_(1, player, p -> p.m_21190_(hand));
        level.m_7967_(arrow);
    }
}
