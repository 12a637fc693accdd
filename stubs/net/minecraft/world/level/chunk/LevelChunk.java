// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * A loaded 16 x 16 column of a flat world: the level's generated blocks, plus the blocks set since
 * (kept per column, by height) and the block entities.
 */
public class LevelChunk extends ChunkAccess {
    private final Level f_62776_;
    @SuppressWarnings("unchecked")
    private final NavigableMap<Integer, BlockState>[] columns = new NavigableMap[256];
    private final Map<BlockPos, BlockEntity> f_187610_ = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        f_62776_ = level;
    }

    /** getBlockEntities */
    public Map<BlockPos, BlockEntity> m_62954_() { return Collections.unmodifiableMap(f_187610_); }

    @Override public BlockState m_8055_(BlockPos pos) {
        NavigableMap<Integer, BlockState> column = columns[index(pos)];
        BlockState set = column == null ? null : column.get(pos.m_123342_());
        return set != null ? set : f_62776_.generatedState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return f_187610_.get(pos); }

    /** setBlockState: the previous state */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) {
        BlockState old = m_8055_(pos);
        int i = index(pos);
        if (columns[i] == null) columns[i] = new TreeMap<>();
        if (state == f_62776_.generatedState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())) columns[i].remove(pos.m_123342_());
        else columns[i].put(pos.m_123342_(), state);
        return old;
    }

    /** Stand-in: the highest y set in this column since generation, or Integer.MIN_VALUE. */
    public int highestSetY(int x, int z) {
        NavigableMap<Integer, BlockState> column = columns[(x & 15) << 4 | (z & 15)];
        return column == null || column.isEmpty() ? Integer.MIN_VALUE : column.lastKey();
    }

    /** Stand-in: visits every block set in this chunk since generation. */
    public void forEachSetBlock(BiConsumer<BlockPos, BlockState> action) {
        for (int i = 0; i < 256; i++) {
            if (columns[i] == null) continue;
            int x = (f_187604_.f_45578_ << 4) + (i >> 4), z = (f_187604_.f_45579_ << 4) + (i & 15);
            for (Map.Entry<Integer, BlockState> e : columns[i].entrySet()) action.accept(new BlockPos(x, e.getKey(), z), e.getValue());
        }
    }

    /** setBlockEntity */
    public void m_142169_(BlockEntity be) {
        be.m_142339_(f_62776_);
        BlockEntity old = f_187610_.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
    }

    /** removeBlockEntity */
    public void m_8114_(BlockPos pos) {
        BlockEntity old = f_187610_.remove(pos);
        if (old != null) old.m_7651_();
    }

    private static int index(BlockPos pos) { return (pos.m_123341_() & 15) << 4 | (pos.m_123343_() & 15); }
}
