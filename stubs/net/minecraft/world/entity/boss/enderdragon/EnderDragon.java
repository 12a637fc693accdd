// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The ender dragon: flies by its phases (toward each phase's target point, through blocks, no
 * gravity) and shows a boss bar to the players who see it.
 */
public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPhaseManager phaseManager;
    /**
     * In the game the dragon's boss bar belongs to the End fight and shows to players near the
     * island; here each dragon has its own bar, shown to players who track it.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.m_237115_("entity.minecraft.ender_dragon"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.phaseManager = new EnderDragonPhaseManager(this);
        m_20242_(true);
    }

    /** getPhaseManager */
    public EnderDragonPhaseManager m_31157_() { return phaseManager; }

    @Override
    public void m_8107_() {
        if (m_9236_().m_5776_() || m_21224_()) return;
        DragonPhaseInstance phase = phaseManager.m_31415_();
        phase.m_6989_();
        if (phaseManager.m_31415_() != phase) {
            phase = phaseManager.m_31415_();
            phase.m_6989_();
        }
        Vec3 target = phase.m_5535_();
        if (target != null) {
            Vec3 to = target.m_82546_(m_20182_());
            double dist = to.m_82553_();
            if (dist > 0.5) {
                // This is a plain steer toward the target, unlike the game's dragon, which turns
                // gradually and has body parts and crystal healing.
                m_20256_(to.m_82490_(Math.min(phase.m_7072_() * 0.5, dist) / dist));
                m_146922_((float) Math.toDegrees(Math.atan2(to.f_82481_, to.f_82479_)) - 90.0F + 180.0F);
            }
        }
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, m_20186_() + v.f_82480_, m_20189_() + v.f_82481_);
        m_20256_(v.m_82542_(0.8, 0.91, 0.8));
        bossEvent.m_142711_(m_21223_() / m_21233_());
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }
}
