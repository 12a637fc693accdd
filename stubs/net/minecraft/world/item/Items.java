// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;

/**
 * The vanilla items the mod names (public fields) plus the few more its jobs reach by id
 * (armour sets, recipe materials), registered in the item registry as the game does.
 */
public class Items {
    /**
     * The game registers air as an AirItem, not as the plain BlockItem this stub makes.
     */
    public static final Item f_41852_ = block("air");
    public static final Item f_41837_ = block("oak_log");
    public static final Item f_41940_ = block("poppy");
    public static final Item f_41960_ = block("crafting_table");
    public static final Item f_41962_ = block("furnace");
    public static final Item f_42000_ = block("torch");
    public static final Item f_42276_ = block("bricks");
    public static final Item f_42329_ = block("dirt");
    public static final Item f_42594_ = block("cobblestone");
    public static final Item f_42769_ = block("smoker");
    public static final Item f_42770_ = block("blast_furnace");
    public static final Item f_42781_ = block("campfire");
    public static final Item f_42782_ = block("soul_campfire");

    public static final Item f_42420_ = sword("wooden_sword", Tiers.WOOD);
    public static final Item f_42421_ = digger("wooden_shovel", 1.5F, Tiers.WOOD);
    public static final Item f_42422_ = digger("wooden_pickaxe", 1.0F, Tiers.WOOD);
    public static final Item f_42423_ = digger("wooden_axe", 6.0F, Tiers.WOOD);
    public static final Item f_42424_ = digger("wooden_hoe", 0.0F, Tiers.WOOD);
    public static final Item f_42425_ = sword("stone_sword", Tiers.STONE);
    public static final Item f_42383_ = sword("iron_sword", Tiers.IRON);
    public static final Item f_42386_ = digger("iron_axe", 6.0F, Tiers.IRON);
    public static final Item f_42388_ = sword("diamond_sword", Tiers.DIAMOND);
    public static final Item f_42391_ = digger("diamond_axe", 5.0F, Tiers.DIAMOND);
    public static final Item f_42393_ = sword("netherite_sword", Tiers.NETHERITE);

    public static final Item f_42354_ = armor("turtle_helmet", ArmorMaterials.TURTLE, ArmorItem.Type.HELMET);
    public static final Item f_42462_ = armor("leather_leggings", ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS);
    public static final Item f_42463_ = armor("leather_boots", ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS);
    public static final Item f_42464_ = armor("chainmail_helmet", ArmorMaterials.CHAIN, ArmorItem.Type.HELMET);
    public static final Item f_42465_ = armor("chainmail_chestplate", ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42469_ = armor("iron_chestplate", ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    public static final Item f_42470_ = armor("iron_leggings", ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    public static final Item f_42471_ = armor("iron_boots", ArmorMaterials.IRON, ArmorItem.Type.BOOTS);
    public static final Item f_42472_ = armor("diamond_helmet", ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item f_42473_ = armor("diamond_chestplate", ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);

    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().m_41503_(250)));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    /**
     * The game builds the elytra as an ElytraItem that is Equipable in the chest slot. Here it is
     * a plain Item, as are the shears, fishing rod, spyglass, bundle, brush, compass, arrows and
     * ender pearl, which the game gives their own item classes, so their uses and instanceof
     * checks differ.
     */
    public static final Item f_42741_ = register("elytra", new Item(new Item.Properties().m_41503_(432).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42412_ = item("arrow");
    public static final Item f_42737_ = item("spectral_arrow");
    public static final Item f_42738_ = item("tipped_arrow");
    public static final Item f_42736_ = register("splash_potion", new Item(new Item.Properties().m_41487_(1)));

    public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42522_ = item("compass");
    public static final Item f_42523_ = register("fishing_rod", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_42524_ = item("clock");
    public static final Item f_42574_ = register("shears", new Item(new Item.Properties().m_41503_(238)));
    public static final Item f_151059_ = register("spyglass", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_271356_ = register("brush", new Item(new Item.Properties().m_41503_(64)));
    public static final Item f_151058_ = register("bundle", new Item(new Item.Properties().m_41487_(1)));

    public static final Item f_42406_ = food("bread", 5, 0.6F);
    public static final Item f_42410_ = food("apple", 4, 0.3F);
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE).m_41489_(food(4, 1.2F))));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41497_(Rarity.EPIC).m_41489_(food(4, 1.2F))));
    public static final Item f_42486_ = food("cooked_porkchop", 8, 0.8F);
    public static final Item f_42530_ = food("cooked_cod", 5, 0.6F);
    public static final Item f_42531_ = food("cooked_salmon", 6, 0.8F);
    public static final Item f_42572_ = food("cookie", 2, 0.1F);
    public static final Item f_42575_ = food("melon_slice", 2, 0.3F);
    public static final Item f_42580_ = food("cooked_beef", 8, 0.8F);
    public static final Item f_42582_ = food("cooked_chicken", 6, 0.6F);
    public static final Item f_42583_ = food("rotten_flesh", 4, 0.1F);
    public static final Item f_42619_ = food("carrot", 3, 0.6F);
    public static final Item f_42620_ = food("potato", 1, 0.3F);
    public static final Item f_42659_ = food("cooked_mutton", 6, 0.8F);
    public static final Item f_42674_ = food("baked_potato", 5, 0.6F);
    public static final Item f_42677_ = food("golden_carrot", 6, 1.2F);
    public static final Item f_42698_ = food("cooked_rabbit", 5, 0.6F);
    public static final Item f_42780_ = food("sweet_berries", 2, 0.1F);

    public static final Item f_42500_ = item("bone");
    public static final Item f_42539_ = item("yellow_dye");
    public static final Item f_42546_ = item("glistering_melon_slice");
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42586_ = item("ghast_tear");
    public static final Item f_151049_ = item("amethyst_shard");

    static {
        for (String id : List.of("stone", "sand", "glass", "oak_planks", "lantern", "oak_leaves", "oak_door")) block(id);
        for (String id : List.of("stick", "string", "feather", "flint", "coal", "charcoal", "iron_ingot", "gold_ingot",
                "gold_nugget", "raw_iron", "raw_gold", "wheat", "diamond")) item(id);
        food("beef", 3, 0.3F); food("porkchop", 3, 0.3F); food("chicken", 2, 0.3F); food("mutton", 2, 0.3F);
        food("cod", 2, 0.1F); food("salmon", 2, 0.1F); food("spider_eye", 2, 0.8F); food("poisonous_potato", 2, 0.3F);
        sword("golden_sword", Tiers.GOLD);
        float[] shovel = {1.5F, 1.5F, 1.5F, 1.5F}, pick = {1.0F, 1.0F, 1.0F, 1.0F}, axe = {7.0F, 6.0F, 6.0F, 5.0F}, hoe = {-1.0F, -2.0F, 0.0F, -3.0F};
        String[] mats = {"stone", "iron", "golden", "diamond"};
        Tiers[] tiers = {Tiers.STONE, Tiers.IRON, Tiers.GOLD, Tiers.DIAMOND};
        for (int i = 0; i < 4; i++) {
            digger(mats[i] + "_shovel", shovel[i], tiers[i]);
            digger(mats[i] + "_pickaxe", pick[i], tiers[i]);
            if (!mats[i].equals("iron") && !mats[i].equals("diamond")) digger(mats[i] + "_axe", axe[i], tiers[i]);
            digger(mats[i] + "_hoe", hoe[i], tiers[i]);
        }
        digger("netherite_shovel", 1.5F, Tiers.NETHERITE);
        digger("netherite_pickaxe", 1.0F, Tiers.NETHERITE);
        digger("netherite_axe", 5.0F, Tiers.NETHERITE);
        digger("netherite_hoe", -4.0F, Tiers.NETHERITE);
        armor("leather_helmet", ArmorMaterials.LEATHER, ArmorItem.Type.HELMET);
        armor("leather_chestplate", ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE);
        armor("chainmail_leggings", ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS);
        armor("chainmail_boots", ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS);
        armor("iron_helmet", ArmorMaterials.IRON, ArmorItem.Type.HELMET);
        armor("diamond_leggings", ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
        armor("diamond_boots", ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);
        for (String mat : List.of("golden", "netherite")) {
            ArmorMaterials m = mat.equals("golden") ? ArmorMaterials.GOLD : ArmorMaterials.NETHERITE;
            for (ArmorItem.Type t : ArmorItem.Type.values()) armor(mat + "_" + t.m_266355_(), m, t);
        }
        // The stand-in's data pack: tool tags by id.
        for (Item item : BuiltInRegistries.f_257033_) {
            String path = BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
            if (item instanceof SwordItem) tag(item, ItemTags.f_271388_);
            else if (path.endsWith("_axe")) tag(item, ItemTags.f_271207_);
            else if (path.endsWith("_pickaxe")) tag(item, ItemTags.f_271360_);
            else if (path.endsWith("_shovel")) tag(item, ItemTags.f_271138_);
            else if (path.endsWith("_hoe")) tag(item, ItemTags.f_271298_);
        }
    }

    private static Item register(String id, Item item) { return Registry.m_122961_(BuiltInRegistries.f_257033_, id, item); }

    private static Item item(String id) { return register(id, new Item(new Item.Properties())); }

    /** The item form of the block registered under the same id. */
    private static Item block(String id) {
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(id));
        Item item = register(id, new BlockItem(block, new Item.Properties()));
        Item.f_41373_.put(block, item);
        return item;
    }

    private static Item sword(String id, Tier tier) { return register(id, new SwordItem(tier, 3, -2.4F, new Item.Properties())); }

    /** A tool for the blocks of the mineable tag its kind (the id's last word) names. */
    private static Item digger(String id, float damage, Tier tier) {
        TagKey<Block> blocks = switch (id.substring(id.lastIndexOf('_') + 1)) {
            case "axe" -> BlockTags.f_144280_;
            case "hoe" -> BlockTags.f_144281_;
            case "pickaxe" -> BlockTags.f_144282_;
            default -> BlockTags.f_144283_;
        };
        // Every tool here is a plain DiggerItem with attack speed -3.0. The game builds AxeItem,
        // PickaxeItem, ShovelItem and HoeItem instead, whose attack speeds vary by kind and tier
        // (pickaxes use -2.8), so instanceof checks on those classes and speed-based numbers
        // differ from the game.
        return register(id, new DiggerItem(damage, -3.0F, tier, blocks, new Item.Properties()));
    }

    private static Item armor(String id, ArmorMaterial material, ArmorItem.Type type) {
        return register(id, new ArmorItem(material, type, new Item.Properties()));
    }

    /**
     * Only nutrition and saturation are set here. In the game, meats carry the meat flag, the
     * golden apples can always be eaten, and rotten flesh, raw chicken, spider eye, poisonous
     * potato and both golden apples carry status effects; none of these exist in this stub.
     */
    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    private static Item food(String id, int nutrition, float saturation) {
        return register(id, new Item(new Item.Properties().m_41489_(food(nutrition, saturation))));
    }

    @SuppressWarnings("unchecked")
    private static void tag(Item item, TagKey<Item> tag) {
        ((Holder.Reference<Item>) BuiltInRegistries.f_257033_.m_263177_(item)).m_205769_(List.of(tag));
    }
}
