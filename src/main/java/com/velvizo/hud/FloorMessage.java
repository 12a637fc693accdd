package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.entity.MessageStone;
import com.velvizo.loot.LootPickup;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Palette;
import com.velvizo.world.FloorMessages;
import com.velvizo.world.RateMessagePayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.phys.AABB;

/**
 * Floor messages on the client: tracks the nearest message stone, shows its text and ratings when
 * R reads it, rates a player-written one with G / B, and lets C switch R between the message and
 * another interactable target in range.
 */
public final class FloorMessage {

    private FloorMessage() {}

    /** Reach for "read message". */
    private static final double REACH = 2.0;

    /** Nearest stone in reach; -1 means none. */
    private static int nearbyId = -1;
    /** Stone whose text is shown; -1 means no panel. */
    private static int shownId = -1;
    /** C toggled R over to the other target in range. */
    private static boolean focusOther = false;

    /** Once-a-tick scan; runs after the loot, bonfire and portal scans of the same tick. */
    public static void tick(Minecraft mc) {
        nearbyId = -1;
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            AABB box = mc.f_91074_.m_20191_().m_82400_(REACH);
            List<MessageStone> stones = mc.f_91073_.m_45976_(MessageStone.class, box);
            double bestDist = Double.MAX_VALUE;
            for (MessageStone stone : stones) {
                double dist = stone.m_20280_(mc.f_91074_);
                if (dist < bestDist) {
                    bestDist = dist;
                    nearbyId = stone.m_19879_();
                }
            }
        }
        // The panel belongs to the stone it was opened on and closes once that one is out of reach.
        if (shownId != nearbyId) shownId = -1;
        if (nearbyId < 0 || !otherTarget()) focusOther = false;
    }

    /** Another R target (loot, bloodstain, bonfire, portal) is in range. */
    private static boolean otherTarget() {
        return LootPickup.hasNearby() || LootPickup.hasNearbyStain()
                || BonfireRest.hasNearby() || PortalPrompt.hasNearby();
    }

    public static boolean hasNearby() { return nearbyId >= 0; }

    /** True while C has handed R to the other target. */
    public static boolean focusOther() { return focusOther; }

    /** C: switch R between the message and the other target; false (key not taken) without both. */
    public static boolean trySwitchFocus(Minecraft mc) {
        if (mc.f_91080_ != null || nearbyId < 0 || !otherTarget()) return false;
        focusOther = !focusOther;
        UiSound.play(VelviZoSounds.SELECT);
        return true;
    }

    /** R: open or close the nearby message; false when there is none or R is focused elsewhere. */
    public static boolean onReadKey(Minecraft mc) {
        if (nearbyId < 0 || focusOther) return false;
        if (shownId == nearbyId) {
            shownId = -1;
            UiSound.play(VelviZoSounds.CANCEL);
        } else {
            shownId = nearbyId;
            UiSound.play(VelviZoSounds.MENU_INFO);
        }
        return true;
    }

    /** G / B: rate the nearby player-written message; the server re-checks the stone and range. */
    public static void onRateKey(Minecraft mc, boolean good) {
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91080_ != null || nearbyId < 0) return;
        if (!(mc.f_91073_.m_6815_(nearbyId) instanceof MessageStone stone)
                || !stone.messageId().startsWith("c:")) return;
        ClientPlayNetworking.send(new RateMessagePayload(nearbyId, good));
        UiSound.play(VelviZoSounds.OK);
    }

    /** The open message: its lines, the good / poor tally and, on a player stone, the rating keys. */
    public static void render(GuiGraphicsExtractor g) {
        // Registered after the transition, so it must not paint over it.
        if (Transition.covering() || shownId < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !(mc.f_91073_.m_6815_(shownId) instanceof MessageStone stone)) return;
        Font font = mc.f_91062_;
        String[] lines = FloorMessages.resolve(stone.messageId()).split("\n");
        String tally = "Good " + stone.good() + "   Poor " + stone.poor();
        String keys = stone.messageId().startsWith("c:") ? "G  Good     B  Poor     R  Close" : "R  Close";
        int w = Math.max(font.m_92895_(tally), font.m_92895_(keys));
        for (String line : lines) w = Math.max(w, font.m_92895_(line));
        w += 24;
        int h = lines.length * 12 + 36;
        int x = (g.guiWidth() - w) / 2;
        int y = g.guiHeight() / 2 + 24;
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, Palette.p().soulsBg);
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().edge);
        int cx = g.guiWidth() / 2, ty = y + 8;
        for (String line : lines) {
            g.centeredText(font, line, cx, ty, Palette.p().title);
            ty += 12;
        }
        g.fill(x + 8, ty + 1, x + w - 8, ty + 2, Palette.p().rule);
        g.centeredText(font, tally, cx, ty + 5, Palette.p().text);
        g.centeredText(font, keys, cx, ty + 16, Palette.p().textDim);
    }
}
