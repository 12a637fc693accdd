/*
 * Lists the player's melee weapons with what the next reinforcement costs, and sends a reinforce
 * request for the clicked row. m_7856_ fixes the panel position. extractRenderState calls rebuild
 * every frame, so the entries, the scroll bound and the cost colours follow the latest synced
 * equipment and bag. rowAt turns mouse coordinates into an entry index, and both clicks and the
 * hover highlight use it.
 */
package com.velvizo.hud;

import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.craft.Reinforce;
import com.velvizo.craft.ReinforcePayload;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.Stats;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The smithing-table window: every melee weapon in the hand slots and the bag, with its
 * reinforcement level and the souls and shards the next level costs. Clicking an affordable row
 * asks the server to reinforce it ({@link Reinforce#apply} re-checks everything); the list follows
 * the synced bag and equipment, so the new level shows once the server has answered.
 */
public final class ReinforceScreen extends SoulsScreen {

    /**
     * Panel width, row height in pixels, rows shown at once, and the space above the first row
     * that holds the title and the held souls and shards.
     */
    private static final int W = 300, ROW = 22, VIS_ROWS = 8, HEADER = 40;

    /** A weapon and where it lives: bag index, or equipment hand slot 0-5. */
    private record Entry(boolean inBag, int index, ItemStack stack) {}

    /**
     * Cleared and refilled on every rebuild, so an index into it only holds until the next frame.
     */
    private final List<Entry> entries = new ArrayList<>();
    /**
     * left, top and bottom bound the panel in screen pixels; scroll is the index of the entry
     * drawn in the first row.
     */
    private int left, top, bottom, scroll;
    /**
     * lastHovered keeps the previous frame's row, so the select sound plays once per change
     * instead of every frame.
     */
    private int hovered = -1, lastHovered = -1;

    public ReinforceScreen() {
        super(Component.m_237113_("Reinforce"));
    }

    @Override
    protected void m_7856_() {
        // The panel height h is 40 + 8*22 + 8 = 224. With f_96544_ of 300, top is (300 - 224 - 20)
        // / 2 = 28, and on short screens top never goes above 8.
        left = (f_96543_ - W) / 2;
        int h = HEADER + VIS_ROWS * ROW + 8;
        top = Math.max(8, (f_96544_ - h - 20) / 2);
        bottom = top + h;
        rebuild();
    }

    /** Hand slots first, then the bag, melee weapons only. */
    private void rebuild() {
        entries.clear();
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        List<ItemStack> equip = Equipment.get(p);
        // Indices below Equipment.ARMOR are the hand slots; the size check guards against a
        // shorter list.
        for (int i = 0; i < Equipment.ARMOR && i < equip.size(); i++) {
            if (WeaponStats.isMeleeWeapon(equip.get(i))) entries.add(new Entry(false, i, equip.get(i)));
        }
        List<ItemStack> bag = Bag.get(p);
        for (int i = 0; i < bag.size(); i++) {
            if (WeaponStats.isMeleeWeapon(bag.get(i))) entries.add(new Entry(true, i, bag.get(i)));
        }
        // Keeps scroll valid after the list shrinks. With 11 entries the largest scroll is 3; with
        // 8 or fewer, the negative bound is lifted to 0.
        scroll = Math.max(0, Math.min(scroll, entries.size() - VIS_ROWS));
    }

    private int listTop() { return top + HEADER; }

    private int rowAt(double mx, double my) {
        // Example: my = listTop() + 50 gives row 2 (50 / 22 truncated), so the entry at scroll +
        // 2. Row 8 or later, or a row past the last entry, gives -1.
        if (mx < left || mx >= left + W || my < listTop()) return -1;
        int row = (int) ((my - listTop()) / ROW);
        int i = scroll + row;
        return row < VIS_ROWS && i < entries.size() ? i : -1;
    }

    /** True when the next level is within reach: below the cap and both costs held. */
    private static boolean affordable(LocalPlayer p, int level) {
        // Costs are looked up at the current level because they price the step from level to level
        // + 1.
        return level < Reinforce.MAX_LEVEL && Stats.getOrDefault(p).souls() >= Reinforce.soulsCost(level)
                && Reinforce.shardsHeld(p) >= Reinforce.shardCost(level);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the left button picks a row; other buttons and misses go to the superclass.
        int i = event.button() == 0 ? rowAt(event.x(), event.y()) : -1;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (i < 0 || p == null) return super.mouseClicked(event, doubleClick);
        Entry e = entries.get(i);
        // A hit row always consumes the click; an unaffordable row only plays the cancel sound and
        // sends nothing.
        if (affordable(p, Reinforce.level(e.stack()))) {
            ClientPlayNetworking.send(new ReinforcePayload(e.inBag(), e.index()));
            UiSound.play(VelviZoSounds.OK);
        } else {
            UiSound.play(VelviZoSounds.CANCEL);
        }
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Moves one step per wheel event whatever its size. A positive scrollY moves toward entry
        // 0, and the result is clamped as in rebuild.
        scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY), entries.size() - VIS_ROWS));
        return true;
    }

    @Override
    public void m_7379_() {
        UiSound.play(VelviZoSounds.CANCEL);
        super.m_7379_();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        // Rebuilding here lets a reinforced weapon show its new level as soon as the synced stack
        // changes.
        rebuild();
        Font font = this.f_96547_;
        int right = left + W;
        g.fill(0, 0, f_96543_, f_96544_, Palette.p().scrim);
        if (MsTheme.isDs2()) {
            Ds2Chrome.panel(g, left, top, right, bottom);
            Ds2Chrome.titleBar(g, font, left, top, W, "Reinforce");
        } else {
            g.fill(left - 1, top - 1, right + 1, bottom + 1, Palette.p().outline);
            g.fill(left, top, right, bottom, Palette.p().edge);
            g.fill(left, top, right, top + 1, Palette.p().edgeHi);
            g.fill(left + 2, top + 2, right - 2, bottom - 2, Palette.p().panelFill);
            g.text(font, "Reinforce", left + 10, top + 5, Palette.p().title, true);
        }
        String held = "Souls " + Stats.getOrDefault(p).souls() + "    Shards " + Reinforce.shardsHeld(p);
        g.text(font, held, left + 10, top + 22, Palette.p().text, false);
        g.fill(left + 8, listTop() - 4, right - 8, listTop() - 3, Palette.p().rule);

        if (entries.isEmpty()) {
            g.centeredText(font, "No weapon to reinforce", left + W / 2, listTop() + 20, Palette.p().textDim);
        }
        // The sound plays only when the pointer moves onto a row, not when it leaves the list.
        int now = rowAt(mouseX, mouseY);
        if (now != lastHovered) {
            if (now >= 0) UiSound.play(VelviZoSounds.SELECT);
            lastHovered = now;
        }
        hovered = now;
        for (int row = 0; row < VIS_ROWS && scroll + row < entries.size(); row++) {
            int i = scroll + row;
            Entry e = entries.get(i);
            int y = listTop() + row * ROW;
            if (i == hovered) Ds2Chrome.rowHover(g, left + 2, y, right - 2, y + ROW);
            g.item(e.stack(), left + 10, y + 3);
            Icons.durabilityBar(g, font, e.stack(), left + 10, y + 3);
            int level = Reinforce.level(e.stack());
            String name = e.stack().m_41786_().getString() + (e.inBag() ? "" : "  (equipped)");
            g.text(font, name, left + 32, y + 2, i == hovered ? Palette.p().title : Palette.p().text, true);
            // Example at level 2: "+2 > +3:  " followed by level 2's souls and shard costs, with
            // "shard" singular only when that cost is 1. At MAX_LEVEL only the level and "(max)"
            // show.
            String cost = level >= Reinforce.MAX_LEVEL ? "+" + level + "  (max)"
                    : "+" + level + " > +" + (level + 1) + ":  " + Reinforce.soulsCost(level) + " souls, "
                    + Reinforce.shardCost(level) + (Reinforce.shardCost(level) == 1 ? " shard" : " shards");
            // Non-max rows are dim when affordable and use the failure colour otherwise, matching
            // what a click on them would do.
            int color = level >= Reinforce.MAX_LEVEL ? Palette.p().maxed
                    : affordable(p, level) ? Palette.p().textDim : Palette.p().reqFail;
            g.text(font, cost, left + 32, y + 12, color, false);
        }
        promptBar(g, font, new String[]{"LMB", "Reinforce"}, new String[]{"Esc", "Back"});
    }
}
