package com.velvizo.entity;

import com.velvizo.compat.mc.ValueInput;
import com.velvizo.compat.mc.ValueOutput;
import com.velvizo.item.VelviZoItems;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Black Wither Skeleton -- a sword-and-shield duelist boss on the wither-skeleton body. It fights
 * with {@link BlackWitherStrikeGoal} and, with no target, walks back to its guard post
 * ({@link GuardPostGoal}).
 */
public class BlackWitherSkeleton extends WitherSkeleton {

    /** Client-replicated attack pose (0 idle, 1 light, 2 heavy, 3 lunge), read by BlackWitherModel. */
    private static final EntityDataAccessor<Byte> DATA_ATTACK_POSE =
            SynchedEntityData.m_135353_(BlackWitherSkeleton.class, EntityDataSerializers.f_135027_);

    /** The chest or spot it guards; null for a free-roaming one. Saved with the entity. */
    private BlockPos guardPost;

    public BlackWitherSkeleton(EntityType<? extends BlackWitherSkeleton> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
    }

    public static AttributeSupplier.Builder m_32166_() {
        return WitherSkeleton.m_32166_()
                .m_22268_(Attributes.f_22276_, 150.0)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 12.0)
                .m_22268_(Attributes.f_22278_, 0.7)
                .m_22268_(Attributes.f_22279_, 0.27)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    /** Sword in the main hand, shield in the off hand (the bash swings the off hand). */
    public void giveGear() {
        this.m_8061_(EquipmentSlot.MAINHAND, VelviZoItems.createWitherBlade());
        this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
    }

    public BlockPos getGuardPost() {
        return this.guardPost;
    }

    public void setGuardPost(BlockPos pos) {
        this.guardPost = pos;
    }

    public int getAttackPose() {
        return this.f_19804_.m_135370_(DATA_ATTACK_POSE);
    }

    public void setAttackPose(int pose) {
        this.f_19804_.m_135381_(DATA_ATTACK_POSE, (byte) pose);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ATTACK_POSE, (byte) 0);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.guardPost != null) new ValueOutput(tag).store("VelvizoGuardPost", Codec.LONG, this.guardPost.m_121878_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        new ValueInput(tag).read("VelvizoGuardPost", Codec.LONG).ifPresent(p -> this.guardPost = BlockPos.m_122022_(p));
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Lower numbers take precedence: the strike goal outranks the walk back to the post.
        this.f_21345_.m_25352_(2, new BlackWitherStrikeGoal(this));
        this.f_21345_.m_25352_(5, new GuardPostGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** The skeleton's own bow/melee goal swap stays off: the strike goal does the fighting. */
    @Override
    public void m_32164_() {
    }
}
