// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(false), EMPTY = new VoxelShape(true);

    private Shapes() {}

    /** block */
    public static VoxelShape m_83144_() { return BLOCK; }
    /** empty */
    public static VoxelShape m_83040_() { return EMPTY; }
}
