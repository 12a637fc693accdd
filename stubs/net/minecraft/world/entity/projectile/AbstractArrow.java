// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An arrow in flight: gravity and drag; it hurts the first living entity it passes through
 * (speed × base damage) and sticks in the first solid block, gone after a minute.
 */
public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            // Once stuck, the arrow never moves again, though the game's arrow falls when its
            // block is removed.
            if (!m_9236_().m_5776_() && ++life >= 1200) m_146870_();
            return;
        }
        Vec3 v = m_20184_();
        Vec3 next = m_20182_().m_82549_(v);
        if (!m_9236_().m_5776_()) {
            for (LivingEntity hit : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82377_(Math.abs(v.f_82479_) / 2 + 0.3, Math.abs(v.f_82480_) / 2 + 0.3, Math.abs(v.f_82481_) / 2 + 0.3).m_82386_(v.f_82479_ / 2, v.f_82480_ / 2, v.f_82481_ / 2),
                    e -> e.m_6084_() && (e != m_19749_() || f_19797_ > 5))) {
                // No random critical bonus is added, unlike the game's arrows.
                int damage = (int) Math.ceil(Math.max(v.m_82553_() * baseDamage, 0.0));
                if (hit.m_6469_(m_269291_().m_269418_(this, m_19749_() != null ? m_19749_() : this), damage)) {
                    m_146870_();
                } else {
                    m_20256_(v.m_82490_(-0.1));
                }
                return;
            }
        }
        BlockPos at = BlockPos.m_274561_(next.f_82479_, next.f_82480_, next.f_82481_);
        if (!m_9236_().m_8055_(at).m_60795_() && !m_9236_().m_8055_(at).m_60812_(m_9236_(), at).m_83281_()) {
            inGround = true;
            m_20256_(Vec3.f_82478_);
            return;
        }
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        m_20334_(v.f_82479_ * 0.99, v.f_82480_ * 0.99 - 0.05, v.f_82481_ * 0.99);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        // The stuck timer is not saved, unlike the game's, so a reloaded arrow waits the full 1200
        // ticks again.
        tag.m_128379_("inGround", inGround);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        inGround = tag.m_128471_("inGround");
    }
}
