package com.velvizo.entity;

import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A placed message stone. It carries a synced message id and a tally of good and
 * poor ratings, remembers who wrote it and when, and cannot be damaged.
 *
 * While it's a "ghost", it decays on its own. See {@link #m_8119_()}.
 */
public class MessageStone extends Entity {

    /** Which message this stone shows. */
    private static final EntityDataAccessor<String> MESSAGE =
            SynchedEntityData.m_135353_(MessageStone.class, EntityDataSerializers.f_135030_);
    /**
     * Synced rating tallies. Here they only grow, through rate or by being read from saved data.
     */
    private static final EntityDataAccessor<Integer> GOOD =
            SynchedEntityData.m_135353_(MessageStone.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> POOR =
            SynchedEntityData.m_135353_(MessageStone.class, EntityDataSerializers.f_135028_);

    private UUID owner;
    /** When it was written or made a ghost (wall-clock millis). */
    private long placedMs;
    /** A ghost: crumbles on its own once a player comes near it. */
    private boolean ghost;
    /**
     * Game time at which a ghost crumbles; 0 means the decay timer has not started. This field,
     * ghostAge and awayTicks are not saved, so they restart from zero after a reload.
     */
    private long decayAtGameTime;
    private int ghostAge;
    private int awayTicks;

    public MessageStone(EntityType<? extends MessageStone> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        // "move" is also the fallback when saved data has no Message.
        this.f_19804_.m_135372_(MESSAGE, "move");
        this.f_19804_.m_135372_(GOOD, 0);
        this.f_19804_.m_135372_(POOR, 0);
    }

    public String messageId() { return this.f_19804_.m_135370_(MESSAGE); }

    public void setMessageId(String id) { this.f_19804_.m_135381_(MESSAGE, id); }

    public int good() { return this.f_19804_.m_135370_(GOOD); }

    public int poor() { return this.f_19804_.m_135370_(POOR); }

    public void rate(boolean up) {
        if (up) this.f_19804_.m_135381_(GOOD, good() + 1);
        else this.f_19804_.m_135381_(POOR, poor() + 1);
    }

    public UUID owner() { return owner; }

    public long placedMs() { return placedMs; }

    /** Turn this stone into a ghost — it will decay after a while near a player. */
    public void markGhost(int seedGood) {
        ghost = true;
        placedMs = System.currentTimeMillis();
        // A seedGood of zero or less adds no ratings. placedMs is overwritten with the time of
        // ghosting.
        for (int i = 0; i < seedGood; i++) rate(true);
    }

    public boolean isGhost() { return ghost; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Decay only runs server-side and only for ghosts.
        if (m_9236_().m_5776_() || !ghost) return;

        ghostAge++;
        // Count the ticks with no player within 56 blocks.
        Player nearest = m_9236_().m_45930_(this, 56.0);
        awayTicks = nearest == null ? awayTicks + 1 : 0;

        // A ghost that has lasted too long, or been left alone too long, is removed.
        if (ghostAge > 6000 || awayTicks > 2 * 60) {
            m_146870_();
            return;
        }

        // 0 serves as the "not started" marker, so the timer is armed only once.
        if (decayAtGameTime == 0) {
            // Start the decay timer once a player comes within reach of it.
            if (m_9236_().m_45930_(this, 2.2) != null) {
                // 30 × 60 = 1800 ticks plus 0..1199 random, so the stone crumbles 1800–2999 ticks
                // after a player first comes within 2.2 blocks.
                decayAtGameTime = m_9236_().m_46467_() + 30 * 60L + f_19796_.m_188503_(60 * 20);
            }
            return;
        }
        if (m_9236_().m_46467_() >= decayAtGameTime) {
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123759_, m_20185_(), m_20186_() + 0.2, m_20189_(), 8, 0.3, 0.05, 0.3, 0.01);
            }
            m_146870_();
        }
    }

    /** Stamp the writer + time. */
    public void markWritten(UUID by) {
        this.owner = by;
        this.placedMs = System.currentTimeMillis();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Cannot be damaged.
        return false;
    }

    @Override public void m_7378_(CompoundTag velvizoNbt) {
        ValueInput in = new ValueInput(velvizoNbt);
        // Missing keys fall back to defaults. A missing Owner leaves owner null.
        setMessageId(in.read("Message", Codec.STRING).orElse("move"));
        owner = in.read("Owner", UUIDUtil.f_235867_).orElse(null);
        placedMs = in.read("Placed", Codec.LONG).orElse(0L);
        this.f_19804_.m_135381_(GOOD, in.read("Good", Codec.INT).orElse(0));
        this.f_19804_.m_135381_(POOR, in.read("Poor", Codec.INT).orElse(0));
        ghost = in.read("Ghost", Codec.BOOL).orElse(false);
    }

    @Override public void m_7380_(CompoundTag velvizoNbt) {
        ValueOutput out = new ValueOutput(velvizoNbt);
        out.store("Message", Codec.STRING, messageId());
        // Owner is written only when set, which pairs with the null fallback on read.
        if (owner != null) out.store("Owner", UUIDUtil.f_235867_, owner);
        out.store("Placed", Codec.LONG, placedMs);
        out.store("Good", Codec.INT, good());
        out.store("Poor", Codec.INT, poor());
        out.store("Ghost", Codec.BOOL, ghost);
    }
}
