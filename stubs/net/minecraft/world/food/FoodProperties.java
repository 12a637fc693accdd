// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.food;

/** What eating an item gives; nothing reads its hunger points or saturation, so the stand-in keeps neither. */
public class FoodProperties {
    FoodProperties(int nutrition, float saturationModifier) { }

    public static class Builder {
        private int nutrition;
        private float saturation;

        /** nutrition */
        public Builder m_38760_(int n) { nutrition = n; return this; }
        /** saturationMod */
        public Builder m_38758_(float s) { saturation = s; return this; }
        /** build */
        public FoodProperties m_38767_() { return new FoodProperties(nutrition, saturation); }
    }
}
