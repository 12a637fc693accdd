// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** An item kind: stack size, durability, food, and what using it does. */
public class Item implements ItemLike {
    /** BY_BLOCK: the item form of each block that has one. */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    private final int f_41370_;
    private final int f_41371_;
    @Nullable private final Item f_41378_;
    @Nullable private final FoodProperties f_41380_;
    @Nullable private String f_41379_;

    public Item(Item.Properties properties) {
        f_41370_ = properties.f_41478_;
        f_41371_ = properties.f_41479_;
        f_41378_ = properties.f_41480_;
        f_41380_ = properties.f_41483_;
    }

    @Override public Item m_5456_() { return this; }

    /** getMaxStackSize */
    public int m_41459_() { return f_41370_; }
    /** getMaxDamage */
    public int m_41462_() { return f_41371_; }
    /** getCraftingRemainingItem */
    @Nullable public Item m_41469_() { return f_41378_; }
    /** isEdible */
    public boolean m_41472_() { return f_41380_ != null; }

    /** isBarVisible: the durability bar shows once worn */
    public boolean m_142522_(ItemStack stack) { return stack.m_41768_(); }

    /** getBarWidth: 0..13 pixels of durability left */
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.m_41776_());
    }

    /** getBarColor: green when new, through yellow, to red when nearly broken */
    public int m_142159_(ItemStack stack) {
        float left = Math.max(0.0F, (stack.m_41776_() - (float) stack.m_41773_()) / stack.m_41776_());
        return java.awt.Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    /** getDestroySpeed: 1 for items that are not tools for the block */
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }

    /** isCorrectToolForDrops */
    public boolean m_8096_(BlockState state) { return false; }

    /** mineBlock: the item broke a block; true when that counts as a use */
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }

    /** getDescriptionId: item.namespace.path from the registry id */
    public String m_5524_() {
        if (f_41379_ == null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
            f_41379_ = "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
        }
        return f_41379_;
    }

    /** getName */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return m_41472_() ? UseAnim.EAT : UseAnim.NONE; }

    /** getUseDuration: ticks of holding use; 0 for items used at once */
    public int m_8105_(ItemStack stack) { return m_41472_() ? 32 : 0; }

    /** use: items with a use duration start being used */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_8105_(stack) <= 0) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** finishUsingItem: food is eaten (one from the stack) */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (m_41472_()) stack.m_41774_(1);
        return stack;
    }

    /** releaseUsing: use let go before it finished */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {}

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int f_41478_ = 64;
        int f_41479_;
        @Nullable Item f_41480_;
        Rarity f_41482_ = Rarity.COMMON;
        @Nullable FoodProperties f_41483_;

        /** food */
        public Properties m_41489_(FoodProperties food) { f_41483_ = food; return this; }
        /** stacksTo */
        public Properties m_41487_(int max) {
            if (f_41479_ > 0) throw new RuntimeException("Unable to have damage AND stack.");
            f_41478_ = max; return this;
        }
        /** defaultDurability: durability unless one was set */
        public Properties m_41499_(int max) { return f_41479_ == 0 ? m_41503_(max) : this; }
        /** durability */
        public Properties m_41503_(int max) { f_41479_ = max; f_41478_ = 1; return this; }
        /** rarity */
        public Properties m_41497_(Rarity rarity) { f_41482_ = rarity; return this; }
    }
}
