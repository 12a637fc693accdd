// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item form of a block. */
public class BlockItem extends Item {
    private final Block f_40563_;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        f_40563_ = block;
    }

    /** getBlock */
    public Block m_40614_() { return f_40563_; }

    /** getDescriptionId: the block's */
    @Override public String m_5524_() { return f_40563_.m_7705_(); }
}
