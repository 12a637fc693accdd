// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft;

import net.minecraft.core.BlockPos;

public class BlockUtil {
    /** A rectangle of blocks (a portal's inside): its lowest corner and its two sizes. */
    public static class FoundRectangle {
        public final BlockPos f_124348_;
        public final int f_124349_;

        public FoundRectangle(BlockPos minCorner, int axis1Size, int axis2Size) {
            f_124348_ = minCorner; f_124349_ = axis1Size;
        }
    }
}
