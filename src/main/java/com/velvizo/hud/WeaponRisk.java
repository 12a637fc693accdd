package com.velvizo.hud;

import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Equipment;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * "At risk" warning for an equipped weapon about to break — red text centered on screen that
 * fades in, holds and fades out. Tracks durability fractions per hand client-side and warns on
 * the crossing into the final 10%. Items without durability never warn.
 */
public final class WeaponRisk {

    private WeaponRisk() {
    }

    private static final float THRESHOLD = 0.10f;
    private static final long FADE_IN_MS = 250, HOLD_MS = 2200, FADE_OUT_MS = 600;
    private static final int RISK_RGB = 0xD22626;

    /**
     * Index 0 is the left hand and 1 the right, matching the hand argument of check.
     */
    private static final Item[] lastItem = new Item[2];    // per hand: 0 = left, 1 = right
    private static final float[] lastFrac = new float[2];
    private static String message;
    private static long shownAtMs;

    /** Call each client tick. */
    public static void tick(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        if (p == null) {
            return;
        }
        List<ItemStack> stacks = Equipment.get(p);
        ActiveSelection a = Equipment.getActive(p);
        // Left hand reads from the stacks starting at 3 and right from 0, each offset by the
        // active selection through clampIndex.
        check(stacks.get(Equipment.LEFT_HAND + Equipment.clampIndex(a.leftHand(), 3)), 0); // left per active set
        check(stacks.get(Equipment.RIGHT_HAND + Equipment.clampIndex(a.rightHand(), 3)), 1); // right per active set
    }

    private static void check(ItemStack stack, int hand) {
        // Clearing the baseline makes the next weapon in this hand start fresh, with no warning.
        if (stack.m_41619_() || !stack.m_41763_()) {
            lastItem[hand] = null;
            return;
        }
        // Remaining fraction; damage 45 of 50 gives 0.10, which already counts as at risk.
        float frac = 1f - (float) stack.m_41773_() / stack.m_41776_();
        // Compares Items, not stacks, so swapping in another of the same Item keeps the old
        // baseline.
        if (stack.m_41720_() != lastItem[hand]) { // baseline: a fresh or newly swapped-in weapon
            lastItem[hand] = stack.m_41720_();
            lastFrac[hand] = frac;
            return;
        }
        // Warns only on the crossing. A weapon first seen already under 10% sets its baseline and
        // stays silent.
        if (frac <= THRESHOLD && lastFrac[hand] > THRESHOLD) {
            // One message is shared by both hands; a newer warning replaces it and restarts the
            // timer.
            message = stack.m_41786_().getString() + " at risk";
            shownAtMs = System.currentTimeMillis();
        }
        lastFrac[hand] = frac;
    }

    public static void render(GuiGraphicsExtractor g) {
        if (message == null) {
            return;
        }
        long age = System.currentTimeMillis() - shownAtMs;
        if (age > FADE_IN_MS + HOLD_MS + FADE_OUT_MS) {
            message = null;
            return;
        }
        // 250 ms fade-in, 2200 ms hold, 600 ms fade-out, 3050 ms in total.
        float f = age < FADE_IN_MS ? age / (float) FADE_IN_MS
                : age > FADE_IN_MS + HOLD_MS ? 1f - (age - FADE_IN_MS - HOLD_MS) / (float) FADE_OUT_MS : 1f;
        int alpha = Math.round(f * 255);
        if (alpha < 8) {
            return;
        }
        Font font = Minecraft.m_91087_().f_91062_;
        int y = Math.round(g.guiHeight() * 0.4f);
        g.centeredText(font, message, g.guiWidth() / 2, y, (alpha << 24) | RISK_RGB);
    }
}
