// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest: 27 slots and a lid that is open while someone looks inside. */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> f_59588_ = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private int openCount;

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.f_58918_, pos, state); }

    @Override public int m_6643_() { return 27; }

    @Override protected NonNullList<ItemStack> m_7086_() { return f_59588_; }

    /** triggerEvent: event 1 carries how many are looking in (the lid is open while above 0) */
    @Override public boolean m_7531_(int id, int param) {
        if (id != 1) return super.m_7531_(id, param);
        openCount = param;
        return true;
    }
}
