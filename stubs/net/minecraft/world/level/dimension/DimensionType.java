// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.dimension;

/** A dimension's rules: build range, coordinate scale, sky and ceiling. */
public record DimensionType(double coordinateScale, boolean hasSkyLight, boolean hasCeiling, boolean ultraWarm, int minY, int height) {
    /** getTeleportationScale: how coordinates map from one dimension to the other */
    public static double m_63908_(DimensionType from, DimensionType to) { return from.coordinateScale() / to.coordinateScale(); }
}
