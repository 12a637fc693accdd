package com.velvizo.entity;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Piglins leave a player in full gold armor alone: every piglin within 24 blocks
 * drops its target, attack-target and angry-at memories for that player.
 */
public final class Piglins {
    private Piglins() {}

    /** True if the player is wearing golden items in all four armor slots. */
    public static boolean isFullGold(Player p) {
        return isGold(p.m_6844_(EquipmentSlot.HEAD))
                && isGold(p.m_6844_(EquipmentSlot.CHEST))
                && isGold(p.m_6844_(EquipmentSlot.LEGS))
                && isGold(p.m_6844_(EquipmentSlot.FEET));
    }

    private static boolean isGold(ItemStack s) {
        // Empty stacks fail. Any item whose registry path contains "golden" passes, so the check
        // is by name rather than by armor material.
        return !s.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_().contains("golden");
    }

    /** Every 5 ticks, while wearing full gold, clear nearby piglins' aggression toward the player. */
    public static void tick(ServerPlayer player) {
        // Runs on one tick in five, counted on the player's own tick counter.
        if (player.f_19797_ % 5 != 0) return;
        if (!isFullGold(player)) return;
        UUID id = player.m_20148_();
        // Searches the player's box grown by 24 blocks in every direction.
        for (AbstractPiglin p : player.m_9236_().m_45976_(AbstractPiglin.class,
                player.m_20191_().m_82400_(24.0))) {
            // Only piglins aimed at this player are cleared; their other targets stay.
            if (p.m_5448_() == player) {
                p.m_6710_(null);
            }
            // One memory is compared by entity identity, the other by UUID. Each is erased only
            // when it refers to this player.
            if (p.m_6274_().m_21952_(MemoryModuleType.f_26372_).filter(t -> t == player).isPresent()) {
                p.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
            if (p.m_6274_().m_21952_(MemoryModuleType.f_26334_).filter(id::equals).isPresent()) {
                p.m_6274_().m_21936_(MemoryModuleType.f_26334_);
            }
        }
    }
}
