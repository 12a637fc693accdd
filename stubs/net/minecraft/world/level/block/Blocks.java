// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The vanilla blocks the mod names (public fields), plus the few the flat world and the items
 * need by id, registered in the block registry as the game does.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(props().m_60996_().m_60910_()));
    public static final Block f_50069_ = register("stone", new Block(props().m_60978_(1.5F).m_60999_()));
    /**
     * Only stone, grass_block, dirt, netherrack and the campfires set a strength here, while the
     * game gives cobblestone, obsidian (50) and the other solid blocks their own and makes bedrock
     * and the portal blocks unbreakable with -1.
     */
    public static final Block f_50652_ = register("cobblestone", new Block(props()));
    public static final Block f_50705_ = register("oak_planks", new Block(props().m_60918_(SoundType.f_56736_)));
    /**
     * Several are plain Blocks without the game's states: oak_log lacks its axis, grass_block and
     * mycelium their snowy flag, and the fences, gate, wall, lantern and anvil their own classes
     * and states.
     */
    public static final Block f_49999_ = register("oak_log", new Block(props().m_60918_(SoundType.f_56736_)));
    public static final Block f_49994_ = register("gravel", new Block(props().m_60918_(SoundType.f_56739_)));
    public static final Block f_49992_ = register("sand", new Block(props().m_60918_(SoundType.f_56746_)));
    public static final Block f_50440_ = register("grass_block", new Block(props().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = register("dirt", new Block(props().m_60978_(0.5F).m_60918_(SoundType.f_56739_)));
    public static final Block f_50127_ = register("snow_block", new Block(props().m_60918_(SoundType.of("snow"))));
    public static final Block f_50041_ = register("white_wool", new Block(props().m_60918_(SoundType.f_56745_)));
    public static final Block f_50134_ = register("netherrack", new Block(props().m_60978_(0.4F).m_60918_(SoundType.of("netherrack"))));
    public static final Block f_152550_ = register("deepslate", new Block(props().m_60918_(SoundType.of("deepslate"))));
    public static final Block f_220843_ = register("mud", new Block(props().m_60918_(SoundType.of("mud"))));
    public static final Block f_152544_ = register("moss_block", new Block(props().m_60918_(SoundType.of("moss"))));
    public static final Block f_50197_ = register("nether_bricks", new Block(props().m_60918_(SoundType.of("nether_bricks"))));
    public static final Block f_50075_ = register("iron_block", new Block(props().m_60918_(SoundType.f_56743_)));
    public static final Block f_50453_ = register("bone_block", new Block(props().m_60918_(SoundType.of("bone_block"))));
    public static final Block f_50135_ = register("soul_sand", new Block(props().m_60918_(SoundType.of("soul_sand"))));
    public static final Block f_50136_ = register("soul_soil", new Block(props().m_60918_(SoundType.of("soul_soil"))));
    public static final Block f_50195_ = register("mycelium", new Block(props().m_60918_(SoundType.f_56740_)));
    /**
     * Water has no level property here, so it has a single state, unlike the game's water with
     * levels 0 to 15.
     */
    public static final Block f_49990_ = register("water", new LiquidBlock(props().m_60910_().m_60918_(SoundType.of("water"))));
    public static final Block f_152480_ = register("light", new LightBlock(props().m_60910_().m_60953_(s -> s.m_61143_(LightBlock.f_153657_))));
    public static final Block f_50222_ = register("stone_bricks", new Block(props()));
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(props()));
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(props()));
    public static final Block f_50470_ = register("smooth_stone", new Block(props()));
    public static final Block f_50387_ = register("polished_andesite", new Block(props()));
    public static final Block f_50609_ = register("andesite_wall", new Block(props().m_60955_()));
    public static final Block f_50080_ = register("obsidian", new Block(props()));
    public static final Block f_50681_ = register("lantern", new Block(props().m_60955_().m_60918_(SoundType.of("lantern")).m_60953_(s -> 15)));
    public static final Block f_50683_ = register("campfire", new CampfireBlock(true, 1, props().m_60978_(2.0F).m_60955_().m_60918_(SoundType.f_56736_).m_60953_(lit(15))));
    public static final Block f_50087_ = register("chest", new ChestBlock(props().m_60955_().m_60918_(SoundType.f_56736_)));
    public static final Block f_50091_ = register("crafting_table", new CraftingTableBlock(props().m_60918_(SoundType.f_56736_)));
    public static final Block f_50625_ = register("smithing_table", new SmithingTableBlock(props().m_60918_(SoundType.f_56736_)));
    public static final Block f_50322_ = register("anvil", new Block(props().m_60955_().m_60918_(SoundType.of("anvil"))));
    public static final Block f_50094_ = register("furnace", new FurnaceBlock(props().m_60953_(lit(13))));
    public static final Block f_50620_ = register("blast_furnace", new BlastFurnaceBlock(props().m_60953_(lit(13))));
    public static final Block f_50619_ = register("smoker", new SmokerBlock(props().m_60953_(lit(13))));
    public static final Block f_50142_ = register("nether_portal", new NetherPortalBlock(props().m_60910_().m_60918_(SoundType.of("glass")).m_60953_(s -> 11)));
    public static final Block f_50257_ = register("end_portal", new EndPortalBlock(props().m_60910_().m_60953_(s -> 15)));
    public static final Block f_50258_ = register("end_portal_frame", new EndPortalFrameBlock(props().m_60955_().m_60953_(s -> 1)));
    public static final Block f_50336_ = register("white_carpet", new Block(props().m_60955_().m_60918_(SoundType.f_56745_)));
    public static final Block f_50716_ = register("target", new Block(props().m_60918_(SoundType.f_56740_)));
    public static final Block f_50155_ = register("ladder", new LadderBlock(props().m_60955_().m_60918_(SoundType.of("ladder"))));
    public static final Block f_50132_ = register("oak_fence", new Block(props().m_60955_().m_60918_(SoundType.f_56736_)));
    public static final Block f_50192_ = register("oak_fence_gate", new Block(props().m_60955_().m_60918_(SoundType.f_56736_)));

    static {
        register("bedrock", new Block(props()));
        register("end_stone", new Block(props()));
        register("bricks", new Block(props()));
        register("glass", new Block(props().m_60955_().m_60918_(SoundType.of("glass"))));
        register("torch", new Block(props().m_60910_().m_60918_(SoundType.f_56736_).m_60953_(s -> 14)));
        register("soul_campfire", new CampfireBlock(false, 2, props().m_60978_(2.0F).m_60955_().m_60918_(SoundType.f_56736_).m_60953_(lit(10))));
        register("oak_door", new DoorBlock(props().m_60955_().m_60918_(SoundType.f_56736_)));
        // The stand-in's data pack: the block tags the mod and the tools read.
        tag(register("poppy", new Block(props().m_60910_().m_60918_(SoundType.f_56740_))), BlockTags.f_13041_);
        // Each block here gets one tag, while the game's tag data puts stone, oak_log, oak_leaves
        // and poppy in several each.
        tag(register("oak_leaves", new Block(props().m_60955_().m_60918_(SoundType.f_56740_))), BlockTags.f_13035_);
        tag(f_49999_, BlockTags.f_13106_);
        tag(f_50069_, BlockTags.f_144282_);
    }

    private static BlockBehaviour.Properties props() { return BlockBehaviour.Properties.m_284310_(); }

    private static ToIntFunction<BlockState> lit(int light) { return s -> s.m_61143_(CampfireBlock.f_51227_) ? light : 0; }

    private static Block register(String id, Block block) { return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block); }

    @SuppressWarnings("unchecked")
    private static void tag(Block block, TagKey<Block> tag) {
        ((Holder.Reference<Block>) BuiltInRegistries.f_256975_.m_263177_(block)).m_205769_(List.of(tag));
    }
}
