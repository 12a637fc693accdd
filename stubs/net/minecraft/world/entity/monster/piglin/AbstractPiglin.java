// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.monster.piglin;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * A piglin; its AI is its brain: the attack target and anger are memories. The plain version
 * angers at players who wear no gold (or who hurt it), walks at the target and hits it.
 */
public abstract class AbstractPiglin extends Monster {
    private int attackCooldown;

    protected AbstractPiglin(EntityType<? extends AbstractPiglin> type, Level level) {
        super(type, level);
    }

    /** The brain step shared by piglins and brutes, run from their customServerAiStep. */
    void tickBrain() {
        ServerLevel level = (ServerLevel) m_9236_();
        @SuppressWarnings("unchecked") Brain<AbstractPiglin> brain = (Brain<AbstractPiglin>) m_6274_();
        brain.m_21865_(level, this);
        if (m_21188_() != null && m_21188_().m_6084_()) angerAt(m_21188_());
        Optional<LivingEntity> remembered = m_6274_().m_21952_(MemoryModuleType.f_26372_);
        LivingEntity target = remembered.filter(LivingEntity::m_6084_).orElse(null);
        if (target == null) {
            Player player = level.m_45930_(this, 16.0);
            if (player != null && !player.m_5833_() && !player.m_7500_() && !wearsGold(player)) {
                angerAt(player);
                target = player;
            } else {
                m_6274_().m_21936_(MemoryModuleType.f_26372_);
            }
        }
        m_6710_(target);
        m_21561_(target != null);
        if (target == null) return;
        m_21563_().m_24960_(target, 30.0F, 30.0F);
        m_21573_().m_5624_(target, 1.0);
        if (attackCooldown > 0) attackCooldown--;
        if (attackCooldown == 0 && m_20280_(target) <= 4.0 + target.m_20205_()) {
            attackCooldown = 20;
            m_6674_(InteractionHand.MAIN_HAND);
            m_7327_(target);
        }
    }

    private void angerAt(LivingEntity target) {
        m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
        m_6274_().m_21882_(MemoryModuleType.f_26334_, target.m_20148_(), 600L);
    }

    private static boolean wearsGold(Player player) {
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack s = player.m_6844_(slot);
            if (!s.m_41619_() && BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_().startsWith("golden")) return true;
        }
        return false;
    }
}
