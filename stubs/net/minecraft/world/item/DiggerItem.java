// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Axes, pickaxes, shovels and hoes: fast on the blocks of their tag, worn by each block they break. */
public class DiggerItem extends TieredItem {
    private final TagKey<Block> f_40979_;
    protected final float f_40980_;
    private final float f_40981_;

    public DiggerItem(float attackDamageModifier, float attackSpeedModifier, Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        f_40979_ = blocks;
        f_40980_ = tier.m_6624_();
        f_40981_ = attackDamageModifier + tier.m_6631_();
    }

    /** getDestroySpeed: the tier's speed on the blocks it is for */
    @Override
    public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(f_40979_) ? f_40980_ : 1.0F; }

    /** isCorrectToolForDrops */
    @Override
    public boolean m_8096_(BlockState state) { return state.m_204336_(f_40979_); }

    /** mineBlock: breaking a block that is not instant wears the tool by one */
    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F)
            stack.m_41622_(1, miner, e -> e.m_21190_(InteractionHand.MAIN_HAND));
        return true;
    }

    /** getAttackDamage: the damage added to the wielder's base */
    public float m_41008_() { return f_40981_; }
}
