// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A count of one item kind, with an optional NBT tag (damage, custom name, ...). */
public final class ItemStack {
    /** CODEC: as the NBT {@link #m_41739_} writes */
    public static final Codec<ItemStack> f_41582_ = CompoundTag.f_128325_.xmap(ItemStack::m_41712_, s -> s.m_41739_(new CompoundTag()));
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);
    private int f_41587_;
    @Nullable private final Item f_41589_;
    @Nullable private CompoundTag f_41590_;
    /** The component the custom name was last set or read as, while the tag still holds it. */
    @Nullable private Component nameCache;
    @Nullable private String nameCacheJson;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        f_41589_ = item == null ? null : item.m_5456_();
        f_41587_ = count;
    }

    /** of: a stack read back from {@link #m_41739_}'s tag */
    public static ItemStack m_41712_(CompoundTag tag) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(tag.m_128461_("id")));
        ItemStack stack = new ItemStack(item, tag.m_128445_("Count"));
        if (tag.m_128425_("tag", 10)) stack.f_41590_ = tag.m_128469_("tag").m_6426_();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        tag.m_128344_("Count", (byte) f_41587_);
        if (f_41590_ != null) tag.m_128365_("tag", f_41590_.m_6426_());
        return tag;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || f_41589_ == null || f_41589_ == Items.f_41852_ || f_41587_ <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : f_41589_; }
    /** is(Item) */
    public boolean m_150930_(Item item) { return m_41720_() == item; }
    /** is(holder predicate): tests the item's registry holder (its key and tags) */
    public boolean m_220167_(Predicate<Holder<Item>> predicate) { return predicate.test(BuiltInRegistries.f_257033_.m_263177_(m_41720_())); }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : f_41587_; }
    /** setCount */
    public void m_41764_(int count) { f_41587_ = count; }
    /** grow */
    public void m_41769_(int n) { m_41764_(f_41587_ + n); }
    /** shrink */
    public void m_41774_(int n) { m_41769_(-n); }
    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(f_41589_, f_41587_);
        if (f_41590_ != null) copy.f_41590_ = f_41590_.m_6426_();
        copy.nameCache = nameCache; copy.nameCacheJson = nameCacheJson;
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && f_41590_ != null && !f_41590_.m_128456_(); }
    /** getTag */
    @Nullable public CompoundTag m_41783_() { return f_41590_; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (f_41590_ == null) f_41590_ = new CompoundTag(); return f_41590_; }

    /** getMaxDamage (a mixin target) */
    public int m_41776_() { return m_41720_().m_41462_(); }
    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (f_41590_ == null || !f_41590_.m_128471_("Unbreakable")); }
    /** isDamaged */
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    /** getDamageValue */
    public int m_41773_() { return f_41590_ == null ? 0 : f_41590_.m_128451_("Damage"); }
    /** setDamageValue */
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }

    /** hurt (a mixin target): adds wear; true when the stack is worn out */
    public boolean m_220157_(int amount, RandomSource random, @Nullable ServerPlayer player) {
        if (!m_41763_()) return false;
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** hurtAndBreak: wears the stack on the server; a worn-out stack breaks (callback, then gone) */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || !m_41763_()) return;
        if (m_220157_(amount, entity.m_217043_(), entity instanceof ServerPlayer sp ? sp : null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** getDestroySpeed */
    public float m_41691_(BlockState state) { return m_41720_().m_8102_(this, state); }
    /** isCorrectToolForDrops */
    public boolean m_41735_(BlockState state) { return m_41720_().m_8096_(state); }
    /** mineBlock: the player broke a block with this stack */
    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) { m_41720_().m_6813_(this, level, state, pos, player); }

    /** setHoverName: stored as JSON text under display.Name, as the game does */
    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) {
            display.m_128473_("Name");
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("text", name.getString());
            nameCacheJson = json.toString();
            nameCache = name;
            display.m_128359_("Name", nameCacheJson);
        }
        m_41784_().m_128365_("display", display);
        return this;
    }

    /** getHoverName: the custom name, else the item's name */
    public Component m_41786_() {
        CompoundTag display = f_41590_ == null ? null : f_41590_.m_128469_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            String json = display.m_128461_("Name");
            if (!json.equals(nameCacheJson)) {
                String text;
                try {
                    text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
                } catch (RuntimeException e) {
                    text = json;
                }
                nameCache = Component.m_237113_(text);
                nameCacheJson = json;
            }
            return nameCache;
        }
        return m_41720_().m_7626_(this);
    }

    /** isBarVisible */
    public boolean m_150947_() { return m_41720_().m_142522_(this); }
    /** getBarWidth */
    public int m_150948_() { return m_41720_().m_142158_(this); }
    /** getBarColor */
    public int m_150949_() { return m_41720_().m_142159_(this); }

    /** getUseDuration */
    public int m_41779_() { return m_41720_().m_8105_(this); }
    /** getUseAnimation */
    public UseAnim m_41780_() { return m_41720_().m_6164_(this); }
    /** use */
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /** finishUsingItem */
    public ItemStack m_41671_(Level level, LivingEntity entity) { return m_41720_().m_5922_(this, level, entity); }
    /** releaseUsing */
    public void m_41674_(Level level, LivingEntity entity, int timeLeft) { m_41720_().m_5551_(this, level, entity, timeLeft); }

    /** matches: same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b) return true;
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.f_41590_, b.f_41590_));
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
