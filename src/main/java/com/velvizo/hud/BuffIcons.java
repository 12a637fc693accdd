package com.velvizo.hud;

import com.velvizo.combat.FoodBuffs;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.theme.Palette;

import net.minecraft.world.entity.player.Player;

/**
 * Active food-buff icons as pixel art: a steel shield + green arrow for defense, a red heart + arrow for regen,
 * three arrows for stamina, and a sword + arrow for damage. Only ACTIVE buffs show; see {@link FoodBuffs}.
 */
public final class BuffIcons {
    private BuffIcons() {}

    private static final int GAP = 4; // px between consecutive icons

    public static void render(GuiGraphicsExtractor graphics, Player player, int x, int y) {
        // Icons go left to right in a fixed order: defense, regen, stamina, damage. Inactive buffs
        // take no space.
        int cx = x;
        if (FoodBuffs.defenseActive(player)) {
            // The shield and heart start one row lower so their bottoms line up with the 7-tall
            // arrow.
            shield(graphics, cx, y + 1);
            arrow(graphics, cx + 8, y);
            // Advance 17: 7 for the icon, 1 space, 5 for the arrow, then the 4 of GAP.
            cx += 17;
        }
        if (FoodBuffs.regenActive(player)) {
            heart(graphics, cx, y + 1);
            arrow(graphics, cx + 8, y);
            cx += 17;
        }
        if (FoodBuffs.staminaActive(player)) {
            arrow(graphics, cx, y);
            arrow(graphics, cx + 5, y);
            arrow(graphics, cx + 10, y);
            // Three 5-wide arrows at steps of 5 span 15, plus the 4 of GAP gives 19.
            cx += 19;
        }
        if (FoodBuffs.damageActive(player)) {
            sword(graphics, cx, y);
            arrow(graphics, cx + 8, y);
            cx += 17;
        }
    }

    /** The shared green up-arrow glyph. */
    private static void arrow(GuiGraphicsExtractor graphics, int x, int y) {
        // The glyph is 5 wide and 7 tall, from y to y + 7.
        graphics.fill(x + 2, y, x + 3, y + 1, Palette.p().buffGreen);       // tip
        graphics.fill(x + 1, y + 1, x + 4, y + 2, Palette.p().buffGreen);   // head wider band
        graphics.fill(x, y + 2, x + 5, y + 3, Palette.p().buffGreen);       // head shoulders
        graphics.fill(x + 1, y + 3, x + 4, y + 7, Palette.p().buffGreen);   // shaft
    }

    /** Steel kite shield, pixel art. */
    private static void shield(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x, y, x + 7, y + 3, Palette.p().buffSteel);           // rim
        graphics.fill(x + 1, y + 3, x + 6, y + 5, Palette.p().buffSteel);
        graphics.fill(x + 2, y + 5, x + 5, y + 6, Palette.p().buffSteel);
        // Drawn after the rim so the dark line sits on top.
        graphics.fill(x + 3, y + 1, x + 4, y + 5, Palette.p().buffSteelDk); // center boss line
    }

    /** Red heart, pixel art. */
    private static void heart(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x + 1, y, x + 3, y + 1, Palette.p().buffRed);         // top-left lobe
        graphics.fill(x + 4, y, x + 6, y + 1, Palette.p().buffRed);         // top-right lobe
        graphics.fill(x, y + 1, x + 7, y + 3, Palette.p().buffRed);
        graphics.fill(x + 1, y + 3, x + 6, y + 4, Palette.p().buffRed);
        graphics.fill(x + 2, y + 4, x + 5, y + 5, Palette.p().buffRed);
        graphics.fill(x + 3, y + 5, x + 4, y + 6, Palette.p().buffRed);
    }

    /** Steel sword pointing up + grip, pixel art. */
    private static void sword(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x + 2, y, x + 4, y + 4, Palette.p().buffSteel);      // blade
        // Drawn over the blade's top-left pixel.
        graphics.fill(x + 2, y, x + 3, y + 1, Palette.p().buffSteelDk);    // tip shadow
        graphics.fill(x, y + 4, x + 6, y + 5, Palette.p().buffSteelDk);    // crossguard
        graphics.fill(x + 2, y + 5, x + 4, y + 7, Palette.p().buffGrip);   // hilt
    }
}
