package com.velvizo.entity;

import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;
import com.velvizo.sound.VelviZoSounds;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Stone Sentinel -- a persistent iron-golem boss with a boss bar, its own
 * combat goal ({@link StoneSentinelCombatGoal}) and a leash to its home
 * position.
 */
public class StoneSentinel extends IronGolem {

    static final float WARDEN_BONUS = 60.0f;

    /**
     * Squared leash distance: while the sentinel is farther than 26 blocks
     * from its home, it drops a player target.
     */
    private static final double HOME_LEASH_SQ = 26.0 * 26.0;

    /**
     * Client-replicated combat pose slot (0 = idle), read by the renderer.
     */
    private static final EntityDataAccessor<Byte> DATA_COMBAT_POSE =
            SynchedEntityData.m_135353_(StoneSentinel.class, EntityDataSerializers.f_135027_);
    /**
     * Progress is refreshed every server tick in the tick override. Players are handed to the bar
     * in the two overrides that take a ServerPlayer.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            Component.m_237113_("Stone Sentinel"),
            BossEvent.BossBarColor.WHITE,
            BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * The position the leash is measured from. Saved with the entity;
     * set to the current position on the first server tick if still null.
     */
    private BlockPos home;

    public StoneSentinel(EntityType<? extends StoneSentinel> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_274367_(1.0f);
        this.m_21530_();
        this.f_21364_ = 50;
    }

    public BlockPos getHome() {
        return this.home;
    }

    public void setHome(BlockPos pos) {
        this.home = pos;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registered after super, so the pose slot exists, starting at 0 (idle), before any get or
        // set.
        this.f_19804_.m_135372_(DATA_COMBAT_POSE, (byte) 0);
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
        super.m_7380_(pCompound);
        ValueOutput out = new ValueOutput(pCompound);
        // Home is stored as one long and decoded on load by the matching BlockPos call, so the key
        // string must match in both methods. A null home writes nothing.
        if (this.home != null) out.store("VelvizoHome", Codec.LONG, this.home.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
        super.m_7378_(pCompound);
        ValueInput in = new ValueInput(pCompound);
        // With no saved key, home stays null and the next server tick anchors it wherever the
        // sentinel stands.
        in.read("VelvizoHome", Codec.LONG).ifPresent(h -> this.home = BlockPos.m_122022_(h));
    }

    /**
     * The current combat-pose slot (0 = idle).
     */
    public int getCombatPose() {
        return this.f_19804_.m_135370_(DATA_COMBAT_POSE);
    }

    public void setCombatPose(int slot) {
        // The slot is narrowed to a byte, so values outside -128..127 wrap. For example, 300 is
        // stored as 44.
        this.f_19804_.m_135381_(DATA_COMBAT_POSE, (byte) slot);
    }

    public static AttributeSupplier.Builder m_28883_() {
        return IronGolem.m_28883_()
                .m_22268_(Attributes.f_22276_, 500.0)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22284_, 22.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The sentinel uses its own combat goal instead of the vanilla iron-golem melee goal.
        this.f_21345_.m_25352_(2, new StoneSentinelCombatGoal(this));
        // Lower numbers take precedence, so the combat goal at 2 outranks the return goal at 5.
        this.f_21345_.m_25352_(5, new SentinelReturnGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 40.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[]{Warden.class}));
        // Players are targeted ahead of wardens. The leash check only drops player targets, so a
        // warden can still draw the sentinel beyond 26 blocks.
        this.f_21346_.m_25352_(2,
                new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3,
                new NearestAttackableTargetGoal<>(this, Warden.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        // Anchor the leash on the first server tick if no home was set.
        if (this.home == null) this.home = this.m_20183_();
        // Drop a player target once the sentinel has been drawn past the leash;
        // other targets are kept.
        LivingEntity tgt = this.m_5448_();
        // Distance is measured to the home block's centre (+0.5 on each axis) and compared squared
        // against 26 * 26 = 676. The check repeats every server tick.
        if (tgt instanceof Player
                && this.m_20275_(this.home.m_123341_() + 0.5, this.home.m_123342_() + 0.5, this.home.m_123343_() + 0.5)
                        > HOME_LEASH_SQ) {
            this.m_6710_(null);
        }
        // Bar progress is the ratio of these two values, recomputed every server tick.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    @Override
    public void m_6457_(ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        this.bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        this.bossEvent.m_6539_(pPlayer);
    }

    /** Plays the victory sound at full volume on death. */
    @Override
    protected void m_7472_(DamageSource pSource, int pLooting, boolean pRecentlyHit) {
        super.m_7472_(pSource, pLooting, pRecentlyHit);
        this.m_9236_().m_5594_(null, this.m_20183_(),
                VelviZoSounds.BOSS_VICTORY, SoundSource.HOSTILE, 1.0f, 1.0f);
    }
}
