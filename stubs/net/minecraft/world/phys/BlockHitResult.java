// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on a block face. */
public class BlockHitResult extends HitResult {
    private final BlockPos f_82411_;
    private final Direction f_82410_;
    private final boolean f_82412_;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        f_82410_ = direction; f_82411_ = pos; f_82412_ = inside;
    }

    /** miss */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(location, direction, pos, false) {
            @Override public Type m_6662_() { return Type.MISS; }
        };
    }

    /** getBlockPos */
    public BlockPos m_82425_() { return f_82411_; }
    /** getDirection */
    public Direction m_82434_() { return f_82410_; }
    /** isInside */
    public boolean m_82436_() { return f_82412_; }

    @Override public Type m_6662_() { return Type.BLOCK; }
}
