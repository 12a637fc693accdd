// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A living entity with an AI: goal and target selectors, straight-line navigation, move, look and
 * jump controls, a target, and equipment of its own.
 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);
    private static final int FLAG_AGGRESSIVE = 4;
    private static final float EQUIPMENT_DROP_CHANCE = 0.085F;

    /** goalSelector */
    protected final GoalSelector f_21345_;
    /** targetSelector */
    protected final GoalSelector f_21346_;
    /** xpReward */
    protected int f_21364_;
    /** lookControl */
    protected LookControl f_21365_;
    /** moveControl */
    protected MoveControl f_21342_;
    /** jumpControl */
    protected JumpControl f_21343_;
    /** navigation */
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private final ItemStack[] equipment = new ItemStack[EquipmentSlot.values().length];

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        Arrays.fill(equipment, ItemStack.f_41583_);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.m_5776_()) m_8099_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        // The game also adds attack knockback here; this stub leaves it out.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    /** getNavigation */
    public PathNavigation m_21573_() { return f_21344_; }

    /** getLookControl */
    public LookControl m_21563_() { return f_21365_; }

    /** getMoveControl */
    public MoveControl m_21566_() { return f_21342_; }

    /** getJumpControl */
    public JumpControl m_21569_() { return f_21343_; }

    /** getTarget */
    public LivingEntity m_5448_() { return target; }

    /** setTarget */
    public void m_6710_(LivingEntity target) { this.target = target; }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
        byte b = f_19804_.m_135370_(DATA_MOB_FLAGS_ID);
        f_19804_.m_135381_(DATA_MOB_FLAGS_ID, (byte) (aggressive ? b | FLAG_AGGRESSIVE : b & ~FLAG_AGGRESSIVE));
    }

    /** isAggressive */
    public boolean m_5912_() { return (f_19804_.m_135370_(DATA_MOB_FLAGS_ID) & FLAG_AGGRESSIVE) != 0; }

    /** setPersistenceRequired */
    public void m_21530_() { this.persistenceRequired = true; }

    /** isPersistenceRequired */
    public boolean m_21532_() { return persistenceRequired; }

    /** setZza */
    public void m_21564_(float zza) { this.f_20902_ = zza; }

    /** setYya */
    public void m_21567_(float yya) { this.f_20901_ = yya; }

    /** setXxa */
    public void m_21570_(float xxa) { this.f_20900_ = xxa; }

    /** setSpeed: also walks forward at that speed */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    /**
     * serverAiStep: target and goal selectors (goals that do not need every tick run on every
     * second tick), navigation, customServerAiStep, then the move, look and jump controls.
     */
    @Override
    protected final void m_6140_() {
        // The game ticks sensing and idle time first and reads the server tick count directly;
        // this stub skips both and falls back to the entity's own tick count without a server.
        int tick = (m_20194_() != null ? m_20194_().m_129921_() : f_19797_) + m_19879_();
        if (tick % 2 != 0 && f_19797_ > 1) {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        } else {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        f_21344_.m_7638_();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
        f_21343_.m_8124_();
    }

    /** customServerAiStep: a mob's own AI on top of its goals */
    protected void m_8024_() {
    }

    /** doHurtTarget: a melee hit with the attack damage attribute */
    public boolean m_7327_(Entity target) {
        // A missing attack damage attribute gives 0 here, where the game throws; the game's hit
        // also adds knockback, enchantment bonuses and fire.
        float damage = m_21051_(Attributes.f_22281_) != null ? (float) m_21133_(Attributes.f_22281_) : 0.0F;
        return target.m_6469_(m_269291_().m_269333_(this), damage);
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment[slot.ordinal()]; }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment[slot.ordinal()] = stack; }

    /** dropCustomDeathLoot: each piece of equipment may drop */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            // The game uses per-slot chances raised by looting, skips items with the vanishing
            // curse and always drops items whose chance is above 1; this stub uses one fixed
            // chance and ignores looting.
            if (!stack.m_41619_() && recentlyHit && f_19796_.m_188501_() < EQUIPMENT_DROP_CHANCE) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        ListTag items = new ListTag();
        for (ItemStack stack : equipment) items.add(stack.m_41739_(new CompoundTag()));
        // The game saves separate ArmorItems and HandItems lists instead.
        tag.m_128365_("Equipment", items);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        ListTag items = tag.m_128437_("Equipment", 10);
        for (int i = 0; i < items.size() && i < equipment.length; i++) equipment[i] = ItemStack.m_41712_(items.m_128728_(i));
    }
}
