package com.velvizo.hud;

import com.velvizo.combat.Defense;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.inv.EquipActionPayload;
import com.velvizo.inv.EquipLoad;
import com.velvizo.inv.Equipment;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * The equipment page. Left side: slot grid with Right Hand / Left Hand on the
 * first row, Armor and Rings on the second and Quick Items on the third, plus a
 * Craft button below. Right side: a status column (HP, stamina, equip load,
 * weapon damage, defense, poise, level and souls). A page-tab strip above the
 * panel switches to the inventory and status screens.
 *
 * Left-click on a slot opens the inventory to pick an item for it; right-click
 * unequips it.
 */
public final class SoulsEquipmentScreen extends SoulsScreen implements WalkableScreen {

    /** Page-tab strip, left to right. */
    private static final String[] PAGE_TABS = {"Inventory", "Equipment", "Status"};
    private static final int PAGE_TAB_W = 76;
    private static final int PAGE_TAB_H = 16;

    /** Breathing room between the screen edge and the panels. */
    private static final int OUTER_MARGIN = 16;
    /** Room between the page-tab strip and the panel. */
    private static final int STRIP_GAP = 6;

    /** Panel width cap. */
    private static final int MAX_W = 440;
    /** Panel height cap; smaller screens shrink the panel. */
    private static final int MAX_H = 248;
    /** Status column width. */
    private static final int STATUS_W = 158;
    /** Equipment slot edge bounds, px. */
    private static final int CELL_MIN = 16;
    private static final int CELL_MAX = 34;

    /**
     * Slot indexes: 0-2 right hand, 3-5 left hand, 6-9 armor, 10-14 quick items, 15-16 rings. The
     * same index is used into the Equipment list and sent in EquipActionPayload.
     */
    private final int[] slotX = new int[Equipment.SIZE];
    private final int[] slotY = new int[Equipment.SIZE];

    /** Panel rect, screen px. */
    private int left, top, right, bottom;
    /** Status column starts at statusX; the slot grid ends at equipRight. */
    private int statusX, equipRight;
    /** Top-left of the page-tab strip. */
    private int pageStripX, pageStripY;
    private int cellSz, cellGap;
    private int craftBtnX, craftBtnY, craftBtnW, craftBtnH;
    /**
     * -1 while the cursor is over no slot. It is recomputed every frame.
     */
    private int hovered = -1;

    public SoulsEquipmentScreen() {
        super(Component.m_237113_("Equipment"));
    }

    @Override
    protected void m_7856_() {
        // The panel takes the span less both margins, capped at MAX_W. There is no lower bound.
        int panelW = Math.min(f_96543_ - 2 * OUTER_MARGIN, MAX_W);
        int panelH = Math.min(MAX_H, f_96544_ - 2 * OUTER_MARGIN - PAGE_TAB_H - STRIP_GAP);
        // The tab strip, the gap and the panel are centred together as one block.
        int top0 = (f_96544_ - (PAGE_TAB_H + STRIP_GAP + panelH)) / 2;

        left = (f_96543_ - panelW) / 2;
        right = left + panelW;
        pageStripY = top0;
        top = top0 + PAGE_TAB_H + STRIP_GAP;
        bottom = top + panelH;
        statusX = right - STATUS_W;
        // tabs are right-aligned, 2px apart
        pageStripX = right - (PAGE_TABS.length * (PAGE_TAB_W + 2) - 2);

        // slot size follows the available width and height, clamped to
        // [CELL_MIN, CELL_MAX]; leftover height widens the row gaps up to MAXMID
        int GAP = 4;
        int MID = 8;
        int MAXMID = 14;
        int lpL = left + OUTER_MARGIN;
        int lpR = statusX - OUTER_MARGIN;
        equipRight = lpR;
        int lw = lpR - lpL;
        // Labels sit labelH (11) above their cells, and render draws them at y - 11, so the two
        // values must agree.
        int contentTop = top + 34;    // below the header and its rule
        int labelH = 11;      // label glyph row + label-to-slot gap
        int btnH = 34;        // craft button + its bottom inset
        int avail = bottom - btnH - contentTop;

        // Three rows each need a label and a cell, plus two MID gaps. For avail 150: (150 - 33 -
        // 16) / 3 = 33.
        int cellByH = (avail - 3 * labelH - 2 * MID) / 3;
        // Five across, the widest row (Quick Items).
        int cellByW = (lw - (5 - 1) * GAP) / 5;
        // When space runs short, CELL_MIN wins over the fitted size.
        cellSz = Math.max(CELL_MIN, Math.min(CELL_MAX, Math.min(cellByH, cellByW)));
        cellGap = cellSz + GAP;
        int rowH = 3 * labelH + 3 * cellSz;
        // Half the spare height goes to each row gap, capped at MAXMID. With avail 170 and cellSz
        // 34: rowH 135, slack 19, 8 + 9 = 17, capped to 14.
        int slack = Math.max(0, avail - (rowH + 2 * MID));
        int rowPitch = labelH + cellSz + Math.min(MAXMID, MID + slack / 2);
        int row1 = contentTop + labelH;
        int trioW = 3 * cellSz + 2 * GAP;
        // Centres the five-slot row. Its width is 5 * cellGap - GAP, since there is no gap after
        // the last cell.
        int wideX = lpL + (lw - (5 * cellGap - GAP)) / 2;

        // The groups fill disjoint index ranges, and groupName's thresholds depend on them. Rings
        // take 15-16 because quick items hold 10-14.
        layoutGroup(Equipment.RIGHT_HAND, 3, lpL, row1);                                               // Right Hand
        layoutGroup(Equipment.LEFT_HAND, 3, lpR - trioW, row1);                                        // Left Hand
        layoutGroup(Equipment.ARMOR, 4, lpL, row1 + rowPitch);                                         // Armor
        // Right-aligned: two cells plus one gap.
        layoutGroup(Equipment.RING, Equipment.RING_COUNT, lpR - (2 * cellGap - GAP), row1 + rowPitch); // Rings
        layoutGroup(Equipment.QUICK, 5, wideX, row1 + 2 * rowPitch);                                   // Quick Items

        // craft entry: centered button below the slot grid
        craftBtnW = 90;
        craftBtnH = 20;
        craftBtnX = left + OUTER_MARGIN + (lw - craftBtnW) / 2;
        // The button sits 8 px into the bottom btnH band. The divider in render is drawn 7 px
        // above it.
        craftBtnY = bottom - btnH + 8;
    }

    private void layoutGroup(int firstSlot, int count, int x, int y) {
        for (int k = 0; k < count; k++) {
            slotX[firstSlot + k] = x + k * cellGap;
            slotY[firstSlot + k] = y;
        }
    }

    /**
     * Right and bottom edges are exclusive. Returns -1 outside every cell.
     */
    private int slotAt(double mx, double my) {
        for (int i = 0; i < Equipment.SIZE; i++) {
            if (mx >= slotX[i] && mx < slotX[i] + cellSz
                    && my >= slotY[i] && my < slotY[i] + cellSz) {
                return i;
            }
        }
        return -1;
    }

    private static String groupName(int slot) {
        // These thresholds must stay in step with the index ranges laid out in m_7856_.
        return slot >= Equipment.RING ? "Ring" : slot >= Equipment.QUICK ? "Quick Item" : slot >= Equipment.ARMOR ? "Armor" : slot >= Equipment.LEFT_HAND ? "Left Hand" : "Right Hand";
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        // Tabs are tested before the craft button and the slots. Tab 1 is this page, so it only
        // plays the sound and takes the click.
        for (int i = 0; i < PAGE_TABS.length; i++) {
            int tx = pageStripX + i * (PAGE_TAB_W + 2);
            if (mx >= tx && mx < tx + PAGE_TAB_W
                    && my >= pageStripY && my < pageStripY + PAGE_TAB_H) {
                UiSound.play(VelviZoSounds.OK);
                if (i == 0) {
                    Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen());
                } else if (i == 2) {
                    Minecraft.m_91087_().m_91152_(new StatusScreen());
                }
                return true;
            }
        }
        if (mx >= craftBtnX && mx < craftBtnX + craftBtnW
                && my >= craftBtnY && my < craftBtnY + craftBtnH) {
            UiSound.play(VelviZoSounds.OK);
            Minecraft.m_91087_().m_91152_(new SoulsCraftScreen());
            return true;
        }
        int slot = slotAt(mx, my);
        if (slot >= 0) {
            // Button 1 (right) sends the slot with -1, the unequip request. Other buttons open the
            // inventory aimed at this slot.
            if (event.button() == 1) {
                UiSound.play(VelviZoSounds.SELECT);
                ClientPlayNetworking.send(new EquipActionPayload(slot, -1));
            } else {
                // open the inventory to pick an item for this slot
                UiSound.play(VelviZoSounds.OK);
                Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen(slot));
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        Font font = this.f_96547_;
        var mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // eq is null without a player, and every eq.get below is behind that check. Indexing up to
        // 16 assumes the list holds all 17 slots.
        List<ItemStack> eq = p != null ? Equipment.get(p) : null;
        hovered = slotAt(mouseX, mouseY);

        g.fill(0, 0, f_96543_, f_96544_, Palette.p().scrim);

        if (MsTheme.isDs2()) {
            // DS2: one window panel; the title bar shows the focused slot
            Ds2Chrome.panel(g, left, top, right, bottom);
            String focus;
            // The title follows the slot under the cursor, or the page name when none is hovered.
            if (eq == null || hovered < 0) focus = "Equipment";
            else focus = eq.get(hovered).m_41619_()
                    ? groupName(hovered) + " — empty"
                    : eq.get(hovered).m_41786_().getString();
            Ds2Chrome.titleBar(g, font, left, top, right - left, focus);
            // vertical rule between the slot grid and the status column
            g.fill(statusX - 6, top + 15 + 4, statusX - 5, bottom - 6, Palette.p().rule);
        } else {
            panel(g, left, top, statusX - 10, bottom);
            panel(g, statusX, top, right, bottom);
            // header with a focus-swapping subtitle
            g.text(font, "Equipment", left + 12, top + 8, Palette.p().title, true);
            String sub;
            if (eq == null || hovered < 0) {
                sub = "Select a slot to equip";
            } else if (eq.get(hovered).m_41619_()) {
                sub = groupName(hovered) + ": empty";
            } else {
                sub = groupName(hovered) + ": " + eq.get(hovered).m_41786_().getString();
            }
            g.text(font, sub, left + 12, top + 20, hovered >= 0 ? Palette.p().text : Palette.p().textDim, false);
            g.fill(left + 8, top + 31, equipRight, top + 32, Palette.p().rule);
        }

        // group labels
        label(g, font, "Right Hand", slotX[Equipment.RIGHT_HAND], slotY[Equipment.RIGHT_HAND] - 11);
        label(g, font, "Left Hand", slotX[Equipment.LEFT_HAND], slotY[Equipment.LEFT_HAND] - 11);
        label(g, font, "Armor", slotX[Equipment.ARMOR], slotY[Equipment.ARMOR] - 11);
        label(g, font, "Rings", slotX[Equipment.RING], slotY[Equipment.RING] - 11);
        label(g, font, "Quick Items", slotX[Equipment.QUICK], slotY[Equipment.QUICK] - 11);

        // dividers between the groups sharing a row
        pairDivider(g, 2, 3);
        pairDivider(g, 9, 15);

        // slots: bevel, stand, then the item or an empty-slot glyph
        for (int i = 0; i < Equipment.SIZE; i++) {
            int x = slotX[i], y = slotY[i];
            drawSlot(g, x, y, cellSz, i == hovered);
            // The stand is drawn before the item so the item rests on top of it.
            drawStand(g, x, y, cellSz);
            if (eq != null && !eq.get(i).m_41619_()) {
                drawSlotItem(g, font, eq.get(i), x, y, cellSz);
                // DS2: durability bar under damageable items
                if (MsTheme.isDs2()) {
                    ds2Durability(g, x, y, cellSz, eq.get(i));
                }
            } else drawGlyph(g, i, x, y, cellSz);
        }

        // craft button with a thin divider above
        g.fill(left + 8, craftBtnY - 7, equipRight, craftBtnY - 6, Palette.p().rule);
        boolean craftHover = mouseX >= craftBtnX && mouseX < craftBtnX + craftBtnW
                && mouseY >= craftBtnY && mouseY < craftBtnY + craftBtnH;
        drawButton(g, craftBtnX, craftBtnY, craftBtnW, craftBtnH, craftHover);
        // Centres the label vertically in the button, then nudges it 1 px down.
        g.centeredText(font, "Craft", craftBtnX + craftBtnW / 2,
                craftBtnY + (craftBtnH - font.f_92710_) / 2 + 1,
                craftHover ? Palette.p().title : Palette.p().text);
        statusPanel(g, font, p);

        for (int i = 0; i < PAGE_TABS.length; i++) {
            pageTab(g, font, PAGE_TABS[i], pageStripX + i * (PAGE_TAB_W + 2), pageStripY,
                    i == 1, mouseX, mouseY);
        }
        promptBar(g, font, new String[]{"LMB", "Equip"}, new String[]{"RMB", "Unequip"},
                new String[]{"Esc", "Close"});
    }

    /** Right panel: the character status column — vitals, weapons, defense, profile. */
    private void statusPanel(GuiGraphicsExtractor g, Font font, LocalPlayer p) {
        int crx = statusX + 11;
        int textRight = right - 11;
        int cy;
        if (MsTheme.isDs2()) {
            // DS2: shaded section header below the title bar
            cy = top + 15 + 8;
            g.fill(crx - 3, cy - 3, textRight + 3, cy + 10, Palette.p().cellFill);
            g.fill(crx - 3, cy + 10, textRight + 3, cy + 11, Palette.p().rule);
            g.text(font, "Equipment Status", crx, cy, Palette.p().title, true);
            cy += 18;
        } else {
            // centered header with a rule below
            cy = top + 9;
            g.centeredText(font, "Status", (crx + textRight) / 2, cy, Palette.p().title);
            g.fill(crx, cy + 11, textRight, cy + 12, Palette.p().rule);
            cy += 18;
        }

        // The header still shows without a player. Only the values are skipped.
        if (p == null) return;
        PlayerStats st = Stats.getOrDefault(p);
        List<ItemStack> eq = Equipment.get(p);

        // health is shown scaled by 50
        cy = kv(g, font, crx, textRight, cy, "HP",
                Math.round(p.m_21223_() * PlayerStats.HP_DISPLAY_SCALE) + " / " + Math.round(p.m_21233_() * PlayerStats.HP_DISPLAY_SCALE),
                Palette.p().text);
        cy = kv(g, font, crx, textRight, cy, "Stamina",
                Integer.toString(Math.round(st.maxStamina())), Palette.p().text);
        EquipLoad.Tier tier = EquipLoad.tier(p);
        // OVER uses the failure color; FAT and FAST each get a fixed tint. Any other tier uses
        // plain text.
        int elColor = tier == EquipLoad.Tier.OVER ? Palette.p().reqFail
                : tier == EquipLoad.Tier.FAT ? 0xFFD9A441 : tier == EquipLoad.Tier.FAST ? 0xFF8FBF6F : Palette.p().text;
        cy = kv(g, font, crx, textRight, cy, "Equip Load",
                String.format("%.1f / %.0f", EquipLoad.current(p), EquipLoad.max(p)), elColor);

        cy = sectionRule(g, crx, textRight, cy);
        // first two slots of each hand
        for (int i = 0; i < 2; i++) cy = weaponRow(g, font, crx, textRight, cy, "R Weapon " + (i + 1), eq.get(Equipment.RIGHT_HAND + i), p);
        for (int i = 0; i < 2; i++) cy = weaponRow(g, font, crx, textRight, cy, "L Weapon " + (i + 1), eq.get(Equipment.LEFT_HAND + i), p);

        cy = sectionRule(g, crx, textRight, cy);
        cy = kv(g, font, crx, textRight, cy, "Physical Def", Integer.toString(Math.round(Defense.physicalDefense(p))), Palette.p().text);
        // poise is shown as the armor value
        cy = kv(g, font, crx, textRight, cy, "Poise", Integer.toString(p.m_21230_()), Palette.p().text);

        cy = sectionRule(g, crx, textRight, cy);
        cy = kv(g, font, crx, textRight, cy, "Level", Integer.toString(st.derivedLevel()), Palette.p().text);
        kv(g, font, crx, textRight, cy, "Souls", Long.toString(st.souls()), Palette.p().text);
    }

    private static int weaponRow(GuiGraphicsExtractor g, Font font, int crx, int textRight, int cy,
                                 String label, ItemStack stack, LocalPlayer p) {
        g.text(font, label, crx, cy, Palette.p().textDim, true);
        int color = Palette.p().text;
        String v;
        // A dash stands for an empty slot or an item with no weapon profile.
        if (stack.m_41619_() || WeaponStats.profile(stack) == null) {
            v = "-";
            color = Palette.p().textDim;
        } else {
            boolean meets = WeaponStats.meetsRequirements(stack, p);
            v = Integer.toString(WeaponStats.displayDamage(stack, p));
            // unmet stat requirements are flagged in the failure color
            color = meets ? Palette.p().text : Palette.p().reqFail;
        }
        g.text(font, v, textRight - font.m_92895_(v), cy, color, true);
        return cy + 12;
    }

    private static int sectionRule(GuiGraphicsExtractor g, int crx, int textRight, int cy) {
        // The rule sits 1 px below cy, and the next row starts 7 px down.
        g.fill(crx, cy + 1, textRight, cy + 2, Palette.p().rule); return cy + 7;
    }

    /**
     * DS2: a thin durability bar just below a damageable item's slot, filled by
     * the remaining durability fraction.
     */
    private static void ds2Durability(GuiGraphicsExtractor g, int x, int y, int size, ItemStack stack) {
        if (!stack.m_41763_()) return;
        // Fraction left: 25 damage out of 100 gives 0.75, so the bar fills 75% of the cell width.
        // The fill width is clamped to [0, 1] of the cell.
        float f = 1.0f - (float) stack.m_41773_() / stack.m_41776_();
        int sy = y + size + 1; // just below the slot
        g.fill(x, sy, x + size, sy + 2, Palette.p().barEmpty);
        g.fill(x, sy, x + Math.round(size * Math.max(0f, Math.min(1f, f))), sy + 2, Palette.p().barFillBot);
    }

    /** A faint vertical divider midway between two neighbouring slots. */
    private void pairDivider(GuiGraphicsExtractor g, int leftLastSlot, int rightFirstSlot) {
        // Midway between the left slot's right edge and the right slot's left edge: (100 + 30 +
        // 140) / 2 = 135.
        int dx = (slotX[leftLastSlot] + cellSz + slotX[rightFirstSlot]) / 2;
        int y = slotY[leftLastSlot];
        g.fill(dx, y + 2, dx + 1, y + cellSz - 2, Palette.p().ruleFaint);
    }

    /** Page tab: active/idle fill, lit top-left edge when active or hovered. */
    private void pageTab(GuiGraphicsExtractor g, Font font, String label, int x, int y,
                         boolean active, int mouseX, int mouseY) {
        boolean hov = mouseX >= x && mouseX < x + PAGE_TAB_W && mouseY >= y && mouseY < y + PAGE_TAB_H;
        g.fill(x - 1, y - 1, x + PAGE_TAB_W + 1, y + PAGE_TAB_H + 1, Palette.p().outline);
        g.fill(x, y, x + PAGE_TAB_W, y + PAGE_TAB_H, active ? Palette.p().tabActive : Palette.p().tabIdle);
        g.fill(x, y, x + PAGE_TAB_W, y + 1, (active || hov) ? Palette.p().edgeHi : Palette.p().rule);
        g.fill(x, y, x + 1, y + PAGE_TAB_H, (active || hov) ? Palette.p().edgeHi : Palette.p().rule);
        g.centeredText(font, label, x + PAGE_TAB_W / 2, y + 4,
                active ? Palette.p().title : (hov ? Palette.p().text : Palette.p().textDim));
    }

    private static void label(GuiGraphicsExtractor g, Font font, String text, int x, int y) {
        g.text(font, text, x, y, Palette.p().textDim, false);
    }

    /** Right-aligned value next to a left dim key. */
    private static int kv(GuiGraphicsExtractor g, Font font, int leftX, int rightX, int y,
                          String key, String value, int valueColor) {
        g.text(font, key, leftX, y, Palette.p().textDim, true);
        g.text(font, value, rightX - font.m_92895_(value), y, valueColor, true);
        return y + 12;
    }

    /** Box: outer border, edge, top-left highlight, inner fill. */
    private static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1, y1, x2, y1 + 1, Palette.p().edgeHi);
        g.fill(x1, y1, x1 + 1, y2, Palette.p().edgeHi);
        g.fill(x1 + 2, y1 + 2, x2 - 2, y2 - 2, Palette.p().panelFill);
    }

    /** Equipment slot: beveled square, lit on hover. */
    private static void drawSlot(GuiGraphicsExtractor g, int x, int y, int size, boolean hover) {
        drawBevel(g, x, y, size, size, hover);
    }

    /** Button — same bevel, lit on hover. */
    private static void drawButton(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean hover) {
        drawBevel(g, x, y, w, h, hover);
    }

    private static void drawBevel(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean hover) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, hover ? Palette.p().frameEdgeHover : Palette.p().edge);
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y, x + 1, y + h, Palette.p().edgeHi);
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().shadow);
        g.fill(x + w - 1, y, x + w, y + h, Palette.p().shadow);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, hover ? Palette.p().frameFillHover : Palette.p().cellFill);
    }

    /**
     * The display stand under a slot: a three-layer ledge — base, wood,
     * highlight — anchored to the bottom of the cell, width scaling with it.
     */
    private static void drawStand(GuiGraphicsExtractor g, int x, int y, int size) {
        // The stand is 10/16 of the cell, at least 12 px. Size 34 gives 21; size 16 gives 10,
        // raised to 12.
        int w = Math.max(12, size * 10 / 16);
        int sx = x + (size - w) / 2;
        int yb = y + size - 3;
        g.fill(sx, yb, sx + w, yb + 2, Palette.p().standBase);
        g.fill(sx + 1, yb - 2, sx + w - 1, yb, Palette.p().standWood);
        g.fill(sx + 3, yb - 3, sx + w - 3, yb - 2, Palette.p().standHi);
    }

    /** The equipped item, scaled to the slot and resting on the stand, with its count. */
    private static void drawSlotItem(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y, int size) {
        // Icons are 16 px, so k = (size - 10) / 16. Size 34 gives 1.5 (24 px) and size 16 gives
        // 0.375 (6 px). The icon rests 4 px above the cell bottom but never starts above y + 2.
        float k = (size - 10) / 16f;
        int icon = Math.round(16 * k);
        int ix = x + (size - icon) / 2, iy = Math.max(y + 2, y + size - 4 - icon);
        GuiGraphicsExtractor.Pose pose = g.pose();
        pose.pushMatrix();
        pose.translate(ix, iy);
        pose.scale(k, k);
        g.item(stack, 0, 0);
        // The durability bar shares the icon's transform, so it scales and moves with it.
        Icons.durabilityBar(g, font, stack, 0, 0);
        pose.popMatrix();
    }

    /** Dim glyph for an empty slot: a ring for ring slots, a square otherwise. */
    private static void drawGlyph(GuiGraphicsExtractor g, int slot, int x, int y, int size) {
        int cx = x + size / 2, cy = y + size / 2 - 2;
        if (slot >= Equipment.RING) ringGlyph(g, cx, cy, size);
        else rectGlyph(g, cx, cy, size);
    }

    /** Ring glyph: a one-pixel circle drawn pixel by pixel. */
    private static void ringGlyph(GuiGraphicsExtractor g, int cx, int cy, int size) {
        // Size 34 gives r about 8.16 and a scan radius of 10. Pixels whose centre lies within 0.75
        // of r are lit, giving a band about 1.5 px wide.
        double r = size * 0.24;
        int ri = (int) Math.ceil(r) + 1;
        for (int dy = -ri; dy <= ri; dy++) {
            for (int dx = -ri; dx <= ri; dx++) {
                double d = Math.sqrt(dx * dx + dy * dy);
                if (Math.abs(d - r) < 0.75) {
                    g.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, Palette.p().glyph);
                }
            }
        }
    }

    /** Square outline glyph. */
    private static void rectGlyph(GuiGraphicsExtractor g, int cx, int cy, int size) {
        // The half-side is size / 4, so size 34 draws a 16 px square.
        int h = size / 4, x0 = cx - h, x1 = cx + h, y0 = cy - h, y1 = cy + h;
        int c = Palette.p().rectGlyph;
        g.fill(x0, y0, x1, y0 + 1, c); g.fill(x0, y1 - 1, x1, y1, c);
        g.fill(x0, y0, x0 + 1, y1, c); g.fill(x1 - 1, y0, x1, y1, c);
    }

    @Override
    public void m_7379_() {
        // The cancel sound plays before the screen is handed to the superclass close.
        UiSound.play(VelviZoSounds.CANCEL);
        super.m_7379_();
    }
}
