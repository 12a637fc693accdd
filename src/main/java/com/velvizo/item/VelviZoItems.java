package com.velvizo.item;

import com.velvizo.craft.Reinforce;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Holds the mod's item handles and the predicates that sort stacks into estus, rings, food and so
 * on. Item fields stay null until onRegister runs, so any isX check made earlier simply returns
 * false.
 */
public final class VelviZoItems {

    /** Estus flask, VelviZo' healing item — stackable to 99. */
    public static Item ESTUS_FLASK;
    /** Marks a stack as the VelviZo Wither Sword (set by {@link #createWitherBlade}). */
    private static final String WITHER_BLADE_TAG = "velvizo:wither_blade";
    /** Stores a weapon's upgrade level (0..10). */
    private static final String UPGRADE_TAG = "velvizo:upgrade";

    /** Greatly increases maximum equip load. */
    public static Item GRAVEL_RING;
    /** Increases maximum HP. */
    public static Item VIGOR_RING;
    /** Increases physical defense. */
    public static Item IRONSKIN_RING;
    /** Ignores soul sand's slowdown and quickens the stride. */
    public static Item SOULSTRIDE_RING;
    /** Longer breath underwater, easier swimming. */
    public static Item TIDAL_RING;
    /** Slain foes yield more souls. */
    public static Item SILVER_SERPENT_RING;
    /** The Soapstone — carves a message where the player stands. Never depletes. */
    public static Item SOAPSTONE;
    /** Increases Strength and Dexterity. */
    public static Item CHAMPION_RING;

    /** Silver band with a sleeping-cat carving. Falls from much higher before any harm, and lands far softer. */
    public static Item CAT_RING;

    private VelviZoItems() {}

    /** A weapon's raw upgrade level (0..10); 0 for unupgraded/non-weapons. */
    public static int getUpgrade(ItemStack stack) {
        // Returns the stored value as is, unclamped; only setUpgrade clamps. A stack without a
        // tag, or without the key, reads as 0.
        return (!stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128441_(UPGRADE_TAG))
                ? stack.m_41783_().m_128451_(UPGRADE_TAG) : 0;
    }

    /** Set a weapon's upgrade level (clamped 0..10). */
    public static void setUpgrade(ItemStack stack, int level) {
        // Creates the tag if the stack has none. For example, 12 is stored as 10 and -3 as 0.
        stack.m_41784_().m_128405_(UPGRADE_TAG, Math.max(0, Math.min(Reinforce.MAX_LEVEL, level)));
    }

    /** Item subclass so the estus flask shows a drink animation and holds for 2s. */
    private static final class EstusFlaskItem extends Item {
        private EstusFlaskItem(Properties properties) {
            super(properties);
        }

        @Override
        public UseAnim m_6164_(ItemStack stack) {
            return UseAnim.DRINK;
        }

        @Override
        public int m_8105_(ItemStack stack) {
            // Use duration in ticks: 40 ticks at 20 per second is the 2 s hold.
            return 40;
        }
    }

    /** True for a Soapstone — the player message carving. */
    public static boolean isSoapstone(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() == SOAPSTONE;
    }

    /** True for any VelviZo ring. */
    public static boolean isRing(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Item i = stack.m_41720_();
        return i == GRAVEL_RING || i == VIGOR_RING || i == IRONSKIN_RING
                || i == SOULSTRIDE_RING || i == TIDAL_RING || i == CHAMPION_RING
                || i == CAT_RING || i == SILVER_SERPENT_RING;
    }

    public static void onRegister(RegisterEvent event) {
        // Fields are assigned inside the item-registry callback. They stay null until it fires, so
        // static initialisers must not read them.
        event.register(Registries.f_256913_, h -> {
            ESTUS_FLASK = reg(h, "estus_flask",
                    new EstusFlaskItem(new Item.Properties().m_41487_(99)));
            // Rings never stack.
            GRAVEL_RING = reg(h, "gravel_ring", ring());
            VIGOR_RING = reg(h, "vigor_ring", ring());
            IRONSKIN_RING = reg(h, "ironskin_ring", ring());
            SOULSTRIDE_RING = reg(h, "soulstride_ring", ring());
            TIDAL_RING = reg(h, "tidal_ring", ring());
            CHAMPION_RING = reg(h, "champion_ring", ring());
            SILVER_SERPENT_RING = reg(h, "silver_serpent_ring", ring());
            SOAPSTONE = reg(h, "soapstone", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
            CAT_RING = reg(h, "cat_ring", ring());
        });
    }

    /** A never-stacking, rare-rarity ring item. */
    private static Item ring() {
        // A stack size of 1 is what keeps rings from stacking.
        return new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE));
    }

    private static <T extends Item> T reg(RegisterEvent.RegisterHelper<Item> h, String name, T item) {
        // Returns the same instance so the caller keeps a handle to exactly the item it
        // registered.
        h.register(new ResourceLocation("velvizo", name), item);
        return item;
    }

    public static void init() {
    }

    public static boolean isEstus(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() == ESTUS_FLASK;
    }

    /** Gold Pine Resin coats the hand-held weapon with lightning. */
    public static boolean isGoldPineResin(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42539_);
    }

    public static ItemStack createFlask(int count) {
        // The count is passed through unchecked; keeping it within the flask's 99 limit is up to
        // the caller.
        return new ItemStack(ESTUS_FLASK, count);
    }

    /** True for the VelviZo Wither Sword. */
    public static boolean isWitherBlade(ItemStack stack) {
        // Identity comes only from the tag, so a plain stack of the same item is not a Wither
        // Sword. A missing key reads as false.
        return !stack.m_41619_() && stack.m_41782_()
                && stack.m_41783_().m_128471_(WITHER_BLADE_TAG);
    }

    /** Build a fresh Wither Sword: tagged and given its own name. */
    public static ItemStack createWitherBlade() {
        ItemStack s = new ItemStack(Items.f_42393_);
        s.m_41784_().m_128379_(WITHER_BLADE_TAG, true);
        // The name is for display only; renaming the stack does not affect isWitherBlade.
        s.m_41714_(Component.m_237113_("Black Wither Sword").m_130940_(ChatFormatting.DARK_PURPLE));
        return s;
    }

    /** True for items that restore hunger/saturation. */
    public static boolean isFood(ItemStack stack) {
        // Estus and resin are excluded first, so they never count as food even if their item is
        // edible.
        if (stack.m_41619_() || isEstus(stack) || isGoldPineResin(stack)) return false;
        // The golden melon counts as food too.
        return stack.m_41720_().m_41472_() || isGoldenMelon(stack);
    }

    /** True for bones — the item that warps to the last-rested bonfire. */
    public static boolean isBone(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42500_);
    }

    /** True for flower block items, which sense the way to the nearest bonfire. */
    public static boolean isFlower(ItemStack stack) {
        // Membership is judged from the block's default state, so only the tag on that state
        // matters.
        return !stack.m_41619_()
                && (stack.m_41720_() instanceof BlockItem bi)
                && bi.m_40614_().m_49966_().m_204336_(BlockTags.f_13041_);
    }

    /** True for the humanity item. */
    public static boolean isHumanity(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42586_);
    }

    /**
     * The items that can go into the quick slots — Estus, resin, bones,
     * flowers, food, humanity and the Soapstone.
     */
    public static boolean isQuickItem(ItemStack stack) {
        return isEstus(stack) || isGoldPineResin(stack) || isBone(stack)
                || isFlower(stack) || isFood(stack) || isHumanity(stack)
                || isSoapstone(stack);
    }

    /** Raw meat or fish. */
    public static boolean isRawMeat(ItemStack stack) {
        // Exact ids, so cooked variants never match here.
        String id = path(stack);
        return id.equals("beef") || id.equals("porkchop")
                || id.equals("chicken") || id.equals("mutton")
                || id.equals("rabbit") || id.equals("cod")
                || id.equals("salmon") || id.equals("tropical_fish")
                || id.equals("pufferfish");
    }

    /** Rotten/tainted food. */
    public static boolean isRottenFood(ItemStack stack) {
        String id = path(stack);
        return id.equals("rotten_flesh") || id.equals("spider_eye")
                || id.equals("poisonous_potato");
    }

    /** Any meat or fish, raw or cooked, including rotten flesh. */
    public static boolean isMeat(ItemStack stack) {
        String id = path(stack);
        // Substring match, so raw, cooked and rotten forms all count, as does any id that merely
        // contains one of these words.
        return id.contains("beef") || id.contains("porkchop")
                || id.contains("chicken") || id.contains("mutton")
                || id.contains("rabbit") || id.contains("cod")
                || id.contains("salmon") || id.contains("tropical_fish")
                || id.contains("pufferfish") || id.contains("rotten_flesh");
    }

    /** Golden carrot draught — defense, HP and stamina regen for 60s. */
    public static boolean isGoldenCarrot(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42677_);
    }

    /** Golden melon draught — defense, HP and stamina regen plus +40% attack for 25s. */
    public static boolean isGoldenMelon(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42546_);
    }

    private static String path(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
    }

    public static void tuneDurability() {
    }

    /**
     * Wear multiplier for an item:
     *   - shields: 4x,
     *   - iron/diamond/netherite weapons and tools: 3x,
     *   - everything else, and items without durability: 1x.
     */
    public static float durabilityMultiplier(Item item) {
        // Zero or negative max damage means the item takes no wear, so its multiplier is 1.
        if (item.m_41462_() <= 0) return 1f;
        String id = BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
        // Shields get 4x whatever their material.
        if (id.contains("shield")) return 4f;
        boolean highTier = id.contains("iron") || id.contains("diamond") || id.contains("netherite");
        // "axe" also matches "pickaxe", which is harmless since both count as tools. For example,
        // "diamond_pickaxe" gives 3, "iron_helmet" gives 1 (no tool word) and "wooden_sword" gives
        // 1.
        boolean toolOrWeapon = id.contains("sword") || id.contains("pickaxe") || id.contains("axe")
                || id.contains("shovel") || id.contains("hoe");
        return (highTier && toolOrWeapon) ? 3f : 1f;
    }

    /** True for chainmail armour pieces. */
    public static boolean isChainmailArmor(Item item) {
        // Prefix match on the id path, so the namespace is ignored.
        return BuiltInRegistries.f_257033_.m_7981_(item).m_135815_().startsWith("chainmail_");
    }
}
