// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The warden; its AI is its brain. Plain version: it targets the nearest living entity it may
 * target within 16 blocks, walks at it and strikes when in reach and not cooling down.
 */
public class Warden extends Monster {
    public Warden(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        m_274367_(1.0F);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Warden> m_6274_() { return (Brain<Warden>) super.m_6274_(); }

    /** canTargetEntity */
    public boolean m_219385_(Entity entity) {
        return entity instanceof LivingEntity living && living != this && !(living instanceof Warden) && living.m_6084_()
                && living.m_9236_() == m_9236_() && !(living instanceof Player p && (p.m_5833_() || p.m_7500_()));
    }

    /** setAttackTarget */
    public void m_219459_(LivingEntity target) {
        m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
        m_6710_(target);
    }

    /**
     * Targets the nearest valid entity at once here; the game's warden must first hear or smell it
     * and build anger.
     */
    @Override
    protected void m_8024_() {
        ServerLevel level = (ServerLevel) m_9236_();
        m_6274_().m_21865_(level, this);
        LivingEntity target = m_6274_().m_21952_(MemoryModuleType.f_26372_).filter(this::m_219385_).orElse(null);
        if (target == null) {
            if (m_21188_() != null && m_219385_(m_21188_())) target = m_21188_();
            double best = 16.0 * 16.0;
            if (target == null) for (LivingEntity e : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(16.0), this::m_219385_)) {
                if (m_20280_(e) < best) {
                    best = m_20280_(e);
                    target = e;
                }
            }
            if (target != null) m_219459_(target);
            else m_6274_().m_21936_(MemoryModuleType.f_26372_);
        }
        m_6710_(target);
        if (target == null) return;
        m_21563_().m_24960_(target, 30.0F, 30.0F);
        m_21573_().m_5624_(target, 1.2);
        if (!m_6274_().m_21874_(MemoryModuleType.f_26373_) && m_20280_(target) <= 9.0 + target.m_20205_()) {
            m_6274_().m_21882_(MemoryModuleType.f_26373_, true, 18L);
            m_6674_(InteractionHand.MAIN_HAND);
            m_7327_(target);
        }
    }

    /**
     * Only the base hit in this stub; the game's warden also plays its attack sound and delays its
     * sonic boom.
     */
    @Override
    public boolean m_7327_(Entity target) {
        return super.m_7327_(target);
    }
}
