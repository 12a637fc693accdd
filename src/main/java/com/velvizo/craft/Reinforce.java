package com.velvizo.craft;

import com.velvizo.combat.WeaponStats;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.item.VelviZoItems;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Weapon reinforcement. A level-up costs souls that scale with the current level plus shards
 * (one more every three levels), up to {@value #MAX_LEVEL}.
 */
public final class Reinforce {

    public static final int MAX_LEVEL = 10;
    public static final float AR_PER_LEVEL = 0.30f;

    private Reinforce() {}

    /** Soul cost of reinforcing FROM {@code level} to level+1. */
    public static long soulsCost(int level) {
        // E.g. level 0 costs 500 souls, and level 9 costs 5000.
        return 500L * (level + 1);
    }

    /** Shards needed for the same step. */
    public static int shardCost(int level) {
        // Integer division: levels 0-2 need 1 shard, 3-5 need 2, 6-8 need 3 and 9 needs 4.
        return 1 + level / 3;
    }

    /** Is this stack a reinforcement shard? */
    public static boolean isShard(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_151049_);
    }

    /** Shards across the player's bag stacks. */
    public static int shardsHeld(Player player) {
        int total = 0;
        for (ItemStack stack : Bag.get(player)) {
            if (isShard(stack)) total += stack.m_41613_();
        }
        return total;
    }

    /** Current level of a weapon stack (0 if never upgraded). */
    public static int level(ItemStack stack) {
        Integer lvl = VelviZoItems.getUpgrade(stack);
        // Stored values outside 0..10 are clamped, so an out-of-range tag cannot push past the
        // cap.
        return lvl == null ? 0 : Math.max(0, Math.min(MAX_LEVEL, lvl));
    }

    /**
     * Reinforces the weapon at {@code index} of the chosen source list (bag or equipment). The
     * upgraded weapon stays where it was.
     */
    public static void apply(ServerPlayer player, boolean inBag, int index) {
        List<ItemStack> bag = Bag.copyOf(Bag.get(player));
        List<ItemStack> equip = new ArrayList<>(Equipment.get(player));
        List<ItemStack> source = inBag ? bag : equip;
        // Equipment indices stop at 5, even if the equipment list is longer.
        if (index < 0 || index >= source.size() || (!inBag && index >= Equipment.ARMOR)) return;

        ItemStack weapon = source.get(index);
        if (!WeaponStats.isMeleeWeapon(weapon)) return;
        int level = level(weapon);
        if (level >= MAX_LEVEL) return;

        long souls = soulsCost(level);
        int shards = shardCost(level);
        PlayerStats stats = Stats.get(player);
        // Both costs are checked before anything is taken, so a refused request changes nothing.
        if (stats.souls() < souls || shardsHeld(player) < shards) return;

        Stats.set(player, stats.withSouls(stats.souls() - souls));
        int toTake = shards;
        for (ItemStack stack : bag) {
            if (toTake <= 0) break;
            if (isShard(stack)) {
                int take = Math.min(toTake, stack.m_41613_());
                stack.m_41774_(take);
                toTake -= take;
            }
        }

        ItemStack upgraded = weapon.m_41777_();
        VelviZoItems.setUpgrade(upgraded, level + 1);
        // Rename per the +N display rule; strip any previous suffix so "+9" never becomes "+9 +10".
        String base = weapon.m_41786_().getString().replaceAll(" \\+\\d+$", "");
        upgraded.m_41714_(Component.m_237113_(base + " +" + (level + 1))
            .m_130938_(s -> s.m_131155_(false)));
        // Writes into the chosen list. For the bag, shard removal and the upgrade land in the same
        // setList.
        source.set(index, upgraded);
        bag.removeIf(ItemStack::m_41619_);

        Bag.setList(player, bag);
        // The bag is always saved, since the shards come from it; equipment is saved only when the
        // weapon was there.
        if (!inBag) {
            Equipment.setList(player, equip);
            Equipment.markDirty(player);
        }
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_5594_(null, player.m_20183_(), VelviZoSounds.HIT_HAMMER, SoundSource.PLAYERS, 0.9f, 1.0f);
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 18, 0.4, 0.3, 0.4, 0.15);
        }
        player.m_5661_(Component.m_237113_(base + " reinforced to +" + (level + 1)), true);
    }
}
