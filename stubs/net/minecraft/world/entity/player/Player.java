// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A player: inventory, hunger, melee attacks and a shield; the client of its side moves it. */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final FoodData foodData = new FoodData();
    private final GameProfile gameProfile;
    /** inventoryMenu */
    public final InventoryMenu f_36095_;
    private int attackStrengthTicker;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
        this.f_36095_ = new InventoryMenu(inventory, !level.m_5776_(), this);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        // The game's version also adds attack speed and luck.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** getFoodData */
    public FoodData m_36324_() { return foodData; }

    /** isSpectator */
    public abstract boolean m_5833_();

    /** isCreative */
    public abstract boolean m_7500_();

    /** isLocalPlayer: the player of this client (moved from its input here) */
    public boolean m_7578_() { return false; }

    @Override
    public boolean m_6109_() { return m_7578_(); }

    /** displayClientMessage: chat, or the action bar */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    @Override
    public String m_6302_() { return gameProfile.getName(); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public float m_20192_() { return m_6047_() ? 1.27F : 1.62F; }

    @Override
    public double m_6049_() { return -0.35; }

    @Override
    public int m_6078_() { return m_7500_() ? 1 : 80; }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    /** getDestroySpeed: how fast the held item digs the block */
    public float m_36281_(BlockState state) { return m_21205_().m_41691_(state); }

    /** hasCorrectToolForDrops: the block drops its item when broken with the held item */
    public boolean m_36298_(BlockState state) { return !state.m_60834_() || m_21205_().m_41735_(state); }

    /** resetAttackStrengthTicker */
    public void m_36334_() { attackStrengthTicker = 0; }

    @Override
    public void m_8119_() {
        attackStrengthTicker++;
        super.m_8119_();
        if (!m_9236_().m_5776_()) foodData.m_38710_(this);
    }

    /** aiStep: walk at the speed attribute, face where looking, pick up items touched */
    @Override
    public void m_8107_() {
        // The game's aiStep also ticks inventory items and heals in peaceful.
        m_7910_((float) m_21133_(Attributes.f_22279_));
        super.m_8107_();
        this.f_20885_ = m_146908_();
        if (m_6084_() && !m_9236_().m_5776_()) {
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_213877_()))
                item.m_6123_(this);
        }
    }

    /** isInvulnerableTo: also everything but the kill command in creative */
    @Override
    public boolean m_6673_(DamageSource source) {
        // The game's player also ignores drowning, fall, fire and freezing damage when their game
        // rules are off.
        return super.m_6673_(source) || m_7500_() && !source.m_276093_(DamageTypes.f_286973_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return super.m_6469_(source, amount);
    }

    /** attack: hit with the attack damage attribute; a sprint hit knocks back harder */
    public void m_5706_(Entity target) {
        // Plain attribute damage here; the game's attack also scales by attack strength and adds
        // crits, sweeps and enchantments.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (damage <= 0.0F || target.m_213877_()) return;
        boolean sprintHit = m_20142_();
        if (target.m_6469_(m_269291_().m_269075_(this), damage)) {
            if (sprintHit && target instanceof LivingEntity living) {
                double yaw = Math.toRadians(m_146908_());
                living.m_147240_(0.5, Math.sin(yaw), -Math.cos(yaw));
                m_6858_(false);
            }
            ItemStack weapon = m_21205_();
            // Any damageable held item wears 1 here; in the game the item's own hurtEnemy decides.
            if (target instanceof LivingEntity && weapon.m_41763_())
                weapon.m_41622_(1, this, p -> p.m_21190_(InteractionHand.MAIN_HAND));
        }
    }

    /** interactOn: use a hand on an entity */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        return m_5833_() ? InteractionResult.PASS : entity.m_6096_(this, hand);
    }

    /** hurtCurrentlyUsedShield: the raised shield wears; it may break */
    @Override
    protected void m_7909_(float amount) {
        // Any damageable used item wears here; the game's player requires an item that blocks as a
        // shield and plays a break sound.
        if (amount < 3.0F || f_20935_.m_41619_() || !f_20935_.m_41763_()) return;
        InteractionHand hand = m_7655_();
        f_20935_.m_41622_(1 + (int) Math.floor(amount), this, p -> p.m_21190_(hand));
        if (f_20935_.m_41619_()) {
            m_21008_(hand, ItemStack.f_41583_);
            m_5810_();
        }
    }

    /** hurtArmor: each worn piece wears by a quarter of the damage */
    @Override
    protected void m_6472_(DamageSource source, float amount) {
        // Zero damage still wears 1 here, and any damageable piece counts; the game's skips zero
        // and wears only armour items.
        int wear = Math.max(1, (int) (amount / 4.0F));
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD }) {
            ItemStack armor = m_6844_(slot);
            if (!armor.m_41619_() && armor.m_41763_()) armor.m_41622_(wear, this, p -> {});
        }
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvent.m_262824_(new ResourceLocation("entity.player.hurt")); }

    @Override
    protected SoundEvent m_5592_() { return SoundEvent.m_262824_(new ResourceLocation("entity.player.death")); }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The game's player also saves experience, score, abilities and ender chest items.
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        foodData.m_38719_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_20084_(gameProfile.getId());
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        foodData.m_38715_(tag);
    }
}
