package com.velvizo.hud;

import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.Equippable;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.KeyEvent;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.inv.Bag;
import com.velvizo.inv.EquipActionPayload;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.RingEffects;
import com.velvizo.item.VelviZoItems;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.PlayerStats;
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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * Souls-style full-screen inventory view. In the PS3 layout a centered panel holds two columns —
 * the item list (left; icon, name, equipped tag) and the character info pane (right; the hovered
 * item's stats/description or the player's attributes). In the DS2 layout a single panel holds an
 * item grid with a name + info row underneath and an R-toggled details popup.
 *
 * <p><b>Browse mode</b> ({@code pickForSlot < 0}, the default): list the carried bag then the
 * equipped pieces and hover a row to examine it. <b>Pick mode</b> ({@code pickForSlot >= 0} —
 * opened from the Equipment screen): list only the bag items that fit that slot (plus equipped
 * pieces that fit it); <b>click</b> an item to equip it into that slot (then return to the
 * Equipment screen).</p>
 */
public final class SoulsInventoryScreen extends SoulsScreen implements WalkableScreen {
    private static final String[] PAGE_TABS = {"Inventory", "Equipment", "Status"};
    private static final int PAGE_TAB_W = 76, PAGE_TAB_H = 16;

    private static final int OUTER_MARGIN = 16;   // gutter ring for the tab strip ABOVE the panel
    private static final int STRIP_GAP = 6;       // gap between the tab strip and the panel's top edge
    private static final int MAX_W = 440, MAX_H = 248, CHAR_W = 178;
    private static final int ROW_H = 26;

    /** {@code >= 0} = pick-for-slot mode (equip into this slot); {@code < 0} = browse mode. */
    private final int pickForSlot;
    /** Set when opened from the bonfire menu; a back press then returns there. */
    private boolean fromBonfire = false;

    private int scroll = 0;
    private int hovered = -1;
    private int lastHovered = -1;

    /** Item categories shown as a tab row above the list. Hover swaps the hint to the category name. */
    private enum Category {
        MISC("Misc", new ItemStack(Items.f_151058_)),
        WEAPONS("Weapons", new ItemStack(Items.f_42383_)),
        ARMOR("Armor", new ItemStack(Items.f_42469_)),
        ARROWS("Arrows", new ItemStack(Items.f_42412_)),
        CONSUMABLES("Consumables", new ItemStack(Items.f_42580_)),
        BLOCKS("Blocks", new ItemStack(Items.f_42276_)),
        RINGS("Rings", new ItemStack(VelviZoItems.GRAVEL_RING));
        final String label;
        final ItemStack icon;
        Category(String label, ItemStack icon) { this.label = label; this.icon = icon; }
    }
    private Category category = Category.MISC;

    /** The active layout, resolved once in {@link #m_7856_}: {@code true} = DS2 grid layout,
     *  {@code false} = PS3 two-panel layout. */
    private boolean ds2;
    /** Columns of the DS2 grid. */
    private int gridCols;
    /** DS2 y positions of the hovered item's name and info lines. */
    private int nameY;
    private int infoY;
    /** Panel frame coordinates. */
    private int left, top, right, bottom;
    private int listLeft, listTop, listRight, listBottom;
    private int charX;
    /** Top-right gutter tab strip anchor. */
    private int pageStripX, pageStripY;
    /** Top of the category tab row. */
    private int catY;

    public SoulsInventoryScreen() { this(-1); }

    public SoulsInventoryScreen(int pickForSlot) {
        super(Component.m_237113_(pickForSlot >= 0 ? "Select Item" : "Inventory"));
        this.pickForSlot = pickForSlot;
    }

    @Override
    protected void m_7856_() {
        int contentW = Math.min(f_96543_ - OUTER_MARGIN * 2, MAX_W);
        int contentH = Math.min(MAX_H, f_96544_ - OUTER_MARGIN * 2 - PAGE_TAB_H - STRIP_GAP);
        // Center the (tab strip + panel) block vertically.
        int blockTop = (f_96544_ - (PAGE_TAB_H + STRIP_GAP + contentH)) / 2;
        left = (f_96543_ - contentW) / 2; right = left + contentW;
        pageStripY = blockTop;
        top = blockTop + PAGE_TAB_H + STRIP_GAP;
        bottom = top + contentH;
        charX = right - CHAR_W;

        // Per-palette layout. The PS3 branch splits the panel into the list and the character
        // pane. The DS2 branch uses the whole panel for the grid and adds a bottom info row.
        ds2 = MsTheme.isDs2();
        if (ds2) {
            listLeft = left + 12; listRight = right - 12;
            if (showCategories()) { catY = top + 15 + 6; listTop = catY + 18 + 6; }
            else listTop = top + 15 + 8;
            // The +2 is there because the last column needs only CELL (26) px, not a full
            // CELL_STEP (28). For example, a 416 px wide list gives (416 + 2) / 28 = 14 columns.
            // The result never drops below 4, even if that overflows a narrow list.
            gridCols = Math.max(4, (listRight - listLeft + 2) / (CELL_STEP));
            // Bottom info row: name line at bottom-40, info line at bottom-24.
            nameY = bottom - 40; infoY = bottom - 24;
            listBottom = nameY - 6;
        } else {
            listLeft = left + 12; listRight = charX - 14;
            if (showCategories()) { catY = top + 31; listTop = catY + CAT_BOX + 5; }
            else listTop = top + 34;
            listBottom = bottom - 14;
        }
        // The gutter tab strip hugs the panel's top-right corner.
        pageStripX = right - (PAGE_TABS.length * (PAGE_TAB_W + 2) - 2);
    }

    private int indexAt(double mx, double my, int count) {
        // Rejects points outside the clipped list first, so positions scrolled out of view can
        // never be picked.
        if (mx < listLeft || mx >= listRight || my < listTop || my >= listBottom) return -1;
        if (ds2) {
            int col = (int) ((mx - listLeft) / CELL_STEP);
            // Adding scroll maps the screen y back into content space. Row 0 starts at listTop
            // when scroll is 0.
            int row = (int) ((my - listTop + scroll) / CELL_STEP);
            if (col < 0 || col >= gridCols || row < 0) return -1;
            int idx = row * gridCols + col;
            // The last grid row can be partly filled, so cells past count return -1.
            return idx < count ? idx : -1;
        }
        int r = (int) ((my - listTop + scroll) / ROW_H);
        return (r >= 0 && r < count) ? r : -1;
    }

    /** The category row is shown in browse mode and when picking for a slot below 6. */
    private boolean showCategories() { return pickForSlot < Equipment.ARMOR; }

    /**
     * Equipped rows carry bagIndex -1, so they must never be sent as an equip source. The click
     * handler rejects them before sending.
     */
    private record Row(ItemStack stack, boolean equipped, int bagIndex) {}

    /** The visible rows: filtered to the pick slot (browse: whole bag+equipped). */
    private List<Row> rows() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // There is no player while the world is not loaded. An empty list keeps every caller safe,
        // because hovered then stays -1.
        if (p == null) return List.of();
        List<ItemStack> bag = Bag.get(p);
        List<Row> out = new ArrayList<>();
        if (pickForSlot >= 0) {
            for (int i = 0; i < bag.size(); i++) if (Equipment.accepts(pickForSlot, bag.get(i))) out.add(new Row(bag.get(i), false, i));
            List<ItemStack> eq = Equipment.get(p);
            // Only non-empty equipment slots that fit the pick slot become rows. Empty slots are
            // skipped.
            for (int i = 0; i < eq.size(); i++) if (!eq.get(i).m_41619_() && Equipment.accepts(pickForSlot, eq.get(i))) out.add(new Row(eq.get(i), true, -1));
        } else {
            for (int i = 0; i < bag.size(); i++) out.add(new Row(bag.get(i), false, i));
            List<ItemStack> eq = Equipment.get(p);
            for (int i = 0; i < eq.size(); i++) if (!eq.get(i).m_41619_()) out.add(new Row(eq.get(i), true, -1));
        }
        // Category tab filter (Misc = everything). Applies to the bag/equipment list generically.
        if (category != Category.MISC) out.removeIf(r -> categoryOf(r.stack()) != category);
        return out;
    }

    private int maxScroll(int rows) {
        if (ds2) {
            // Ceiling division turns the item count into grid rows. For example, 10 items in 4
            // columns make 3 rows, so the content is 84 px tall, and the scroll limit is 84 minus
            // the visible list height, never below 0.
            int gridRows = gridCols > 0 ? (rows + gridCols - 1) / gridCols : 0;
            return Math.max(0, gridRows * CELL_STEP - (listBottom - listTop));
        }
        return Math.max(0, rows * ROW_H - (listBottom - listTop));
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        int step = ds2 ? CELL_STEP : ROW_H;
        // A positive scrollY moves the view up. Each notch is one row or one cell pitch, clamped
        // to the range 0 to maxScroll.
        scroll = Math.max(0, Math.min(maxScroll(rows().size()), scroll - (int) (scrollY * step)));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x(), my = event.y();
        // 0) Gutter tabs: Inventory / Equipment / Status — always navigable, even in pick mode
        //    (the Inventory tab then escapes back into browse). Otherwise the active tab is a no-op.
        for (int i = 0; i < PAGE_TABS.length; i++) {
            // The hit test must match the geometry drawn by pageTab, using the same step of
            // PAGE_TAB_W + 2.
            int tx = pageStripX + i * (PAGE_TAB_W + 2), ty = pageStripY;
            if (mx >= tx && mx < tx + PAGE_TAB_W && my >= ty && my < ty + PAGE_TAB_H) {
                UiSound.play(VelviZoSounds.OK);
                if (i == 1) Minecraft.m_91087_().m_91152_(new com.velvizo.hud.SoulsEquipmentScreen());
                else if (i == 2) Minecraft.m_91087_().m_91152_(new com.velvizo.hud.StatusScreen());
                else if (pickForSlot >= 0) Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen());
                return true;
            }
        }
        // 1) Category tabs (only when the category row is shown).
        if (showCategories()) {
            Category[] cats = Category.values();
            for (int i = 0; i < cats.length; i++) {
                // CAT_BOX + 4 equals CAT_STEP (22). This must stay equal to the step used in
                // drawCategoryRow, or clicks will miss the drawn tabs.
                int bx = listLeft + i * (CAT_BOX + 4), by = catY;
                if (mx >= bx && mx < bx + CAT_BOX && my >= by && my < by + CAT_BOX) {
                    // Resets scroll so the shorter list starts at the top. Clearing lastHovered
                    // makes the next hover tick play even if the index is unchanged.
                    if (category != cats[i]) { category = cats[i]; scroll = 0; lastHovered = -1; UiSound.play(VelviZoSounds.OK); }
                    return true;
                }
            }
        }
        // 2) Pick-for-slot mode: clicking a valid item equips it into that slot.
        if (pickForSlot >= 0) {
            List<Row> rows = rows();
            int row = indexAt(mx, my, rows.size());
            if (row >= 0) {
                // An equipped piece can be listed in pick mode but cannot be chosen. The click is
                // consumed with a cancel sound, and nothing is sent.
                if (rows.get(row).equipped()) { UiSound.play(VelviZoSounds.CANCEL); return true; } // already equipped
                UiSound.play(VelviZoSounds.OK);
                // The bag index comes from the unfiltered bag, so it stays valid after the
                // pick-slot and category filters.
                ClientPlayNetworking.send(new EquipActionPayload(pickForSlot, rows.get(row).bagIndex()));
                Minecraft.m_91087_().m_91152_(new SoulsEquipmentScreen());                  // back to slot overview
                return true;
            }
        }
        // In browse mode, clicks on list rows and anywhere else fall through to the superclass.
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // DS2 info popup: R toggles. When open, R or Esc closes the popup before the
        // screen close fires.
        if (ds2) {
            // Closing is checked before opening, so R on an open popup closes it and does not
            // reopen it. Esc is consumed here, so the first Esc closes only the popup and not the
            // screen.
            if (!infoStack.m_41619_()
                    && (event.key() == GLFW.GLFW_KEY_R || event.key() == GLFW.GLFW_KEY_ESCAPE)) {
                infoStack = ItemStack.f_41583_;
                UiSound.play(VelviZoSounds.CANCEL);
                return true;
            }
            if (event.key() == GLFW.GLFW_KEY_R) {
                List<Row> rows = rows();
                if (hovered >= 0 && hovered < rows.size()) {
                    // The popup keeps its own stack, so it stays on that item after the mouse
                    // leaves the cell. It opens only while a cell is hovered.
                    infoStack = rows.get(hovered).stack().m_41777_();
                    infoOpenedMs = System.currentTimeMillis();
                    UiSound.play(VelviZoSounds.MENU_INFO);
                    return true;
                }
            }
        }
        return super.keyPressed(event);
    }

    /** Marks this screen as opened from the bonfire menu so a back press returns there
     *  instead of closing the screen. */
    public SoulsInventoryScreen markFromBonfire() { this.fromBonfire = true; return this; }

    /** Back press: pick mode returns to the slot overview; a bonfire-opened browse returns to the
     *  bonfire wheel; otherwise the standard close. */
    @Override
    public void m_7379_() {
        // Pick mode goes back to the slot overview without playing the cancel sound.
        if (pickForSlot >= 0) Minecraft.m_91087_().m_91152_(new SoulsEquipmentScreen());
        else if (fromBonfire) {
            UiSound.play(VelviZoSounds.CANCEL);
            Minecraft.m_91087_().m_91152_(new BonfireRestMenu());
        } else {
            UiSound.play(VelviZoSounds.CANCEL);
            super.m_7379_();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        Font font = f_96547_;

        List<Row> rows = rows();
        // The row list can shrink between frames, for example after a category change or an equip.
        // Re-clamping here keeps scroll within range before hit-testing.
        scroll = Math.max(0, Math.min(maxScroll(rows.size()), scroll));
        // Hovered row index derived from the mouse so interaction matches render; a tick plays on change.
        int newHover = indexAt(mouseX, mouseY, rows.size());
        if (newHover != lastHovered) {
            // The tick plays only when the new hover is a real item. Leaving the list resets
            // lastHovered silently.
            if (newHover >= 0) UiSound.play(VelviZoSounds.SELECT);
            lastHovered = newHover;
        }
        hovered = newHover;
        boolean picking = pickForSlot >= 0;

        // Dark scrim backdrop.
        g.fill(0, 0, f_96543_, f_96544_, Palette.p().scrim);

        // The DS2 body is a single centered panel (title bar, item grid, bottom info row) with
        // no second column — the PS3 path keeps the split list and character pane.
        if (ds2) {
            drawDs2(g, font, rows, picking, mouseX, mouseY);
        } else {
        panel(g, left, top, right, bottom);
        g.text(font, picking ? "Select Item" : "Inventory", left + 12, top + 8, Palette.p().title, true);
        g.text(font, picking ? "Click an item to equip it" : "Select an item to examine", left + 12, top + 20, Palette.p().textDim, false);

        // Category tab row + its hover name.
        if (showCategories()) drawCategoryRow(g, font, mouseX, mouseY);

        // List (clipped).
        g.enableScissor(listLeft, listTop, listRight, listBottom);
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            ItemStack stack = row.stack();
            int ry = listTop - scroll + r * ROW_H;
            // Rows fully outside the view are skipped. Partly visible rows are drawn and then cut
            // by the scissor.
            if (ry + ROW_H < listTop || ry > listBottom) continue;
            if (r == hovered) g.fill(listLeft, ry, listRight, ry + ROW_H - 1, Palette.p().rowSel);
            else if (row.equipped()) g.fill(listLeft, ry, listRight, ry + ROW_H - 1, Palette.p().equippedScrim);
            g.fill(listLeft, ry + ROW_H - 1, listRight, ry + ROW_H, Palette.p().rule);
            // Centres the 16 px icon in the 26 px row, with (26 - 16) / 2 = 5 px above it.
            int iconY = ry + (ROW_H - 16) / 2;
            iconCell(g, listLeft + 5, iconY);
            g.item(stack, listLeft + 5, iconY);
            if (row.equipped()) g.fill(listLeft + 5, iconY, listLeft + 5 + 16, iconY + 16, Palette.p().equippedIconDim);
            String label = stack.m_41786_().getString();
            if (stack.m_41613_() > 1) label += "  x" + stack.m_41613_();
            int labelColor = row.equipped() ? Palette.p().textDim : (r == hovered ? Palette.p().title : Palette.p().text);
            // The label starts after the 5 px inset, the 16 px icon and a 7 px gap.
            g.text(font, label, listLeft + 5 + 16 + 7, ry + 5, labelColor, true);
            if (row.equipped()) {
                String tag = "Equipped";
                g.text(font, tag, listRight - 6 - font.m_92895_(tag), ry + 5, Palette.p().equippedTag, false);
            }
        }
        g.disableScissor();
        drawScrollbar(g, rows.size());

        // Character information pane.
        panel(g, charX, top, right, bottom);
        int mid = (charX + right) / 2, cx = charX + 12, colRight = right - 12, cy = top + 12;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        PlayerStats st = p != null ? Stats.getOrDefault(p) : PlayerStats.DEFAULT;
        // Ring-boosted attributes (strength/dexterity include any equipped stat rings); buffed
        // values are highlighted against the base stats.
        PlayerStats eff = p != null ? RingEffects.effectiveStats(p) : st;

        ItemStack hov = hovered >= 0 && hovered < rows.size() ? rows.get(hovered).stack() : ItemStack.f_41583_;
        if (p != null && !hov.m_41619_()) {
            itemStats(g, font, hov, p, mid, cx, colRight, cy, bottom);
        } else {
            g.centeredText(font, "Character Information", mid, cy, Palette.p().title); cy += 16;
            // cy advances even without a player, so the rows below keep their positions.
            if (p != null) g.centeredText(font, p.m_7755_().getString(), mid, cy, Palette.p().text); cy += 18;
            cy = kv(g, font, cx, colRight, cy, "Level", Integer.toString(st.derivedLevel()));
            cy = kv(g, font, cx, colRight, cy, "Souls", Long.toString(st.souls()));
            cy += 6;
            cy = kv(g, font, cx, colRight, cy, "Vitality", Integer.toString(st.vitality()));
            cy = kv(g, font, cx, colRight, cy, "Endurance", Integer.toString(st.endurance()));
            cy = kv(g, font, cx, colRight, cy, "Strength", Integer.toString(eff.strength()), eff.strength() > st.strength() ? Palette.p().statBuff : Palette.p().text);
            cy = kv(g, font, cx, colRight, cy, "Dexterity", Integer.toString(eff.dexterity()), eff.dexterity() > st.dexterity() ? Palette.p().statBuff : Palette.p().text);
            cy += 6;
            kv(g, font, cx, colRight, cy, "Poise", p != null ? Integer.toString(p.m_21230_()) : "0");
        }
        }

        // Prompt bar.
        if (picking) {
            // In pick mode the DS2 layout also lists R, because the popup key works in both modes.
            if (ds2) promptBar(g, font, new String[]{"LMB", "Equip"}, new String[]{"R", "Details"}, new String[]{"Esc", "Back"});
            else promptBar(g, font, new String[]{"LMB", "Equip"}, new String[]{"Esc", "Back"});
        } else if (ds2) {
            promptBar(g, font, new String[]{"R", "Details"}, new String[]{"Esc", "Close"});
        } else {
            promptBar(g, font, new String[][]{{"Esc", "Close"}});
        }
        // Gutter tabs (Inventory / Equipment / Status) — all still navigable in pick mode.
        for (int i = 0; i < PAGE_TABS.length; i++)
            pageTab(g, font, PAGE_TABS[i], pageStripX + i * (PAGE_TAB_W + 2), pageStripY, i == 0, mouseX, mouseY);
    }

    /** Renders the inventory in the DS2 layout: one centered panel with a title bar, the
     *  category row, a grid of item cells, a scroll rail, a bottom name + info line and the
     *  details popup. */
    private void drawDs2(GuiGraphicsExtractor g, Font font, List<Row> rows, boolean picking, int mouseX, int mouseY) {
        // Panel + title bar ("Inventory" / "Select Item").
        Ds2Chrome.panel(g, left, top, right, bottom);
        Ds2Chrome.titleBar(g, font, left, top, right - left, picking ? "Select Item" : "Inventory");
        // Category row sits INSIDE the panel just under the title bar.
        if (showCategories()) drawCategoryRow(g, font, mouseX, mouseY);

        // Item grid, clipped to listTop..listBottom.
        g.enableScissor(listLeft, listTop, listRight, listBottom);
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            int x = listLeft + (i % gridCols) * CELL_STEP;
            int y = listTop - scroll + (i / gridCols) * CELL_STEP;
            // Culls cells fully outside the list. Partly visible cells are left to the scissor.
            if (y + CELL < listTop || y > listBottom) continue;
            // Cell: outline ring, fill and a shadow line along the bottom.
            g.fill(x - 1, y - 1, x + CELL + 1, y + CELL + 1, Palette.p().outline);
            g.fill(x, y, x + CELL, y + CELL, Palette.p().cellFill);
            g.fill(x, y + CELL - 1, x + CELL, y + CELL, Palette.p().cellShadow);
            if (i == hovered) g.fill(x, y, x + CELL, y + CELL, Palette.p().rowSel);
            // Item icon centered (16×16).
            int pad = (CELL - 16) / 2;
            g.item(row.stack(), x + pad, y + pad);
            Icons.durabilityBar(g, font, row.stack(), x + pad, y + pad);
            // Equipped: dimmed icon plus a small pin top-left.
            if (row.equipped()) {
                g.fill(x + pad, y + pad, x + pad + 16, y + pad + 16, Palette.p().equippedIconDim);
                g.fill(x + 1, y + 1, x + 5, y + 5, Palette.p().equippedTag);
            }
            // Hovered cell gets a ring in the title colour over the outline.
            if (i == hovered) {
                g.fill(x - 1, y - 1, x + CELL + 1, y, Palette.p().title);
                g.fill(x - 1, y + CELL, x + CELL + 1, y + CELL + 1, Palette.p().title);
                g.fill(x - 1, y, x, y + CELL, Palette.p().title);
                g.fill(x + CELL, y, x + CELL + 1, y + CELL, Palette.p().title);
            }
        }
        g.disableScissor();

        // Scroll rail along the panel's right edge when the grid overflows.
        int max = maxScroll(rows.size());
        if (max > 0) {
            int trackTop = listTop;
            int trackH = listBottom - listTop;
            // The thumb is proportional to the visible share of the content. For example, trackH
            // 100 with max 100 gives 100 * 100 / 200 = 50 px, and it is never shorter than 12 px.
            int thumbH = Math.max(12, trackH * trackH / (trackH + max));
            int thumbY = trackTop + (int) ((trackH - thumbH) * ((float) scroll / max));
            g.fill(right - 7, trackTop, right - 5, listBottom, Palette.p().track);
            g.fill(right - 7, thumbY, right - 5, thumbY + thumbH, Palette.p().edge);
        }

        // Bottom info row: header strip + the hovered item's name + info line.
        // Pulled from nameY / infoY set in m_7856_.
        g.fill(left + 8, nameY - 3, right - 8, nameY + 10, Palette.p().cellFill);
        g.fill(left + 8, nameY + 10, right - 8, nameY + 11, Palette.p().rule);
        ItemStack hov = hovered >= 0 && hovered < rows.size() ? rows.get(hovered).stack() : ItemStack.f_41583_;
        if (!hov.m_41619_()) {
            String name = hov.m_41786_().getString();
            if (hov.m_41613_() > 1) name += "  x" + hov.m_41613_();
            // This is only reached with a non-empty hov, which means hovered is a valid index into
            // rows.
            boolean worn = rows.get(hovered).equipped();
            g.text(font, worn ? name + "   (equipped)" : name, left + 14, nameY, Palette.p().title, true);
            // Attack + Req row off WeaponStats where it applies (unmet requirements show red); fall
            // back to ItemLore stat highlights, defense or first-sentence description otherwise.
            com.velvizo.combat.WeaponStats.Profile wp = com.velvizo.combat.WeaponStats.profile(hov);
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            if (wp != null && p != null) {
                com.velvizo.stats.PlayerStats effs = com.velvizo.inv.RingEffects.effectiveStats(p);
                // Compares against ring-boosted stats, so a ring can satisfy a requirement. An
                // unmet requirement turns red.
                boolean strOk = effs.strength() >= wp.reqStr(), dexOk = effs.dexterity() >= wp.reqDex();
                int ix = left + 14;
                String seg = "Attack " + com.velvizo.combat.WeaponStats.displayDamage(hov, p) + "    Req ";
                g.text(font, seg, ix, infoY, Palette.p().textDim, true); ix += font.m_92895_(seg);
                seg = "STR " + wp.reqStr();
                // The two spaces are measured with the segment, so the gap between STR and DEX is
                // built into the advance.
                g.text(font, seg, ix, infoY, strOk ? Palette.p().textDim : Palette.p().reqFail, true); ix += font.m_92895_(seg + "  ");
                g.text(font, "DEX " + wp.reqDex(), ix, infoY, dexOk ? Palette.p().textDim : Palette.p().reqFail, true);
            } else {
                String info = shortInfo(hov);
                if (!info.isEmpty()) g.text(font, ellipsizeDs2(font, info, right - left - 28), left + 14, infoY, Palette.p().textDim, true);
            }
        } else {
            g.text(font, picking ? "Pick an item." : "Select an item to examine.", left + 14, nameY, Palette.p().textDim, true);
        }

        // Info popup (overlay; drawn after grid/info-row).
        drawInfoPopup(g, font);
    }

    /** One-line info for an item: a ✦ gem's effect highlights, else armor defense, else the
     *  first sentence of its lore. */
    private static String shortInfo(ItemStack stack) {
        final var grants = com.velvizo.item.ItemLore.grants(stack);
        if (!grants.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // Shows at most the first two grants, separated by four spaces.
            for (int i = 0; i < Math.min(2, grants.size()); i++) {
                if (i > 0) sb.append("    ");
                sb.append(grants.get(i).key()).append(' ').append(grants.get(i).value());
            }
            return sb.toString();
        }
        int def = Math.round(com.velvizo.combat.Defense.pieceDefense(stack));
        if (def > 0) return "Defense " + def;
        String d = com.velvizo.item.ItemLore.description(stack);
        int cut = d.indexOf(". ");
        // Cuts at the first ". " and keeps the full stop. If there is no such break, or it is at
        // index 0, the whole description is returned.
        return cut > 0 ? d.substring(0, cut + 1) : d;
    }

    /** The item-details popup (DS2 layout): opened on the hovered cell with R, closed on R / Esc.
     *  Fades the frame in over 150 ms like a dialog; the content appears once the frame is
     *  mostly opaque. */
    private void drawInfoPopup(GuiGraphicsExtractor g, Font font) {
        if (infoStack.m_41619_()) return;
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        // Fade progress runs from 0 to 1 over 150 ms after R opened the popup and then stays at 1.
        // Content waits for a > 0.6, which is about 90 ms in.
        float a = Math.min(1f, (System.currentTimeMillis() - infoOpenedMs) / 150f);
        int w = Math.min(300, f_96543_ - 32), h = 168;
        int x = (f_96543_ - w) / 2, y = (f_96544_ - h) / 2;
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, popupFade(Palette.p().outline, a));
        g.fill(x, y, x + w, y + h, popupFade(Palette.p().edge, a));
        // Forces the inner fill to alpha 0xF6 whatever alpha the palette gives panelFill, so the
        // popup body is near-opaque before the fade is applied.
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, popupFade(0xF6000000 | (Palette.p().panelFill & 0xFFFFFF), a));
        if (a > 0.6f) {
            itemStats(g, font, infoStack, p, x + w / 2, x + 12, x + w - 12, y + 10, y + h - 6);
            g.text(font, "R", x + w - 10 - font.m_92895_("R"), y + h - 13, Palette.p().edgeHi, true);
        }
    }

    /** DS2 grid cell size and pitch. */
    private static final int CELL = 26, CELL_STEP = 28;

    /** DS2 item-details popup target (empty = popup closed). Opened/closed in {@link #keyPressed}. */
    private ItemStack infoStack = ItemStack.f_41583_;
    private long infoOpenedMs;

    /** Scales the alpha of {@code argb} by {@code a}. */
    private static int popupFade(int argb, float a) {
        // Scales only the alpha byte and keeps the RGB bits. For example, base 0xF6 (246) at a =
        // 0.5 gives round(123.0) = 123, so the result is 0x7B in the top byte. The clamp keeps the
        // shifted value within one byte.
        int base = argb >>> 24 & 0xFF;
        return (Math.max(0, Math.min(255, Math.round(base * a))) << 24) | (argb & 0xFFFFFF);
    }

    /** Truncates {@code s} with a trailing ellipsis to fit {@code maxW} pixels. */
    private static String ellipsizeDs2(Font font, String s, int maxW) {
        if (font.m_92895_(s) <= maxW) return s;
        String base = s;
        while (!base.isEmpty() && font.m_92895_(base + "…") > maxW) base = base.substring(0, base.length() - 1);
        return base + "…";
    }

    private void pageTab(GuiGraphicsExtractor g, Font font, String label, int tx, int ty, boolean active, int mouseX, int mouseY) {
        boolean hov = mouseX >= tx && mouseX < tx + PAGE_TAB_W && mouseY >= ty && mouseY < ty + PAGE_TAB_H;
        g.fill(tx - 1, ty - 1, tx + PAGE_TAB_W + 1, ty + PAGE_TAB_H + 1, Palette.p().outline);
        g.fill(tx, ty, tx + PAGE_TAB_W, ty + PAGE_TAB_H, active ? Palette.p().tabActive : Palette.p().tabIdle);
        g.fill(tx, ty, tx + PAGE_TAB_W, ty + 1, active || hov ? Palette.p().edgeHi : Palette.p().rule);
        g.fill(tx, ty, tx + 1, ty + PAGE_TAB_H, active || hov ? Palette.p().edgeHi : Palette.p().rule);
        g.centeredText(font, label, tx + PAGE_TAB_W / 2, ty + 4,
                active ? Palette.p().title : (hov ? Palette.p().text : Palette.p().textDim));
    }

    // ===== Shared item-info helpers =====

    /** Renders one stat row ({@code key} … {@code value}) and returns the next y. */
    static int kv(GuiGraphicsExtractor g, Font font, int left, int right, int y, String key, String value) {
        g.text(font, key, left, y, Palette.p().textDim, true);
        g.text(font, value, right - font.m_92895_(value), y, Palette.p().text, true);
        // Every stat row uses a fixed 13 px pitch, and callers chain the returned y.
        return y + 13;
    }

    /** Renders one stat row with an explicit value colour ({@code key} … {@code value}) and returns the next y. */
    static int kv(GuiGraphicsExtractor g, Font font, int left, int right, int y, String key, String value, int valueColor) {
        g.text(font, key, left, y, Palette.p().textDim, true);
        g.text(font, value, right - font.m_92895_(value), y, valueColor, true);
        return y + 13;
    }

    /** Renders an item's details — Attack / Scaling / Requirement, gem grants or Defense, plus
     *  Durability / Weight and its description — into the given column. */
    static void itemStats(GuiGraphicsExtractor g, Font font, ItemStack stack, LocalPlayer p, int mid, int cx, int colRight, int cy, int bottom) {
        g.centeredText(font, stack.m_41786_().getString(), mid, cy, Palette.p().title); cy += 20;
        com.velvizo.combat.WeaponStats.Profile wp = com.velvizo.combat.WeaponStats.profile(stack);
        java.util.List<com.velvizo.item.ItemLore.Stat> grants = com.velvizo.item.ItemLore.grants(stack);
        if (wp != null) {                                   // weapon: Attack / Scaling / Requirement
            boolean meets = com.velvizo.combat.WeaponStats.meetsRequirements(stack, p);
            // When requirements are met, shows base (+scaling bonus). Otherwise shows the single
            // damage value that displayDamage returns, in the fail colour.
            String atk = meets ? com.velvizo.combat.WeaponStats.displayBase(stack) + " (+" + com.velvizo.combat.WeaponStats.displayScalingBonus(stack, p) + ")"
                 : Integer.toString(com.velvizo.combat.WeaponStats.displayDamage(stack, p));
            cy = kv(g, font, cx, colRight, cy, "Attack", atk, meets ? Palette.p().text : Palette.p().reqFail);
            cy = kv(g, font, cx, colRight, cy, "Scaling", "STR " + wp.strGrade() + "   DEX " + wp.dexGrade(), Palette.p().text);
            PlayerStats eff = RingEffects.effectiveStats(p);
            boolean strOk = eff.strength() >= wp.reqStr(), dexOk = eff.dexterity() >= wp.reqDex();
            String reqS = "STR " + wp.reqStr(), reqD = "DEX " + wp.reqDex();
            g.text(font, "Requirement", cx, cy, Palette.p().textDim, true);
            int dw = font.m_92895_(reqD);
            g.text(font, reqD, colRight - dw, cy, dexOk ? Palette.p().text : Palette.p().reqFail, true);
            // DEX is right-aligned first. STR is placed to its left with the width of three spaces
            // between them.
            g.text(font, reqS, colRight - dw - font.m_92895_("   ") - font.m_92895_(reqS), cy, strOk ? Palette.p().text : Palette.p().reqFail, true);
            cy += 13;
        } else if (!grants.isEmpty()) {                     // ✦ upgrade gem: the stats it GRANTS (no Attack)
            for (var gr : grants) cy = kv(g, font, cx, colRight, cy, gr.key(), gr.value(), Palette.p().text);
        } else {                                            // armor: Defense
            int def = Math.round(com.velvizo.combat.Defense.pieceDefense(stack));
            if (def > 0) cy = kv(g, font, cx, colRight, cy, "Defense", Integer.toString(def), Palette.p().text);
        }
        // Remaining durability is max minus damage taken, shown as "remaining / max".
        if (stack.m_41763_()) cy = kv(g, font, cx, colRight, cy, "Durability", (stack.m_41776_() - stack.m_41773_()) + " / " + stack.m_41776_(), Palette.p().text);
        if (com.velvizo.inv.EquipLoad.weight(stack) > 0) cy = kv(g, font, cx, colRight, cy, "Weight", String.format("%.1f", com.velvizo.inv.EquipLoad.weight(stack)), Palette.p().text);
        String desc = com.velvizo.item.ItemLore.description(stack);
        if (!desc.isEmpty()) {
            cy += 4;
            g.fill(cx, cy, colRight, cy + 1, Palette.p().rule);
            cy += 7;
            // Text is clipped 6 px above bottom, so it never runs past the column.
            paragraph(g, font, desc, cx, colRight - cx, cy, Palette.p().textDim, bottom - 6);
        }
    }

    /** Draws word-wrapped text lines, honouring explicit {@code \n} paragraph breaks. */
    static void paragraph(GuiGraphicsExtractor g, Font font, String text, int x, int width, int y, int color, int maxY) {
        for (String para : text.split("\n")) {
            List<String> lines = wrap(font, para, width);
            // An empty paragraph, for example from "\n\n", adds a half-line gap and no text.
            if (lines.isEmpty()) { y += font.f_92710_ / 2 + 2; continue; }
            for (String line : lines) {
                // Stops before a line would cross maxY, and drops every later line and paragraph.
                if (y + font.f_92710_ > maxY) return;   // out of room — clip the rest
                g.text(font, line, x, y, color, true);
                y += font.f_92710_ + 2;
            }
        }
    }

    /** Greedy word-wrap of {@code text} to {@code maxWidth} pixels. */
    private static List<String> wrap(Font font, String text, int maxWidth) {
        List<String> out = new java.util.ArrayList<>();
        String cur = "";
        for (String word : text.split(" ")) {
            String trial = cur.isEmpty() ? word : cur + " " + word;
            // A word is always placed on an empty line, even when it is wider than maxWidth, so
            // wrapping never loops and never drops a word.
            if (cur.isEmpty() || font.m_92895_(trial) <= maxWidth) cur = trial;
            else { out.add(cur); cur = word; }
        }
        if (!cur.isEmpty()) out.add(cur);
        return out;
    }

    /** Outlined panel: outline ring, edge fill with a lit top-left lip, inner panel fill. */
    private static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1, y1, x2, y1 + 1, Palette.p().edgeHi);
        g.fill(x1, y1, x1 + 1, y2, Palette.p().edgeHi);
        // The inner fill is inset 2 px, leaving a 1 px edge band visible inside the lit lip.
        g.fill(x1 + 2, y1 + 2, x2 - 2, y2 - 2, Palette.p().panelFill);
    }

    /** 16×16 item cell (outline ring, dark well, shadowed bottom/right lip). */
    private static void iconCell(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y - 1, x + 16 + 1, y + 16 + 1, Palette.p().outline);
        g.fill(x, y, x + 16, y + 16, Palette.p().cellFill);
        g.fill(x, y + 16 - 1, x + 16, y + 16, Palette.p().cellShadow);
        g.fill(x + 16 - 1, y, x + 16, y + 16, Palette.p().cellShadow);
    }

    /** Thin vertical scrollbar on the list's right edge when content overflows. */
    private void drawScrollbar(GuiGraphicsExtractor g, int rowCount) {
        int viewH = listBottom - listTop, contentH = rowCount * ROW_H;
        if (contentH <= viewH) return;
        int x1 = listRight + 4, x2 = listRight + 7;
        g.fill(x1, listTop, x2, listBottom, Palette.p().track);
        // The thumb height is viewH squared over contentH. For example, viewH 200 with contentH
        // 400 gives 100 px, with a minimum of 16. Only the PS3 row pitch is used here, because
        // only the PS3 path calls this.
        int thumbH = Math.max(16, viewH * viewH / contentH);
        int max = contentH - viewH;
        // The thumb moves over the track height minus the thumb height as scroll goes from 0 to
        // max. The max <= 0 guard is kept, although the early return above already rules it out.
        int thumbY = listTop + (max <= 0 ? 0 : (viewH - thumbH) * scroll / max);
        g.fill(x1, thumbY, x2, thumbY + thumbH, Palette.p().edge);
        g.fill(x1, thumbY, x2, thumbY + 1, Palette.p().edgeHi);
    }

    private static final int CAT_BOX = 18, CAT_STEP = 22;

    private static Category categoryOf(ItemStack s) {
        if (s.m_41619_()) return null;
        // The first match wins, so checking order decides the tab. Arrows are tested before rings,
        // rings before armor, and armor before weapons. An item that fits both armor and weapon is
        // therefore listed under Armor.
        if (s.m_150930_(Items.f_42412_) || s.m_150930_(Items.f_42737_) || s.m_150930_(Items.f_42738_)) return Category.ARROWS;
        if (com.velvizo.item.VelviZoItems.isRing(s)) return Category.RINGS;
        Equippable eq = Equippable.of(s);
        if (eq != null) {
            EquipmentSlot slot = eq.slot();
            if (slot == EquipmentSlot.HEAD || slot == EquipmentSlot.CHEST || slot == EquipmentSlot.LEGS || slot == EquipmentSlot.FEET) return Category.ARMOR;
        }
        if (isWeapon(s)) return Category.WEAPONS;
        if (com.velvizo.compat.Components.isFood(s) || com.velvizo.item.VelviZoItems.isGoldenMelon(s)) return Category.CONSUMABLES;
        if (s.m_41720_() instanceof BlockItem) return Category.BLOCKS;
        return null; // no specific category; only shown under Misc
    }

    private static boolean isWeapon(ItemStack s) {
        if (WeaponStats.isMeleeWeapon(s) || com.velvizo.compat.Components.isWeapon(s) || com.velvizo.compat.Components.isTool(s)) return true;
        // This is a fallback on the registry path. Any id ending in "bow" or containing "shield" or
        // "trident" counts as a weapon, even when the component checks above fail.
        String id = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_();
        return id.endsWith("bow") || id.contains("shield") || id.contains("trident");
    }

    /** Draws the category tab row + the hovered (or selected) tab's name label. */
    private void drawCategoryRow(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        Category[] cats = Category.values();
        Category hoveredCat = null;
        for (int i = 0; i < cats.length; i++) {
            int bx = listLeft + i * CAT_STEP, by = catY;
            boolean sel = cats[i] == category, hov = mouseX >= bx && mouseX < bx + CAT_BOX && mouseY >= by && mouseY < by + CAT_BOX;
            if (hov) hoveredCat = cats[i];
            g.fill(bx - 1, by - 1, bx + CAT_BOX + 1, by + CAT_BOX + 1, Palette.p().outline);
            g.fill(bx, by, bx + CAT_BOX, by + CAT_BOX, sel ? Palette.p().tabActive : Palette.p().tabIdle);
            g.fill(bx, by, bx + CAT_BOX, by + 1, sel || hov ? Palette.p().edgeHi : Palette.p().rule);
            g.item(cats[i].icon, bx + 1, by + 1);
        }
        Category show = hoveredCat != null ? hoveredCat : category;
        int labelX = listLeft + cats.length * CAT_STEP + 6;
        g.text(font, show.label, labelX, catY + (CAT_BOX - font.f_92710_) / 2, hoveredCat != null ? Palette.p().title : Palette.p().textDim, true);
    }
}
