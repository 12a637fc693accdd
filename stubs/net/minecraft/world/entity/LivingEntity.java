// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * An entity with health, attributes, effects, equipment and a body. Damage: armour reduces it,
 * a hit makes the entity invulnerable for 10 ticks (a stronger hit only deals the difference),
 * health 0 means death.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Byte> DATA_LIVING_ENTITY_FLAGS = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private static final UUID SPEED_MODIFIER_SPRINTING_UUID = UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D");
    private static final AttributeModifier SPEED_MODIFIER_SPRINTING = new AttributeModifier(SPEED_MODIFIER_SPRINTING_UUID, "Sprinting speed boost", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    /** The stack per slot whose attribute bonus is applied (server side) */
    private final ItemStack[] lastEquipment = new ItemStack[EquipmentSlot.values().length];
    /** hurtTime: counts down from 10 after a hit (the red flash) */
    public int f_20916_;
    /** hurtDuration */
    public int f_20917_;
    /** deathTime */
    public int f_20919_;
    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** lastHurtByPlayer */
    protected Player f_20888_;
    /** lastHurtByPlayerTime */
    protected int f_20889_;
    /** dead */
    protected boolean f_20890_;
    /** lastHurt: the damage of the hit that started the invulnerability */
    protected float f_20898_;
    /** jumping */
    protected boolean f_20899_;
    /** xxa: sideways input */
    public float f_20900_;
    /** yya */
    public float f_20901_;
    /** zza: forward input */
    public float f_20902_;
    /** useItem */
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    /** useItemRemaining */
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private float speed;
    private int noJumpDelay;
    private int swingTime;
    private boolean swinging;
    private float attackAnim;
    private float oAttackAnim;
    private final Brain<?> brain = new Brain<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.m_21153_(m_21233_());
        this.f_20885_ = m_146908_();
        this.f_20883_ = m_146908_();
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        this.f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        // Only these four attributes are set up here. The game also adds armour toughness, and
        // Forge adds its own (swim speed, gravity, step height and more).
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    // ---- health and attributes ----

    /** getHealth */
    public float m_21223_() { return f_19804_.m_135370_(DATA_HEALTH_ID); }

    /** setHealth, clamped to [0, max] */
    public void m_21153_(float health) {
        f_19804_.m_135381_(DATA_HEALTH_ID, Math.max(0.0F, Math.min(m_21233_(), health)));
    }

    /** getMaxHealth */
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** heal */
    public void m_5634_(float amount) {
        float health = m_21223_();
        // The game first posts Forge's LivingHealEvent, which can change the amount or cancel the
        // heal; this stub adds the amount as given.
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }

    /** getAttributes */
    public AttributeMap m_21204_() { return attributes; }

    /** getAttribute */
    public AttributeInstance m_21051_(net.minecraft.world.entity.ai.attributes.Attribute attribute) { return attributes.m_22146_(attribute); }

    /** getAttributeValue */
    public double m_21133_(net.minecraft.world.entity.ai.attributes.Attribute attribute) { return attributes.m_22181_(attribute); }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    /** getBrain: the memories of brain-driven mobs */
    public Brain<?> m_6274_() { return brain; }

    /** isBaby */
    public boolean m_6162_() { return false; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    // ---- effects ----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /** addEffect: a new effect, or merged into the one already there */
    public boolean m_7292_(MobEffectInstance instance) {
        // Unlike the game, nothing checks whether the entity can take the effect, no Forge effect
        // events are posted, and the effect's attribute modifiers are never applied.
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.m_19558_(instance);
    }

    /** tickEffects */
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this, () -> {}) && !m_9236_().m_5776_()) it.remove();
        }
    }

    // ---- equipment and item use ----

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** broadcastBreakEvent: the item in that hand broke */
    public void m_21190_(InteractionHand hand) {
        m_5496_(SoundEvent.m_262824_(new ResourceLocation("entity.item.break")), 0.8F, 1.0F);
    }

    private void setLivingEntityFlag(int bit, boolean on) {
        byte b = f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS);
        f_19804_.m_135381_(DATA_LIVING_ENTITY_FLAGS, (byte) (on ? b | bit : b & ~bit));
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        f_20936_ = stack.m_41779_();
        usedHand = hand;
        setLivingEntityFlag(1, true);
        setLivingEntityFlag(2, hand == InteractionHand.OFF_HAND);
    }

    /** stopUsingItem */
    public void m_5810_() {
        setLivingEntityFlag(1, false);
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }

    /** releaseUsingItem: let go early (a bow shoots) */
    public void m_21253_() {
        if (!f_20935_.m_41619_()) f_20935_.m_41674_(m_9236_(), this, f_20936_);
        m_5810_();
    }

    /** isUsingItem */
    public boolean m_6117_() { return (f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS) & 1) != 0; }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return (f_19804_.m_135370_(DATA_LIVING_ENTITY_FLAGS) & 2) != 0 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    /** getTicksUsingItem */
    public int m_21252_() { return m_6117_() ? f_20935_.m_41779_() - f_20936_ : 0; }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        ItemStack inHand = m_21120_(m_7655_());
        if (f_20935_.m_41619_() && !inHand.m_41619_()) f_20935_ = inHand;
        if (inHand.m_41619_() || inHand.m_41720_() != f_20935_.m_41720_()) {
            m_5810_();
            return;
        }
        f_20935_ = inHand;
        // This stub finishes every item when the countdown reaches zero. The game does so only for
        // items not used on release, so a crossbow is not finished at zero, and it posts Forge's
        // item-use tick and finish events.
        if (--f_20936_ == 0 && !m_9236_().m_5776_()) {
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            if (result != f_20935_) m_21008_(usedHand, result);
            m_5810_();
        }
    }

    /** isBlocking: raising a blocking item for at least 5 ticks */
    public boolean m_21254_() {
        return m_6117_() && !f_20935_.m_41619_() && f_20935_.m_41780_() == UseAnim.BLOCK && m_21252_() >= 5;
    }

    /** isDamageSourceBlocked: blocking, and the hit comes from in front */
    public boolean m_21275_(DamageSource source) {
        // Sources tagged to bypass shields, and piercing arrows, count as blocked here too; the
        // game turns both away before the angle test.
        Vec3 from = source.m_7270_();
        if (!m_21254_() || from == null) return false;
        Vec3 toMe = m_20182_().m_82546_(from);
        toMe = new Vec3(toMe.f_82479_, 0.0, toMe.f_82481_).m_82541_();
        return toMe.m_82526_(m_20154_()) < 0.0;
    }

    /** swing */
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    /** swing */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            swingTime = -1;
            swinging = true;
        }
    }

    // ---- damage ----

    /**
     * hurt: posts LivingAttackEvent, then blocking (the shield takes it), invulnerability ticks,
     * armour, health, knockback from the attacker, and death.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        // Compared with the game's hurt, fire damage is not refused under Fire Resistance, and
        // sources that bypass the cooldown still wait out invulnerability. Explosions still knock
        // back, and a totem of undying never saves the entity.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        boolean blocked = false;
        if (amount > 0.0F && m_21275_(source)) {
            m_7909_(amount);
            amount = 0.0F;
            blocked = true;
        }
        boolean fullHit = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
            fullHit = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) {
            f_20889_ = 100;
            f_20888_ = player;
        }
        if (fullHit) {
            if (!blocked) f_19864_ = true;
            if (attacker != null) m_147240_(0.4, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        }
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (fullHit && death != null) m_5496_(death, 1.0F, 1.0F);
            m_6667_(source);
        } else if (fullHit) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, 1.0F, 1.0F);
        }
        return !blocked || amount > 0.0F;
    }

    /** actuallyHurt: armour, then health */
    protected void m_6475_(DamageSource source, float amount) {
        // The game also posts Forge's LivingHurtEvent and LivingDamageEvent, applies Resistance
        // and enchantment protection, and uses up absorption first. Here only armour reduces the
        // amount before it comes off health.
        if (m_6673_(source)) return;
        amount = m_21161_(source, amount);
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    /** getDamageAfterArmorAbsorb: armour (less against big hits) takes up to 80 % */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_)) return amount;
        m_6472_(source, amount);
        float armor = m_21230_();
        // Dividing by 2 is the game's formula with armour toughness fixed at 0; the game divides
        // by 2 + toughness / 4. For armour 20 and 10 damage: max(4, min(20, 15)) = 15, so 10 × (1
        // − 15/25) = 4 gets through.
        float absorbed = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / 2.0F));
        return amount * (1.0F - absorbed / 25.0F);
    }

    /** hurtArmor: worn armour wears (plain living entities wear none) */
    protected void m_6472_(DamageSource source, float amount) {
    }

    /** hurtCurrentlyUsedShield */
    protected void m_7909_(float amount) {
    }

    /** knockback: pushed away from (x, z), less with knockback resistance */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 v = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
                v.f_82481_ / 2.0 - push.f_82481_);
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() { return lastHurtByMob; }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() { return lastHurtByMobTimestamp; }

    /** getKillCredit: the player who hit last, else the mob */
    public LivingEntity m_21232_() { return f_20888_ != null ? f_20888_ : lastHurtByMob; }

    /** causeFallDamage: a block per point beyond 3 */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_5496_(SoundEvent.m_262824_(new ResourceLocation(damage > 4 ? "entity.generic.big_fall" : "entity.generic.small_fall")), 1.0F, 1.0F);
        m_6469_(source, damage);
        return true;
    }

    /** kill */
    @Override
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }

    /** die: posts LivingDeathEvent (cancelling keeps the entity alive), then drops */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (!m_9236_().m_5776_()) m_6668_(source);
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) {
        // Looting is always 0 and only the custom-drop hook runs. The game also rolls the loot
        // table, drops equipment and experience, and posts Forge's LivingDropsEvent.
        m_7472_(source, 0, f_20889_ > 0);
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** tickDeath: 20 ticks after death the body goes (players wait to respawn) */
    protected void m_6153_() {
        f_20919_++;
        if (f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_() && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    /** getHurtSound: entity.&lt;type&gt;.hurt */
    protected SoundEvent m_7975_(DamageSource source) { return typeSound("hurt"); }

    /** getDeathSound: entity.&lt;type&gt;.death */
    protected SoundEvent m_5592_() { return typeSound("death"); }

    /**
     * Here every living entity gets hurt and death sounds built from its type id. The game's
     * LivingEntity defaults to the generic hurt and death sounds, and only subclasses that
     * override them name their own.
     */
    private SoundEvent typeSound(String what) {
        ResourceLocation key = EntityType.m_20613_(m_6095_());
        return key == null ? null : SoundEvent.m_262824_(new ResourceLocation(key.m_135827_(), "entity." + key.m_135815_() + "." + what));
    }

    // ---- ticking and movement ----

    @Override
    public void m_6075_() {
        super.m_6075_();
        // Air stops at -20 with no drowning damage here. The game resets it to 0 at -20, deals
        // drowning damage, and lets Respiration skip some ticks' loss.
        if (m_6084_() && m_20069_() && !m_9236_().m_8055_(net.minecraft.core.BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())).m_60819_().m_76178_()) {
            m_20301_(Math.max(-20, m_20146_() - 1));
        } else if (m_20146_() < m_6062_()) {
            m_20301_(Math.min(m_6062_(), m_20146_() + 4));
        }
        if (m_21224_()) m_6153_();
        if (f_20916_ > 0) f_20916_--;
        if (f_19802_ > 0) f_19802_--;
        if (f_20889_ > 0 && --f_20889_ == 0) f_20888_ = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        m_21217_();
        f_20886_ = f_20885_;
        f_20884_ = f_20883_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) detectEquipmentUpdates();
        updatingUsingItem();
        oAttackAnim = attackAnim;
        if (swinging && ++swingTime >= 6) {
            swingTime = 0;
            swinging = false;
        }
        attackAnim = swinging ? swingTime / 6.0F : 0.0F;
        double x0 = m_20185_(), z0 = m_20189_();
        if (!m_213877_()) m_8107_();
        double dx = m_20185_() - x0, dz = m_20189_() - z0;
        if (dx * dx + dz * dz > 0.0025) {
            f_20883_ = m_146908_();
        } else {
            float diff = wrapDegrees(f_20885_ - f_20883_);
            if (Math.abs(diff) > 75.0F) f_20883_ = f_20885_ - Math.signum(diff) * 75.0F;
        }
    }

    /** detectEquipmentUpdates: a changed stack's attribute bonus replaces the old one's */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), was = lastEquipment[slot.ordinal()];
            if (was != null && ItemStack.m_41728_(was, now)) continue;
            if (was != null) equipmentBonus(was, slot, (attribute, modifier) -> m_21051_(attribute).m_22120_(modifier.m_22209_()));
            equipmentBonus(now, slot, (attribute, modifier) -> m_21051_(attribute).m_22125_(modifier));
            lastEquipment[slot.ordinal()] = now.m_41777_();
        }
    }

    /** The bonus a stack gives in a slot: a weapon's damage in the main hand, armour's defense where it is worn. */
    private void equipmentBonus(ItemStack stack, EquipmentSlot slot, BiConsumer<Attribute, AttributeModifier> out) {
        // The game reads each stack's own attribute modifiers (attack speed, toughness, knockback
        // resistance and any stored on the stack). Here only sword or tool damage and armour
        // defense are derived, under a UUID made from the slot name.
        Item item = stack.m_41720_();
        UUID id = UUID.nameUUIDFromBytes(("equipment " + slot).getBytes(StandardCharsets.UTF_8));
        float damage = item instanceof SwordItem sword ? sword.m_43299_() : item instanceof DiggerItem digger ? digger.m_41008_() : 0.0F;
        if (slot == EquipmentSlot.MAINHAND && damage != 0.0F && m_21051_(Attributes.f_22281_) != null)
            out.accept(Attributes.f_22281_, new AttributeModifier(id, "Weapon modifier", damage, AttributeModifier.Operation.ADDITION));
        if (item instanceof ArmorItem armor && armor.m_40402_() == slot && m_21051_(Attributes.f_22284_) != null)
            out.accept(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", armor.m_40404_(), AttributeModifier.Operation.ADDITION));
    }

    static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** aiStep: think (server AI), jump, then move */
    public void m_8107_() {
        if (noJumpDelay > 0) noJumpDelay--;
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_,
                Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_);
        if (m_6107_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (m_21515_()) {
            m_6140_();
        }
        if (f_20899_) {
            if (m_20069_()) m_20256_(m_20184_().m_82520_(0.0, 0.04, 0.0));
            else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        if (m_6084_() && !m_20159_()) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** isImmobile */
    protected boolean m_6107_() { return m_21224_(); }

    /** isEffectiveAi: the AI runs here (on the server) */
    public boolean m_21515_() { return !m_9236_().m_5776_(); }

    /** isControlledByLocalInstance: this side moves the entity */
    public boolean m_6109_() { return m_21515_(); }

    /** serverAiStep */
    protected void m_6140_() {
    }

    /** travel: input pushes along the facing, then gravity and drag */
    public void m_7023_(Vec3 input) {
        if (!m_6109_()) return;
        if (m_20069_()) {
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(0.8);
            m_20334_(v.f_82479_, v.f_82480_ - (m_20068_() ? 0.0 : 0.005), v.f_82481_);
            return;
        }
        boolean ground = m_20096_();
        m_19920_(ground ? m_6113_() : 0.02F, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        // Every block counts as friction 0.6 here (0.6 × 0.91 = 0.546), and gravity is fixed at
        // 0.08. The game reads the block below, so ice at 0.98 keeps far more speed, and it scales
        // gravity for Slow Falling and Forge's gravity attribute.
        double drag = ground ? 0.546 : 0.91;
        m_20334_(v.f_82479_ * drag, (v.f_82480_ - (m_20068_() ? 0.0 : 0.08)) * 0.98, v.f_82481_ * drag);
    }

    /** moveRelative: add input (forward z, sideways x) turned by the facing */
    public void m_19920_(float amount, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 in = (len > 1.0 ? input.m_82541_() : input).m_82490_(amount);
        double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
        m_20256_(m_20184_().m_82520_(in.f_82479_ * cos - in.f_82481_ * sin, in.f_82480_, in.f_82481_ * cos + in.f_82479_ * sin));
    }

    /** getSpeed */
    public float m_6113_() { return speed; }

    /** setSpeed */
    public void m_7910_(float speed) { this.speed = speed; }

    /** setJumping */
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }

    /** jumpFromGround */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        // Jump speed is a fixed 0.42 here. The game scales it by the block's jump factor, adds
        // Jump Boost and posts Forge's LivingJumpEvent.
        m_20334_(v.f_82479_, 0.42, v.f_82481_);
        if (m_20142_()) {
            double yaw = Math.toRadians(m_146908_());
            m_20256_(m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
    }

    /** setSprinting: sprinting adds 30 % speed */
    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        if (speed.m_22111_(SPEED_MODIFIER_SPRINTING_UUID) != null) speed.m_22120_(SPEED_MODIFIER_SPRINTING_UUID);
        if (sprinting) speed.m_22125_(SPEED_MODIFIER_SPRINTING);
    }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public float m_6080_() { return f_20885_; }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (key == DATA_LIVING_ENTITY_FLAGS && m_9236_().m_5776_()) {
            if (m_6117_() && f_20935_.m_41619_()) {
                f_20935_ = m_21120_(m_7655_());
                if (!f_20935_.m_41619_()) f_20936_ = f_20935_.m_41779_();
            } else if (!m_6117_()) {
                f_20935_ = ItemStack.f_41583_;
                f_20936_ = 0;
            }
        }
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        tag.m_128365_("Attributes", attributes.m_22180_());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) list.add(instance.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", list);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        attributes.m_22168_(tag.m_128437_("Attributes", 10));
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (instance != null) activeEffects.put(instance.m_19544_(), instance);
        }
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128448_("HurtTime");
        f_20919_ = tag.m_128448_("DeathTime");
    }
}
