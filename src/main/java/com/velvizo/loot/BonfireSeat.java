package com.velvizo.loot;

import com.velvizo.VelviZo;
import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The invisible seat a player rides while resting at a bonfire. While occupied it
 * calms nearby mobs, dissolves nearby hostiles and emits bonfire particles; it
 * ejects its rider and discards itself once empty or after {@link #MAX_LIFE} ticks.
 */
public class BonfireSeat extends Entity {

    private static final int MAX_LIFE = 20 * 300;             // 5 min safety ceiling
    private static final double PEACE_RADIUS = 32.0;          // mobs in this range stop targeting the rester
    private static final double DESPAWN_RADIUS = 12.0;        // hostiles dissolve this close

    /** The bonfire, synced so the client knows which one the player sits at. */
    private static final net.minecraft.network.syncher.EntityDataAccessor<BlockPos> DATA_BONFIRE =
            net.minecraft.network.syncher.SynchedEntityData.m_135353_(BonfireSeat.class,
                    net.minecraft.network.syncher.EntityDataSerializers.f_135038_);

    public BonfireSeat(EntityType<? extends BonfireSeat> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_6842_(true);
    }

    /**
     * The immutable form is stored so a mutable position passed in cannot later move the seat's
     * bonfire.
     */
    public void setBonfire(BlockPos pos) { this.f_19804_.m_135381_(DATA_BONFIRE, pos.m_7949_()); }
    public BlockPos getBonfire() { return this.f_19804_.m_135370_(DATA_BONFIRE); }

    @Override protected void m_8097_() { this.f_19804_.m_135372_(DATA_BONFIRE, BlockPos.f_121853_); }

    @Override
    public void m_7378_(CompoundTag c) {
        com.velvizo.compat.mc.ValueInput in = new com.velvizo.compat.mc.ValueInput(c);
        // A missing Bonfire tag decodes from 0, the origin position.
        setBonfire(BlockPos.m_122022_(in.read("Bonfire", com.mojang.serialization.Codec.LONG).orElse(0L)));
    }

    @Override
    public void m_7380_(CompoundTag c) {
        com.velvizo.compat.mc.ValueOutput out = new com.velvizo.compat.mc.ValueOutput(c);
        // Packed to a single long; m_7378_ reverses this on load.
        out.store("Bonfire", com.mojang.serialization.Codec.LONG, getBonfire().m_121878_());
    }

    /**
     * Damage is always refused so the seat cannot be broken out from under its rider.
     */
    @Override public boolean m_6469_(DamageSource src, float amount) { return false; }
    @Override public boolean m_6087_() { return false; }
    @Override public double m_6048_() { return 0.0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        // Cleared the moment they stand (the rider set empties); safety cap otherwise.
        if (m_20197_().isEmpty() || f_19797_ > MAX_LIFE) {
            // Passengers are ejected before the discard so the rider is not left mounted on a
            // removed entity.
            m_20153_();
            m_146870_();
            return;
        }

        // Only the first passenger is checked; a non-player rider gets particles but no calming or
        // dissolving.
        if (m_20197_().get(0) instanceof ServerPlayer rester) {
            // Mobs within PEACE_RADIUS drop the rester as a target; unnamed, non-persistent
            // hostiles within DESPAWN_RADIUS dissolve.
            net.minecraft.world.phys.AABB area = rester.m_20191_().m_82400_(PEACE_RADIUS);
            // Squared distance avoids a square root; 12 blocks compares against 144.
            double despawnSq = DESPAWN_RADIUS * DESPAWN_RADIUS;
            for (net.minecraft.world.entity.Mob mob : sl.m_45976_(net.minecraft.world.entity.Mob.class, area)) {
                // Only mobs currently targeting the rester are calmed; others keep their targets.
                if (mob.m_5448_() == rester) {
                    mob.m_6710_(null);
                    mob.m_6703_(null);
                }
                boolean exempt = mob instanceof net.minecraft.world.entity.monster.Monster m
                        && com.velvizo.VelviZo.restExempt(m);
                if (mob instanceof net.minecraft.world.entity.monster.Enemy
                        && !exempt
                        && !mob.m_8077_() && !mob.m_21532_()
                        && mob.m_20280_(rester) <= despawnSq) {
                    com.velvizo.VelviZo.dissolve(sl, mob);
                }
            }
        }

        // ambient bonfire embers + small fire for the resting flavor
        BlockPos bonfire = getBonfire();
        double x = bonfire.m_123341_() + 0.5, y = bonfire.m_123342_() + 0.7, z = bonfire.m_123343_() + 0.5;
        sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123777_, x, y, z, 4, 0.22, 0.10, 0.22, 0.012);
        sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123755_, x, y, z, 3, 0.18, 0.05, 0.18, 0.02);
        // Embers and flame spawn every tick; this larger burst only every 4th tick.
        if (f_19797_ % 4 == 0) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_, x, y + 0.2, z, 6, 0.25, 0.2, 0.25, 0.03);
        }
    }
}
