// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A kind of block entity: how to make one, and for which blocks. */
public class BlockEntityType<T extends BlockEntity> {
    /** CHEST */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.f_50087_));
    /** CAMPFIRE */
    public static final BlockEntityType<CampfireBlockEntity> f_58911_ = new BlockEntityType<>(CampfireBlockEntity::new, Set.of(Blocks.f_50683_));

    private final BlockEntitySupplier<? extends T> f_58915_;
    private final Set<Block> f_58916_;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        f_58915_ = factory; f_58916_ = validBlocks;
    }

    /** create */
    public T m_155264_(BlockPos pos, BlockState state) { return f_58915_.m_155267_(pos, state); }

    /** isValid */
    public boolean m_155262_(BlockState state) { return f_58916_.contains(state.m_60734_()); }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }
}
