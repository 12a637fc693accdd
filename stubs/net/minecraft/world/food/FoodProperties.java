// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.food;

/** What eating an item gives: hunger points and a saturation modifier. */
public class FoodProperties {
    private final int f_38723_;
    private final float f_38724_;

    FoodProperties(int nutrition, float saturationModifier) { f_38723_ = nutrition; f_38724_ = saturationModifier; }

    /** getNutrition */
    public int m_38744_() { return f_38723_; }
    /** getSaturationModifier */
    public float m_38745_() { return f_38724_; }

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
