// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.entity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/** A container that may still hold an unrolled loot table; the first look at its slots rolls it. */
public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    /** lootTable (read by the mod's LootTableAccessor) */
    @Nullable protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** getItems */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** unpackLootTable: rolls the table into random empty slots, once */
    public void m_59640_(@Nullable Player player) {
        if (f_59605_ == null) return;
        ResourceLocation table = f_59605_;
        f_59605_ = null;
        RandomSource random = RandomSource.m_216335_(f_59606_ == 0 ? table.hashCode() : f_59606_);
        List<ItemStack> loot = LootTable.roll(table, random);
        NonNullList<ItemStack> items = m_7086_();
        for (ItemStack stack : loot) {
            for (int tries = 0; tries < items.size(); tries++) {
                int slot = random.m_188503_(items.size());
                if (items.get(slot).m_41619_()) { items.set(slot, stack); break; }
            }
        }
        m_6596_();
    }

    @Override public boolean m_7983_() {
        m_59640_(null);
        return m_7086_().stream().allMatch(ItemStack::m_41619_);
    }

    @Override public ItemStack m_8020_(int slot) {
        m_59640_(null);
        return m_7086_().get(slot);
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        m_59640_(null);
        m_7086_().set(slot, stack);
        m_6596_();
    }

    /** load: a loot table (LootTable, LootTableSeed) or the items */
    @Override public void m_142466_(CompoundTag tag) {
        m_7086_().clear();
        if (tag.m_128425_("LootTable", 8)) {
            f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            f_59606_ = tag.m_128454_("LootTableSeed");
        }
    }
}
