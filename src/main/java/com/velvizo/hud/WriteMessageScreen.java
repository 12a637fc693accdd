/*
 * Builds a floor message from up to five indexed picks: a phrase template, a word, an optional
 * link, and a second phrase and word. The field part picks which option list is shown and which
 * selection field keys, clicks and the wheel change. All parts share one scroll offset into that
 * list. Each frame the rows are rebuilt, scroll is clamped and the preview is drawn from the
 * current picks. Placing sends the five indices in a WriteMessagePayload, plays a sound and then
 * calls m_7379_.
 */
package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.KeyEvent;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;
import com.velvizo.world.FloorMessages;
import com.velvizo.world.WriteMessagePayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** Five-part phrase composer; only the chosen indices are sent. */
public final class WriteMessageScreen extends SoulsScreen {

    /**
     * The panel is capped at 400x250 and also kept 32 pixels smaller than f_96543_ and f_96544_,
     * so a 300-wide screen gives a 268-wide panel.
     */
    private static final int MAX_W = 400;
    private static final int MAX_H = 250;
    /** Part order as shown in the tabs. */
    private static final String[] PART_LABELS = {"Phrase", "Word", "Link", "Phrase 2", "Word 2"};

    /**
     * Set in m_7856_; every layout helper and hit test below derives its coordinates from these
     * four edges.
     */
    private int left, top, right, bottom;

    private int part;                  // 0 phrase 1, 1 word 1, 2 link, 3 phrase 2, 4 word 2
    /**
     * Indices into TEMPLATES and WORDS; they start at 0, so the preview is valid before anything
     * is picked.
     */
    private int selT1, selW1;
    private int selConj = -1;          // -1 = no second phrase
    private int selT2, selW2;
    /**
     * First visible row of rowsFor(), counting header rows; it is reset when the part changes.
     */
    private int scroll;
    /**
     * Option index under the mouse last frame, or -1; a hover sound plays only when this changes
     * to a real option.
     */
    private int hovered = -1;

    public WriteMessageScreen() {
        super(Component.m_237113_("Write Message"));
    }

    @Override
    protected void m_7856_() {
        int w = Math.min(this.f_96543_ - 32, MAX_W);
        int h = Math.min(this.f_96544_ - 32, MAX_H);
        // Centres the panel: with f_96543_ 300 and w 268, left is 16 and right is 284.
        this.left = (this.f_96543_ - w) / 2;
        this.right = this.left + w;
        this.top = (this.f_96544_ - h) / 2;
        this.bottom = this.top + h;
    }

    /** Visible rows as {label, optionIndex} pairs. On the word lists a group header
     *  row is inserted before each group start; headers carry index {@code -1} and
     *  can't be selected. Everything else lists flat. */
    private List<Object[]> rowsFor() {
        // Rebuilt on every call, so it always matches the current part; a header's -1 can never
        // equal selected(), so headers are never highlighted or picked.
        List<Object[]> out = new ArrayList<>();
        String[] opts = options();
        boolean words = (part == 1 || part == 4);
        for (int i = 0; i < opts.length; i++) {
            if (words) {
                for (int gr = 0; gr < FloorMessages.WORD_GROUP_STARTS.length; gr++) {
                    if (FloorMessages.WORD_GROUP_STARTS[gr] == i) {
                        out.add(new Object[]{FloorMessages.WORD_GROUP_NAMES[gr], -1});
                    }
                }
            }
            out.add(new Object[]{opts[i], i});
        }
        return out;
    }

    private String[] options() {
        return switch (part) {
            case 0, 3 -> FloorMessages.TEMPLATES;
            case 1, 4 -> FloorMessages.WORDS;
            default   -> linkOptions();
        };
    }

    private static String[] linkOptions() {
        // Row 0 is the "(none)" entry, so link row r maps to conjunction r-1; select() and
        // selected() apply this shift.
        String[] out = new String[FloorMessages.CONJUNCTIONS.length + 1];
        out[0] = "(none)";
        System.arraycopy(FloorMessages.CONJUNCTIONS, 0, out, 1, FloorMessages.CONJUNCTIONS.length);
        return out;
    }

    private int selected() {
        return switch (part) {
            case 0 -> selT1;
            case 1 -> selW1;
            case 2 -> selConj + 1;   // +1 because row 0 is "(none)"
            case 3 -> selT2;
            default -> selW2;
        };
    }

    private void select(int row) {
        switch (part) {
            case 0 -> selT1 = row;
            case 1 -> selW1 = row;
            // Choosing row 0 stores -1, which turns off the second phrase and disables parts 3 and
            // 4.
            case 2 -> selConj = row - 1;
            case 3 -> selT2 = row;
            default -> selW2 = row;
        }
    }

    /** Second phrase parts are only reachable if the link isn't "(none)". */
    private boolean partEnabled(int p) {
        // Parts 0 to 2 are always enabled, so movePart's search always ends.
        return p < 3 || selConj >= 0;
    }

    private String preview() {
        // Every "#" in the template is replaced with the chosen word, and the linked second phrase
        // goes on its own line, which the renderer splits on "\n".
        String line = FloorMessages.TEMPLATES[selT1].replace("#", FloorMessages.WORDS[selW1]);
        if (selConj >= 0) {
            line += "\n" + FloorMessages.CONJUNCTIONS[selConj]
                    + " " + FloorMessages.TEMPLATES[selT2].replace("#", FloorMessages.WORDS[selW2]);
        }
        return line;
    }

    private void place() {
        // Only indices are sent; the text exists on this side only for the preview.
        ClientPlayNetworking.send(new WriteMessagePayload(selT1, selW1, selConj, selT2, selW2));
        UiSound.play(VelviZoSounds.OK);
        this.m_7379_();
    }

    private int previewY() { return top + (MsTheme.isDs2() ? 20 : 21); }
    private int chipsY()   { return previewY() + 28; }
    private int listTop()  { return chipsY() + 18; }
    private int listBottom() { return bottom - 28; }
    /**
     * Rows are 12 pixels tall and at least one always counts; with a 250-high panel outside DS2,
     * the list spans top+67 to top+222, giving 155/12 = 12 rows.
     */
    private int rows()     { return Math.max(1, (listBottom() - listTop()) / 12); }
    private int midX()     { return (left + right) / 2; }

    private int chipX(int p) {
        // The inner width minus 20 pixels of margin is split five ways; for a 400-wide panel each
        // slot is 76 and chipW() is 72, leaving a 4-pixel gap.
        int w = (right - left - 20) / 5;
        return left + 10 + p * w;
    }

    private int chipW() { return (right - left - 20) / 5 - 4; }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        // n comes from the active part's list, and both arrows wrap with modulo: Up from 0 with n
        // 5 gives (0+5-1)%5 = 4. On the link part this wraps over "(none)" as well.
        int n = options().length;
        switch (key) {
            case GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_RIGHT -> movePart(1);
            case GLFW.GLFW_KEY_LEFT -> movePart(-1);
            case GLFW.GLFW_KEY_DOWN -> { select((selected() + 1) % n); UiSound.play(VelviZoSounds.SELECT); scrollToSelection(); }
            case GLFW.GLFW_KEY_UP -> { select((selected() + n - 1) % n); UiSound.play(VelviZoSounds.SELECT); scrollToSelection(); }
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> place();
            default -> { return super.keyPressed(event); }
        }
        return true;
    }

    private void movePart(int d) {
        // Steps in direction d and skips disabled parts: from part 2 with no link, Right skips 3
        // and 4 and lands on 0, and Left from 0 lands on 2.
        do { part = (part + d + 5) % 5; } while (!partEnabled(part));
        scroll = 0;
        scrollToSelection();
        UiSound.play(VelviZoSounds.SELECT);
    }

    private void scrollToSelection() {
        List<Object[]> rows = rowsFor();
        // Finds the list row holding the selected option. Above the view, it scrolls to one row
        // earlier so a group header just above stays visible. Below the view, it makes the row the
        // last one shown: pos 20 with 12 rows gives scroll 9.
        int pos = 0;
        for (int i = 0; i < rows.size(); i++) {
            if ((int) rows.get(i)[1] == selected()) { pos = i; break; }
        }
        if (pos < scroll) scroll = Math.max(0, pos - 1);
        else if (pos >= scroll + rows()) scroll = pos - rows() + 1;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each wheel event moves exactly one row whatever its size, and a positive scrollY moves
        // up. The event is consumed even when scrollY is zero.
        if (scrollY != 0) scroll = clamp(scroll - (int) Math.signum(scrollY), 0, Math.max(0, rowsFor().size() - rows()));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);
        double x = event.x(), y = event.y();
        // The chip hit band is 13 pixels tall although chips are drawn 12 tall. A click on a
        // disabled chip falls through to the list and button checks.
        if (y >= chipsY() && y < chipsY() + 13) {
            for (int p = 0; p < 5; p++) {
                if (x >= chipX(p) && x < chipX(p) + chipW() && partEnabled(p)) {
                    part = p;
                    scroll = 0;
                    scrollToSelection();
                    UiSound.play(VelviZoSounds.SELECT);
                    return true;
                }
            }
        }
        // rowAt already turns a row into its option index, so select() gets an option index
        // directly. Header rows and empty space return -1 and are ignored.
        int row = rowAt(x, y);
        if (row >= 0) { select(row); UiSound.play(VelviZoSounds.SELECT); return true; }
        // Same rectangle as the hovBtn test in extractRenderState, so the click area matches the
        // highlight.
        if (y >= bottom - 24 && y < bottom - 6 && x >= midX() - 50 && x < midX() + 50) {
            place();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    private int rowAt(double mx, double my) {
        if (mx < left + 12 || mx > right - 12 || my < listTop() || my >= listBottom()) return -1;
        List<Object[]> rows = rowsFor();
        // The row under the pointer is scroll plus whole 12-pixel steps: at listTop()+30 with
        // scroll 3, the row is 5.
        int row = scroll + (int) ((my - listTop()) / 12);
        return row < rows.size() ? (int) rows.get(row)[1] : -1;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        Font font = this.f_96547_;
        // The scrim covers the whole screen behind the panel.
        g.fill(0, 0, this.f_96543_, this.f_96544_, Palette.p().scrim);

        if (MsTheme.isDs2()) {
            Ds2Chrome.panel(g, left, top, right, bottom);
            Ds2Chrome.titleBar(g, font, left, top, right - left, "Write Message");
        } else {
            g.fill(left - 1, top - 1, right + 1, bottom + 1, Palette.p().outline);
            g.fill(left, top, right, bottom, Palette.p().edge);
            g.fill(left + 2, top + 2, right - 2, bottom - 2, Palette.p().panelFill);
            g.centeredText(font, "Write Message", midX(), top + 7, Palette.p().title);
        }

        // --- preview, two lines tall when the link is in use
        String[] pv = preview().split("\n");
        for (int i = 0; i < pv.length; i++) {
            g.centeredText(font, "\"" + pv[i] + "\"", midX(), previewY() + i * 11, Palette.p().gain);
        }

        // --- five part chips below a rule
        g.fill(left + 10, chipsY() - 3, right - 10, chipsY() - 2, Palette.p().rule);
        for (int p = 0; p < 5; p++) {
            boolean cur = p == part;
            boolean on = partEnabled(p);
            int cx = chipX(p);
            g.fill(cx, chipsY(), cx + chipW(), chipsY() + 12,
                    cur ? Palette.p().rowSel : Palette.p().track);
            if (cur) g.fill(cx, chipsY() + 11, cx + chipW(), chipsY() + 12, Palette.p().title);
            g.centeredText(font, PART_LABELS[p], cx + chipW() / 2, chipsY() + 2,
                    !on ? Palette.p().textDim
                            : cur ? Palette.p().title : Palette.p().text);
        }

        // --- option list, scrolling to the highlighted pick
        List<Object[]> rowsList = rowsFor();
        // Clamped here because a part switch can leave scroll past the end of a shorter list; a
        // list that fits in the view gives 0.
        scroll = clamp(scroll, 0, Math.max(0, rowsList.size() - rows()));
        int nowHover = rowAt(mouseX, mouseY);
        if (nowHover != hovered) {
            if (nowHover >= 0) UiSound.play(VelviZoSounds.SELECT);
            hovered = nowHover;
        }
        int last = Math.min(rowsList.size(), scroll + rows());
        for (int i = scroll; i < last; i++) {
            int y = listTop() + (i - scroll) * 12;
            String label = (String) rowsList.get(i)[0];
            int opt = (int) rowsList.get(i)[1];
            if (opt < 0) {
                // group header with a rule to its right; not selectable
                g.text(font, label, left + 12, y, Palette.p().title, false);
                g.fill(left + 12 + font.m_92895_(label) + 6, y + 4, right - 14, y + 5, Palette.p().rule);
                continue;
            }
            boolean isSel = opt == selected();
            if (isSel) g.fill(left + 10, y - 1, right - 10, y + 10, Palette.p().rowSel);
            // Only the phrase parts hold templates with "#"; word and link labels are shown as
            // they are.
            if (part == 0 || part == 3) {
                // show the noun as a blank so the shape of the sentence reads
                label = label.replace("#", "___");
            }
            // The width leaves room for the 20-pixel indent and the scrollbar. The selected row is
            // drawn with the extra flag set to true.
            g.text(font, ellipsize(font, label, right - left - 34), left + 20, y,
                    isSel ? Palette.p().title : opt == hovered ? Palette.p().text : Palette.p().textDim, isSel);
        }

        if (rowsList.size() > rows()) {
            int trackH = listBottom() - listTop();
            // The thumb is sized to the visible share but never below 10 pixels: a 155-pixel
            // track, 12 rows and 40 entries give 46. It slides across the remaining 109 pixels in
            // step with scroll out of 28.
            int thumbH = Math.max(10, trackH * rows() / rowsList.size());
            int thumbY = listTop() + (trackH - thumbH) * scroll / Math.max(1, rowsList.size() - rows());
            g.fill(right - 8, listTop(), right - 5, listBottom(), Palette.p().track);
            g.fill(right - 8, thumbY, right - 5, thumbY + thumbH, Palette.p().edgeHi);
        }

        // --- Write button
        boolean hovBtn = mouseY >= bottom - 24 && mouseY < bottom - 6 && mouseX >= midX() - 50 && mouseX < midX() + 50;
        g.fill(midX() - 51, bottom - 25, midX() + 51, bottom - 5, Palette.p().outline);
        g.fill(midX() - 50, bottom - 24, midX() + 50, bottom - 6,
                hovBtn ? Palette.p().btnTop : Palette.p().cellFill);
        g.centeredText(font, "Write", midX(), bottom - 19, hovBtn ? 0xFFFFFFFF : Palette.p().title);

        promptBar(g, font, new String[]{"Tab", "Part"}, new String[]{"Enter", "Write"},
                new String[]{"Esc", "Cancel"});
    }

    private static String ellipsize(Font font, String s, int maxWidth) {
        // Drops one character at a time until the text plus "..." fits; if nothing fits, only
        // "..." is returned.
        if (font.m_92895_(s) <= maxWidth) return s;
        while (!s.isEmpty() && font.m_92895_(s + "...") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    private static int clamp(int v, int lo, int hi) {
        // lo is checked first, so if hi were below lo the result would be lo; the callers here
        // pass a hi of at least 0.
        return v < lo ? lo : (v > hi ? hi : v);
    }
}
