package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.Components;
import com.velvizo.compat.mc.Equippable;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.KeyEvent;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.craft.CraftEntry;
import com.velvizo.craft.CraftItemPayload;
import com.velvizo.craft.RequestCraftListPayload;
import com.velvizo.craft.Stations;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

/**
 * VelviZo crafting / smelting / cooking window, shared by all
 * {@link Stations}. A filterable catalogue (category tabs + a scrolling
 * icon grid) beside the selected recipe's detail pane (ingredients, an
 * amount stepper, and a Craft button). Opening the screen asks the server
 * for the station's list; crafting sends the chosen amount to the server.
 *
 * <p>Categories are classified client-side from the result item's tags and
 * item type.
 *
 * <p>Keys: arrows move the selection, Enter / Space craft the shown amount
 * (double-click a selected tile does the same), =/- step the amount, R
 * toggles a stats view of the selected result, Tab cycles category tabs,
 * PgUp/PgDn/Home/End scroll the grid, Esc goes back.
 */
public final class SoulsCraftScreen extends SoulsScreen {
    private static final int OUTER_MARGIN = 16;
    private static final int MAX_W = 430, MAX_H = 260;
    private static final int TILE = 24;
    private static final int DETAIL_W = 150;

    /** Category filter tabs. ALL / NEW first, the rest in a fixed order. */
    private enum Cat {
        ALL("All"), NEW("New"), WEAPONS("Weapons"), TOOLS("Tools"), ARMOR("Armor"),
        FOOD("Food"), BLOCKS("Blocks"), MISC("Misc");

        final String label;
        Cat(String label) { this.label = label; }
    }

    /** Last-received entry list, kept across screen opens. */
    private static List<CraftEntry> entries = List.of();
    /** Which station {@link #entries} was fetched for (guards against reuse).*/
    private static int entriesStation = -1;
    /** Selected tab index in the current non-empty tab set. */
    private static int tab = 0;
    /** Selected recipe id (kept across tab switches). */
    private static String selectedId = null;
    /**
     * Measured in grid rows, not pixels.
     */
    private static int scroll = 0;

    /**
     * R toggles the detail pane between the materials list and a read-only
     * view of the selected result's stats. Mode is sticky: selecting a
     * different recipe keeps whatever mode is active.
     */
    private static boolean infoView = false;

    private int left, top, right, bottom;
    /**
     * Per screen instance. Reset to 1 when a different recipe is selected.
     */
    private int amount = 1;
    private int hoveredTile = -1;
    private int hoveredTab = -1;
    private int hoveredCtl = 0; // 1 = -, 2 = +, 3 = Craft

    /**
     * Recipe ids the player has already looked at, persisted per world
     * (see {@link #worldKey}) so the NEW tab and its dot badges survive
     * across sessions.
     */
    private static final Set<String> seen = new HashSet<>();
    /**
     * Ids on the current list that were not yet seen when the list arrived;
     * these make up the NEW tab.
     */
    private static final Set<String> fresh = new HashSet<>();
    /**
     * Recipes still showing a NEW dot on their tile: the {@link #fresh} set
     * minus anything hovered or selected since (see {@link #markSeen}).
     */
    private static final Set<String> dots = new HashSet<>();
    /**
     * Which world {@link #seen} has been loaded for. Changes are kept in
     * memory and written by {@link #flushSeen}.
     */
    private static String seenKey = null;
    private static boolean seenDirty = false;

    /** The station this window crafts for (drives title, action verb, and
     *  which list it fetches; matches the {@link Stations} ids in the packets). */
    private final int station;

    public SoulsCraftScreen() { this(Stations.CRAFT); }

    public SoulsCraftScreen(int station) {
        super(Component.m_237113_(Stations.title(station)));
        this.station = station;
    }

    /** Swap in a fresh recipe list (a {@code CraftListPayload} arrived). */
    public static void setEntries(int station, List<CraftEntry> list) {
        // The list is stored before the seen set is checked, and the seen set must be loaded for
        // the current world before fresh and dots are rebuilt, since both are computed from it.
        entries = list;
        entriesStation = station;
        loadSeenIfNeeded();
        // Anything on this list the player hasn't seen before is NEW;
        // it is recorded as seen only once hovered or selected (see markSeen).
        fresh.clear();
        // Fresh and dots start as the same set. Fresh keeps its ids for as long as this list
        // stands, so the NEW tab does not shrink while the player hovers. Dots lose each id as it
        // is looked at.
        dots.clear();
        for (CraftEntry e : list) {
            if (!seen.contains(e.id())) { fresh.add(e.id()); dots.add(e.id()); }
        }
    }

    /**
     * Clears a recipe's NEW dot once the player has hovered or selected it
     * and records it as seen. Updates memory only; the disk write happens
     * in {@link #flushSeen}.
     */
    private static void markSeen(CraftEntry e) {
        // Only an id that still has a dot is recorded, so hovering an old recipe again never marks
        // the set dirty.
        if (dots.remove(e.id())) {
            seen.add(e.id());
            seenDirty = true;
        }
    }

    /** Identity for the current world: the integrated server's level name
     *  when single-player, else the connected server's address, sanitised
     *  for use in a file name. */
    private static String worldKey() {
        Minecraft mc = Minecraft.m_91087_();
        // This is used when neither branch matches, so all such sessions share one file.
        String key = "default";
        if (mc.m_91092_() != null) {
            key = mc.m_91092_().m_129910_().m_5462_();
        } else if (mc.m_91089_() != null) {
            key = mc.m_91089_().f_105363_;
        }
        // Each disallowed character becomes one underscore, so "My World!" becomes "My_World_" and
        // "host:25565" becomes "host_25565". Different names can map to the same file.
        return key.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** Path of the seen-recipes file for {@code key}, under config/velvizo. */
    private static Path seenPath(String key) {
        return Minecraft.m_91087_().f_91069_.toPath().resolve("config").resolve("velvizo")
                .resolve("seen_recipes_" + key + ".txt");
    }

    /** (Re)loads the seen set when the world key changed, first writing out
     *  any unsaved changes for the previous world. */
    private static void loadSeenIfNeeded() {
        String key = worldKey();
        // For the same world the in-memory set is kept, including changes not yet written.
        if (key.equals(seenKey)) return;
        // This has to run before seenKey changes, because flushSeen writes to the file named by
        // seenKey.
        flushSeen(); // don't let an unwritten session bleed across worlds
        seenKey = key;
        seen.clear();
        try {
            Path file = seenPath(key);
            // The file holds one id per line. With no file, or on a read error, seen stays empty
            // and every recipe on the list counts as NEW.
            if (Files.exists(file)) seen.addAll(Files.readAllLines(file));
        } catch (IOException ignored) {}
    }

    /** Writes the seen set, if anything changed since the last write. */
    private static void flushSeen() {
        if (!seenDirty || seenKey == null) return;
        try {
            Path file = seenPath(seenKey);
            Files.createDirectories(file.getParent());
            // Writes every id as its own line and replaces the previous file contents. Line order
            // follows HashSet iteration, so it is unspecified.
            Files.write(file, seen);
        } catch (IOException ignored) {}
        seenDirty = false;
    }

    public static void reset() {
        // Flush while seenKey is still set. Clearing seenKey afterwards forces the next setEntries
        // to reload the seen set from disk.
        flushSeen();
        entries = List.of();
        tab = 0; selectedId = null; scroll = 0; infoView = false;
        fresh.clear();
        dots.clear();
        seenKey = null;
    }

    @Override
    protected void m_7856_() {
        int contentW = Math.min(f_96543_ - OUTER_MARGIN * 2, MAX_W);
        int contentH = Math.min(MAX_H, f_96544_ - OUTER_MARGIN * 2);
        left = (f_96543_ - contentW) / 2;
        right = left + contentW;
        top = (f_96544_ - contentH) / 2;
        bottom = top + contentH;

        // A different station's cached list isn't this window's.
        if (entriesStation != station) {
            entries = List.of();
            entriesStation = station;
            tab = 0;
            selectedId = null;
            scroll = 0;
        }
        // Always ask the server for this station's current list.
        ClientPlayNetworking.send(new RequestCraftListPayload(station));
    }

    /** Result-item category, classified client-side from item tags and
     *  specific items. */
    private static Cat categorize(ItemStack s) {
        // Checks run in order and the first match wins. An item in both a weapon and a tool tag is
        // WEAPONS, and a food that can also be equipped is FOOD.
        if (s.m_220167_(h -> h.m_203656_(ItemTags.f_271388_)) || s.m_220167_(h -> h.m_203656_(ItemTags.f_271207_))
                || s.m_150930_(Items.f_42411_) || s.m_150930_(Items.f_42717_) || s.m_150930_(Items.f_42713_)
                || s.m_150930_(Items.f_42740_) || s.m_150930_(Items.f_42412_) || s.m_150930_(Items.f_42737_))
            return Cat.WEAPONS;
        if (s.m_220167_(h -> h.m_203656_(ItemTags.f_271360_)) || s.m_220167_(h -> h.m_203656_(ItemTags.f_271138_))
                || s.m_220167_(h -> h.m_203656_(ItemTags.f_271298_))
                || s.m_150930_(Items.f_42523_) || s.m_150930_(Items.f_42574_) || s.m_150930_(Items.f_42409_)
                || s.m_150930_(Items.f_42522_) || s.m_150930_(Items.f_42524_)
                || s.m_150930_(Items.f_151059_) || s.m_150930_(Items.f_271356_))
            return Cat.TOOLS;
        if (Components.isFood(s)) return Cat.FOOD;
        if (Equippable.of(s) != null) return Cat.ARMOR;
        if (s.m_41720_() instanceof BlockItem) return Cat.BLOCKS;
        return Cat.MISC;
    }

    /** Non-empty category tabs, in display order, for the current list. */
    private List<Cat> tabs() {
        List<Cat> out = new ArrayList<>();
        out.add(Cat.ALL);
        if (!fresh.isEmpty()) out.add(Cat.NEW);
        for (Cat c : Cat.values()) {
            if (c == Cat.ALL || c == Cat.NEW) continue;
            for (CraftEntry e : entries) {
                // Tab indices shift as categories appear or vanish, so tab is an index into this
                // list, not into Cat.
                if (categorize(e.result()) == c) { out.add(c); break; }
            }
        }
        return out;
    }

    /** The active tab's entries, filtered from the full list. */
    private List<CraftEntry> filtered() {
        List<Cat> tabs = tabs();
        // When earlier tabs disappear, the same index can land on a different category. Falling
        // back to 0 always lands on ALL.
        if (tab >= tabs.size()) tab = 0; // tab set shrank (list changed)
        Cat cat = tabs.get(tab);
        // ALL returns the shared list itself, not a copy.
        if (cat == Cat.ALL) return entries;
        List<CraftEntry> out = new ArrayList<>();
        for (CraftEntry e : entries) {
            if (cat == Cat.NEW ? fresh.contains(e.id()) : categorize(e.result()) == cat) out.add(e);
        }
        return out;
    }

    /** The selected entry, found within {@code list}, or {@code null}. */
    private CraftEntry selected(List<CraftEntry> list) {
        // Returns null when the selected recipe is not in the active tab. That hides the detail
        // pane and disables the amount keys and craft.
        if (selectedId != null) {
            for (CraftEntry e : list) if (e.id().equals(selectedId)) return e;
        }
        return null;
    }

    /** Index of the selected entry in {@code list}, or {@code -1}. */
    private int selectedIndex(List<CraftEntry> list) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id().equals(selectedId)) return i;
        return -1;
    }

    // ---- layout geometry (DS2 vs legacy start at different points) -------

    private int headerH() { return MsTheme.isDs2() ? 19 : 18 + 8; }
    private int tabsY() { return top + headerH(); }
    private int gridLeft() { return left + 10; }
    private int gridRight() { return detailLeft() - 14; } // divider column gap
    private int detailLeft() { return right - DETAIL_W; }
    private int gridTop() { return tabsY() + 18; }
    private int gridBottom() { return bottom - 12; }
    /**
     * Example with the full 430x260 window: the grid spans 430 - 174 = 256 px, which gives 10
     * columns of 24 px.
     */
    private int cols() { return Math.max(1, (gridRight() - gridLeft()) / TILE); }
    /**
     * With a 260 px window this gives 8 rows on either theme (211 px with the DS2 header, 204 px
     * with the legacy one).
     */
    private int visRows() { return Math.max(1, (gridBottom() - gridTop()) / TILE); }
    /**
     * Ceiling division: 25 entries in 10 columns make 3 rows.
     */
    private int rows(List<CraftEntry> list) { return (list.size() + cols() - 1) / cols(); }
    /**
     * Counted in rows. Stays 0 while every row fits.
     */
    private int maxScroll(List<CraftEntry> list) { return Math.max(0, rows(list) - visRows()); }

    /** Hit test a screen point against the tile grid, returning the entry
     *  INDEX within {@code list}, or {@code -1}. */
    private int tileAt(List<CraftEntry> list, double mx, double my) {
        // Only whole visible rows count. The leftover strip below the last full row is not
        // hit-tested.
        if (mx < gridLeft() || mx >= gridLeft() + cols() * TILE
                || my < gridTop() || my >= gridTop() + visRows() * TILE) return -1;
        int col = (int) ((mx - gridLeft()) / TILE);
        int row = scroll + (int) ((my - gridTop()) / TILE);
        int i = row * cols() + col;
        // The index check rejects empty cells past the end of the last row.
        return (col < cols() && i >= 0 && i < list.size()) ? i : -1;
    }

    /** Hit test the category tabs, returning the tab index, or {@code -1}. */
    private int tabAt(double mx, double my) {
        // The strip is 13 px tall. The x walk must match renderTabs: it starts at left + 10, and
        // each tab is its label width + 12.
        if (my < tabsY() || my >= tabsY() + 13) return -1;
        List<Cat> tabs = tabs();
        int x = left + 10;
        Font font = Minecraft.m_91087_().f_91062_;
        for (int i = 0; i < tabs.size(); i++) {
            int w = font.m_92895_(tabs.get(i).label) + 12;
            if (mx >= x && mx < x + w) return i;
            x += w;
        }
        return -1;
    }

    /** The station's action verb, for the Craft button and prompt bar. */
    private String verb() {
        // Station 0 crafts and 3 cooks. Every other id smelts.
        return switch (station) {
            case Stations.CRAFT -> "craft";
            case Stations.SMOKER -> "cook";
            default -> "smelt";
        };
    }

    /** The station icon shown in the title bar / header. */
    private static ItemStack stationIcon(int station) {
        return switch (station) {
            case Stations.FURNACE -> new ItemStack(Items.f_41962_);
            case Stations.BLAST -> new ItemStack(Items.f_42770_);
            case Stations.SMOKER -> new ItemStack(Items.f_42769_);
            default -> new ItemStack(Items.f_41960_);
        };
    }

    @Override
    public void m_7861_() {
        // Unsaved seen ids are written once here, when the screen is removed.
        flushSeen(); // one disk write per open->close cycle
        super.m_7861_();
    }

    @Override
    public void m_7379_() {
        UiSound.play(VelviZoSounds.CANCEL);
        // The crafting station backs out to the equipment screen; the other
        // stations just close.
        if (station == Stations.CRAFT) {
            Minecraft.m_91087_().m_91152_(new SoulsEquipmentScreen());
        } else {
            super.m_7379_();
        }
    }

    private void select(CraftEntry e) {
        markSeen(e);
        // Re-selecting the current recipe keeps the amount and plays no sound, but markSeen still
        // runs.
        if (selectedId == null || !selectedId.equals(e.id())) {
            selectedId = e.id();
            amount = 1;
            UiSound.play(VelviZoSounds.SELECT);
        }
    }

    private void craft(CraftEntry e, int count) {
        // The amount sent is clamped to 1..max and is never below 1.
        ClientPlayNetworking.send(new CraftItemPayload(station, e.id(), Math.max(1, Math.min(count, e.max()))));
        UiSound.play(VelviZoSounds.OK);
    }

    /** Switches to tab {@code next}, wrapping around, and resets the scroll. */
    private void switchTab(int next) {
        List<Cat> tabs = tabs();
        int n = tabs.size();
        // Floor modulo, so next = -1 wraps to the last tab. n is at least 1 because ALL is always
        // present.
        tab = ((next % n) + n) % n;
        // The selection is kept but may not be in the new tab, in which case the detail pane
        // empties.
        scroll = 0;
        UiSound.play(VelviZoSounds.SELECT);
    }

    /** Scrolls so the selected tile's row is visible. */
    private void scrollToSelection(List<CraftEntry> list) {
        int i = selectedIndex(list);
        if (i < 0) return;
        int row = i / cols();
        // Example with 10 columns, 8 visible rows and scroll 0: selecting entry 85 (row 8) sets
        // scroll to 1.
        if (row < scroll) scroll = row;
        else if (row >= scroll + visRows()) scroll = row - visRows() + 1;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        List<CraftEntry> list = filtered();
        CraftEntry sel = selected(list);
        switch (event.key()) {
            // With nothing selected in this tab, any arrow selects the first entry. Left and right
            // step linearly across row ends. Up and down clamp to the first or last entry: with 10
            // columns and 25 entries, Down from 23 lands on 24.
            case GLFW.GLFW_KEY_LEFT:  if (!list.isEmpty()) { int i = selectedIndex(list); select(list.get(i < 0 ? 0 : clamp(i - 1, 0, list.size() - 1))); scrollToSelection(list); } return true;
            case GLFW.GLFW_KEY_RIGHT: if (!list.isEmpty()) { int i = selectedIndex(list); select(list.get(i < 0 ? 0 : clamp(i + 1, 0, list.size() - 1))); scrollToSelection(list); } return true;
            case GLFW.GLFW_KEY_UP:    if (!list.isEmpty()) { int i = selectedIndex(list); select(list.get(i < 0 ? 0 : clamp(i - cols(), 0, list.size() - 1))); scrollToSelection(list); } return true;
            case GLFW.GLFW_KEY_DOWN:  if (!list.isEmpty()) { int i = selectedIndex(list); select(list.get(i < 0 ? 0 : clamp(i + cols(), 0, list.size() - 1))); scrollToSelection(list); } return true;
            // Page and Home/End keys move the view only, not the selection.
            case GLFW.GLFW_KEY_PAGE_UP:   scroll = clamp(scroll - visRows(), 0, maxScroll(list)); return true;
            case GLFW.GLFW_KEY_PAGE_DOWN: scroll = clamp(scroll + visRows(), 0, maxScroll(list)); return true;
            case GLFW.GLFW_KEY_HOME: scroll = 0; return true;
            case GLFW.GLFW_KEY_END:  scroll = maxScroll(list); return true;
            case GLFW.GLFW_KEY_TAB:
                // Always moves forward. Modifiers are not checked.
                switchTab(tab + 1);
                return true;
            case GLFW.GLFW_KEY_ENTER:
            case GLFW.GLFW_KEY_KP_ENTER:
            case GLFW.GLFW_KEY_SPACE:
                if (sel != null) craft(sel, amount);
                return true;
            case GLFW.GLFW_KEY_EQUAL: case GLFW.GLFW_KEY_KP_ADD:
                if (sel != null) { amount = wrapUp(amount, sel.max()); UiSound.play(VelviZoSounds.SELECT); }
                return true;
            case GLFW.GLFW_KEY_MINUS: case GLFW.GLFW_KEY_KP_SUBTRACT:
                if (sel != null) { amount = wrapDown(amount, sel.max()); UiSound.play(VelviZoSounds.SELECT); }
                return true;
            case GLFW.GLFW_KEY_R:
                // Needs a selection. The OK or CANCEL sound signals the view turning on or off.
                if (sel != null) { infoView = !infoView; UiSound.play(infoView ? VelviZoSounds.OK : VelviZoSounds.CANCEL); }
                return true;
            default:
                return super.keyPressed(event);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // A purely horizontal scroll is consumed and does nothing.
        if (scrollY == 0) return true;
        List<CraftEntry> list = filtered();
        CraftEntry sel = selected(list);
        if (mouseX >= detailLeft() && sel != null) {
            // The wheel over the detail pane clamps at 1 and max, unlike the -/+ buttons, which
            // wrap.
            amount = clamp(amount + (scrollY > 0 ? 1 : -1), 1, sel.max());
        } else {
            // One row per wheel event, whatever the delta. A positive delta scrolls up.
            scroll = clamp(scroll - (int) Math.signum(scrollY), 0, maxScroll(list));
        }
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double x = event.x(), y = event.y();
        List<CraftEntry> list = filtered();
        CraftEntry sel = selected(list);

        // Category tabs.
        int t = tabAt(x, y);
        // Only the left button switches tabs. Other buttons fall through to the checks below.
        if (t >= 0 && event.button() == 0) {
            if (t != tab) switchTab(t); // a click on the active tab is a no-op
            return true;
        }
        // Grid scrollbar (click to jump to that position).
        if (event.button() == 0 && maxScroll(list) > 0 && x >= gridRight() + 3 && x <= gridRight() + 9 && y >= gridTop() && y < gridBottom()) {
            int trackH = gridBottom() - gridTop();
            // The fraction is computed in doubles. Example: trackH 200, a click 50 px down and
            // maxScroll 4 give round(1.0) = 1.
            scroll = clamp((int) Math.round((y - gridTop()) / trackH * maxScroll(list)), 0, maxScroll(list));
            UiSound.play(VelviZoSounds.SELECT);
            return true;
        }
        // Tile: LMB select, RMB select + max, double-LMB craft.
        int i = tileAt(list, x, y);
        if (i >= 0) {
            CraftEntry e = list.get(i);
            // A right click selects the recipe and sets the amount to its max. It never crafts.
            if (event.button() == 1) { select(e); amount = e.max(); return true; }
            if (event.button() == 0) {
                // Captured before select() changes selectedId, so a double-click crafts only on
                // the tile that was already selected.
                boolean wasSelected = selectedId != null && selectedId.equals(e.id());
                select(e);
                if (doubleClick && wasSelected) craft(e, amount);
                return true;
            }
        }
        // Detail buttons.
        if (sel != null && event.button() == 0) {
            if (in(minusRect(), x, y)) { amount = wrapDown(amount, sel.max()); UiSound.play(VelviZoSounds.SELECT); return true; }
            if (in(plusRect(), x, y)) { amount = wrapUp(amount, sel.max()); UiSound.play(VelviZoSounds.SELECT); return true; }
            if (in(craftRect(), x, y)) { craft(sel, amount); return true; }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** Amount stepper: "+" past the max wraps to 1, "-" below 1 wraps to
     *  the max. */
    private static int wrapUp(int value, int max) { return value >= max ? 1 : value + 1; }
    private static int wrapDown(int value, int max) { return value <= 1 ? max : value - 1; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        Font font = this.f_96547_;
        List<CraftEntry> list = filtered();
        // Clamped every frame because the list or tab may have shrunk since the last frame.
        scroll = clamp(scroll, 0, maxScroll(list));
        CraftEntry sel = selected(list);
        // Keeps the amount within the current selection's max after a new list arrives.
        if (sel != null) amount = clamp(amount, 1, sel.max());
        String verb = verb();
        // "smelt" becomes "Smelt".
        String verbCap = Character.toUpperCase(verb.charAt(0)) + verb.substring(1);

        // Dim the world behind the window, then draw the window chrome.
        g.fill(0, 0, f_96543_, f_96544_, Palette.p().scrim);
        if (MsTheme.isDs2()) {
            Ds2Chrome.panel(g, left, top, right, bottom);
            Ds2Chrome.titleBar(g, font, left, top, right - left, Stations.title(station));
            g.item(stationIcon(station), right - 24, top); // header station icon
        } else {
            panel(g, left, top, right, bottom);
            g.item(stationIcon(station), left + 10, top + 4);
            g.text(font, Stations.title(station), left + 32, top + 8, Palette.p().title, true);
            g.fill(left + 8, top + 22, right - 8, top + 23, Palette.p().rule);
        }

        renderTabs(g, font, mouseX, mouseY);

        // Vertical divider between the grid and the detail pane.
        g.fill(detailLeft() - 4, gridTop() - 2, detailLeft() - 3, gridBottom(), Palette.p().rule);

        // Tests the whole list, not the filtered one. The ALL tab holds every entry, so an empty
        // tab alone does not show this message.
        if (entries.isEmpty()) {
            int midX = (gridLeft() + gridRight()) / 2;
            int midY = (gridTop() + gridBottom()) / 2;
            g.centeredText(font, "Nothing to " + verb + " right now", midX, midY - 6, Palette.p().textDim);
            g.centeredText(font, "Gather more materials", midX, midY + 5, Palette.p().textDim);
        } else {
            renderGrid(g, font, list, mouseX, mouseY);
            drawScrollbar(g, list);
        }

        renderDetail(g, font, sel, verbCap, mouseX, mouseY);
        promptBar(g, font, new String[]{"LMB", "Select"}, new String[]{"Enter", verbCap},
                new String[]{"RMB", "Max"}, new String[]{"R", infoView ? "Materials" : "Details"},
                new String[]{"Esc", "Back"});
    }

    private void renderTabs(GuiGraphicsExtractor g, Font font, int mouseX, int mouseY) {
        List<Cat> tabs = tabs();
        int nowTab = tabAt(mouseX, mouseY);
        // Sound plays only when the hovered tab changes, not every frame.
        if (nowTab != hoveredTab) {
            if (nowTab >= 0) UiSound.play(VelviZoSounds.SELECT);
            hoveredTab = nowTab;
        }
        int x = left + 10, y = tabsY();
        for (int i = 0; i < tabs.size(); i++) {
            String label = tabs.get(i).label;
            int w = font.m_92895_(label) + 12;
            boolean cur = i == tab;
            boolean hov = i == hoveredTab;
            if (cur) g.fill(x + 2, y + 11, x + w - 2, y + 12, Palette.p().title); // active underline
            g.text(font, label, x + 6, y + 1, cur ? Palette.p().title : (hov ? Palette.p().text : Palette.p().textDim), cur);
            x += w;
        }
    }

    private void renderGrid(GuiGraphicsExtractor g, Font font, List<CraftEntry> list, int mouseX, int mouseY) {
        // tiles are 24px with a 20px slot; icon sits 2px in for a 2px margin
        int nowHover = tileAt(list, mouseX, mouseY);
        if (nowHover != hoveredTile) {
            if (nowHover >= 0) { // select sound when a new tile is hovered
                UiSound.play(VelviZoSounds.SELECT);
                // hovering a NEW recipe counts as looking at it (see markSeen)
                markSeen(list.get(nowHover));
            }
            hoveredTile = nowHover;
        }
        // Only the visible rows are drawn, starting at entry scroll * cols.
        int first = scroll * cols();
        int last = Math.min(list.size(), first + visRows() * cols());
        for (int i = first; i < last; i++) {
            int col = i % cols();
            int row = (i / cols()) - scroll;
            int x = gridLeft() + col * TILE, y = gridTop() + row * TILE;
            CraftEntry e = list.get(i);
            boolean isSel = selectedId != null && selectedId.equals(e.id());
            boolean hov = i == hoveredTile;
            // A 1 px border around the 20 px bevel.
            if (isSel) g.fill(x - 1, y - 1, x + TILE - 3, y + TILE - 3, Palette.p().title); // gold select border
            drawBevel(g, x, y, TILE - 4, TILE - 4, hov || isSel);
            g.item(e.result(), x + 2, y + 2);
            Icons.durabilityBar(g, font, e.result(), x + 2, y + 2);
            // NEW dot: a small red badge in the tile's top-right corner
            // marking recipes not yet seen.
            if (dots.contains(e.id())) {
                // The 7 px badge sits at x + 14 and pokes 2 px above the tile.
                int dx = x + 14, dy = y - 2;
                g.fill(dx,     dy,     dx + 7, dy + 7, 0xFF1A0E0C); // badge dark
                g.fill(dx + 1, dy + 1, dx + 6, dy + 6, 0xFFC8352A); // badge red
                g.fill(dx + 2, dy + 2, dx + 5, dy + 3, 0xFFE05248); // badge hi
            }
        }
    }

    private void renderDetail(GuiGraphicsExtractor g, Font font, CraftEntry sel, String verbCap, int mouseX, int mouseY) {
        int dx = detailLeft(), dTop = gridTop() - 2;
        if (sel == null) {
            g.centeredText(font, "Select a recipe", dx + DETAIL_W / 2 - 6, (gridTop() + gridBottom()) / 2 - 4, Palette.p().textDim);
            hoveredCtl = 0;
            return;
        }

        // Info view: read-only stats readout of the selected result.
        if (infoView) {
            LocalPlayer p = Minecraft.m_91087_().f_91074_;
            if (p != null) {
                SoulsInventoryScreen.itemStats(g, font, sel.result(), p, dx + 70, dx, right - 10, dTop + 2, gridBottom() - 12);
            }
            g.text(font, "R", right - 10 - font.m_92895_("R"), gridBottom() - 10, Palette.p().edgeHi, true);
            hoveredCtl = 0;
            return;
        }

        // Play the select sound when the hovered control changes.
        int nowCtl = in(minusRect(), mouseX, mouseY) ? 1
                : in(plusRect(), mouseX, mouseY) ? 2
                : in(craftRect(), mouseX, mouseY) ? 3 : 0;
        if (nowCtl != hoveredCtl) {
            if (nowCtl != 0) UiSound.play(VelviZoSounds.SELECT);
            hoveredCtl = nowCtl;
        }

        // Header: result icon + name + count. 28px slot with the item scaled
        // to fit.
        ItemStack res = sel.result();
        drawBevel(g, dx, dTop, 28, 28, false);
        drawItemScaled(g, font, res, dx, dTop, 28);
        // Name truncated to fit beside the icon.
        String name = ellipsize(font, res.m_41786_().getString(), DETAIL_W - 40);
        g.text(font, name, dx + 34, dTop + 4, Palette.p().title, true);
        if (res.m_41613_() > 1) {
            g.text(font, "makes " + res.m_41613_(), dx + 34, dTop + 16, Palette.p().textDim, false);
        }

        // Rule, then the ingredient list.
        int y = dTop + 34;
        g.fill(dx, y, right - 10, y + 1, Palette.p().rule);
        y += 5;
        g.text(font, "Requires", dx, y, Palette.p().textDim, false);
        y += 11;
        for (ItemStack ing : sel.ingredients()) {
            ingredientSlot(g, dx + 1, y);
            g.item(ing, dx + 1, y);
            String iname = ellipsize(font, ing.m_41786_().getString(), DETAIL_W - 52);
            g.text(font, iname, dx + 22, y + 4, Palette.p().text, false);
            String cnt = "x" + ing.m_41613_();
            g.text(font, cnt, right - 10 - font.m_92895_(cnt), y + 4, Palette.p().textDim, false);
            // Each ingredient row is 19 px: a 16 px slot, its outline and a gap.
            y += 19;
        }

        // Amount stepper between the ingredient list and the Craft button.
        int cy = gridBottom() - 40;
        g.fill(dx, cy - 4, right - 10, cy - 3, Palette.p().rule);
        button(g, font, minusRect(), "-", hoveredCtl == 1);
        int plateL = dx + 24, plateR = right - 34; // plate between the - and + buttons
        drawBevel(g, plateL, cy, plateR - plateL, 16, false);
        g.centeredText(font, amount + " / " + sel.max(), (plateL + plateR) / 2, cy + 4, Palette.p().text);
        button(g, font, plusRect(), "+", hoveredCtl == 2);

        // Craft button at the pane's foot.
        button(g, font, craftRect(), verbCap + (amount > 1 ? "  x" + amount : ""), hoveredCtl == 3);
    }

    /**
     * Rects are {x1, y1, x2, y2} with exclusive right and bottom edges, as in().
     */
    private int[] minusRect() { int cy = gridBottom() - 40; return new int[]{detailLeft(), cy, detailLeft() + 20, cy + 16}; }
    private int[] plusRect() { int cy = gridBottom() - 40; return new int[]{right - 30, cy, right - 10, cy + 16}; }
    private int[] craftRect() { int cy = gridBottom() - 18; return new int[]{detailLeft(), cy, right - 10, cy + 16}; }

    private void drawScrollbar(GuiGraphicsExtractor g, List<CraftEntry> list) {
        if (maxScroll(list) <= 0) return;
        int x1 = gridRight() + 4, x2 = gridRight() + 8, y1 = gridTop(), y2 = gridBottom();
        g.fill(x1, y1, x2, y2, Palette.p().track);
        int trackH = y2 - y1;
        // The thumb is proportional with a 16 px minimum. Example: trackH 200, 8 visible rows of
        // 16 gives 100.
        int thumbH = Math.max(16, trackH * visRows() / rows(list));
        // No division by zero, because the early return guarantees maxScroll > 0.
        int thumbY = y1 + (trackH - thumbH) * scroll / maxScroll(list);
        g.fill(x1, thumbY, x2, thumbY + thumbH, Palette.p().edge);
        g.fill(x1, thumbY, x2, thumbY + 1, Palette.p().edgeHi);
    }

    /** A DS2 sharp-button for the detail buttons. */
    private static void button(GuiGraphicsExtractor g, Font font, int[] r, String label, boolean hover) {
        g.fill(r[0] - 1, r[1] - 1, r[2] + 1, r[3] + 1, Palette.p().outline);
        if (hover) {
            g.fillGradient(r[0], r[1], r[2], r[3], Palette.p().btnTop, Palette.p().btnBot);
            g.fill(r[0], r[1], r[2], r[1] + 1, Palette.p().btnHi);
        } else {
            g.fill(r[0], r[1], r[2], r[3], Palette.p().edge);
            g.fill(r[0], r[1], r[2], r[1] + 1, Palette.p().edgeHi);
            g.fill(r[0], r[3] - 1, r[2], r[3], Palette.p().shadow);
            g.fill(r[0] + 1, r[1] + 1, r[2] - 1, r[3] - 1, Palette.p().cellFill);
        }
        // 9 = the font's line height
        g.centeredText(font, label, (r[0] + r[2]) / 2, (r[1] + r[3]) / 2 - 9 / 2, hover ? 0xFFFFFFFF : Palette.p().text);
    }

    private static boolean in(int[] r, double x, double y) { return x >= r[0] && x < r[2] && y >= r[1] && y < r[3]; }

    /** Draws an item scaled to fit a {@code size}-px slot, together with its
     *  stack-count overlay. */
    private static void drawItemScaled(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y, int size) {
        float scale = (size - 6) / 16f; // 28px slot: scale 1.375 -> 22px icon
        // For a 28 px slot the icon is 22 px, so pad is 3.
        int icon = Math.round(16 * scale), pad = (size - icon) / 2;
        GuiGraphicsExtractor.Pose pose = g.pose();
        // The push/pop pair keeps the scale from leaking into later draws.
        pose.pushMatrix();
        pose.translate(x + pad, y + pad);
        pose.scale(scale, scale);
        g.item(stack, 0, 0);
        Icons.durabilityBar(g, font, stack, 0, 0);
        pose.popMatrix();
    }

    /** A concave bevel tile (DS2 icon-tile). */
    private static void drawBevel(GuiGraphicsExtractor g, int x, int y, int w, int h, boolean hover) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, hover ? Palette.p().frameEdgeHover : Palette.p().edge);
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y, x + 1, y + h, Palette.p().edgeHi);
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().shadow);
        g.fill(x + w - 1, y, x + w, y + h, Palette.p().shadow);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, hover ? Palette.p().frameFillHover : Palette.p().cellFill);
    }

    /** A small sunken slot for an ingredient icon (16px inside). */
    private static void ingredientSlot(GuiGraphicsExtractor g, int x, int y) {
        g.fill(x - 1, y - 1, x + 17, y + 17, Palette.p().outline);
        g.fill(x, y, x + 16, y + 16, Palette.p().cellFill);
        g.fill(x, y + 15, x + 16, y + 16, Palette.p().shadow);
        g.fill(x + 15, y, x + 16, y + 16, Palette.p().shadow);
    }

    /** The legacy-theme panel chrome. */
    private static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1, y1, x2, y1 + 1, Palette.p().edgeHi);
        g.fill(x1, y1, x1 + 1, y2, Palette.p().edgeHi);
        g.fill(x1 + 2, y1 + 2, x2 - 2, y2 - 2, Palette.p().panelFill);
    }

    /** Truncates {@code s} with "..." so it fits within {@code maxWidth}. */
    private static String ellipsize(Font font, String s, int maxWidth) {
        if (font.m_92895_(s) <= maxWidth) return s;
        String tail = "...";
        while (!s.isEmpty() && font.m_92895_(s + tail) > maxWidth) s = s.substring(0, s.length() - 1);
        return s + tail;
    }

    /**
     * lo is tested first, so if hi < lo a value below lo returns lo.
     */
    private static int clamp(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }
}
