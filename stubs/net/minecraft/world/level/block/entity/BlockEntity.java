// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data and behaviour kept for one block (a chest's items). */
public abstract class BlockEntity {
    private final BlockEntityType<?> f_58855_;
    @Nullable protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState f_58856_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        f_58855_ = type; f_58858_ = pos.m_7949_(); f_58856_ = state;
    }

    /** getLevel */
    @Nullable public Level m_58904_() { return f_58857_; }
    /** setLevel */
    public void m_142339_(Level level) { f_58857_ = level; }
    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }
    /** setBlockState */
    public void m_155250_(BlockState state) { f_58856_ = state; }
    /** getType */
    public BlockEntityType<?> m_58903_() { return f_58855_; }
    /** setRemoved */
    public void m_7651_() { f_58859_ = true; }
    /** setChanged: the stand-in keeps every chunk in memory, so there is nothing to mark */
    public void m_6596_() {}

    /** triggerEvent: a block event sent to this block entity */
    public boolean m_7531_(int id, int param) { return false; }

    /** load */
    public void m_142466_(CompoundTag tag) {}
}
