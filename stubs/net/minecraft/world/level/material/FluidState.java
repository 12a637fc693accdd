// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.material;

/** The fluid in a block: none, or water. */
public final class FluidState {
    /** Stand-in values: the empty fluid and still water. */
    public static final FluidState EMPTY = new FluidState(false), WATER = new FluidState(true);
    private final boolean water;

    private FluidState(boolean water) { this.water = water; }

    /** isEmpty */
    public boolean m_76178_() { return !water; }
}
