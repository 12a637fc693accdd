/*
 * Runs a client-side level-up screen. The player's stats are read once, at construction. Clicks on
 * each attribute's arrows grow or shrink a four-slot pending array, and each frame derives the
 * projected stats and total soul cost from that array instead of storing them. m_7856_ has to run
 * before input or drawing, because every hit rectangle and row position comes from the bounds it
 * sets. A confirming flag switches between adjusting and a Yes/No dialog; Yes sends the pending
 * points in a LevelUpPayload and then opens BonfireRestMenu.
 */
package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.KeyEvent;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.LevelUpPayload;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

/** The bonfire's level-up screen. Points are spread over four attributes and stay
 *  client-side scratch state until Confirm and a Y/N confirmation dialog send them.
 *  Closing the screen returns to the {@link BonfireRestMenu}. */
public final class BonfireScreen extends SoulsScreen {
    /**
     * Minimum gap kept between the panel and the screen edge on each side; the panel shrinks below
     * MAX_W or MAX_H only when the screen is too small for that.
     */
    private static final int OUTER_MARGIN = 16;
    private static final int MAX_W = 440;
    private static final int MAX_H = 248;
    /**
     * Vertical spacing between text rows. Attribute rows and the outcome previews are placed at
     * multiples of it, measured from colTop.
     */
    private static final int LINE = 15;

    /**
     * Order matches the pending slots and the cases of statValue, so index i means the same
     * attribute everywhere.
     */
    private static final String[] LABELS = {"Vitality", "Endurance", "Strength", "Dexterity"};

    /**
     * Read once in the constructor and never reassigned. Every cost, cap and preview is measured
     * against this snapshot rather than live player data.
     */
    private final PlayerStats base;
    /**
     * Points added this session and not yet sent. Each slot stays at 0 or above because
     * removePoint refuses to go lower.
     */
    private final int[] pending = new int[4]; // vit, end, str, dex
    private boolean confirming = false;

    /**
     * Panel bounds and column positions, all assigned in m_7856_. Until it runs they are zero, and
     * every rectangle helper builds on them.
     */
    private int left, top, right, bottom;
    private int lx, rx, colW, colTop;
    private final int[] attrY = new int[4];
    /**
     * Encodes what the pointer is over. -1 is nothing, 0 to 3 is an attribute's minus arrow, 10 to
     * 13 its plus arrow, 20 Confirm, 30 Yes and 31 No.
     */
    private int hoverCode = -1;
    /**
     * Kept apart from hoverCode so the select sound plays once when the pointer enters a control,
     * not on every frame.
     */
    private int lastHoverCode = -1;

    public BonfireScreen() {
        super(Component.m_237113_("Level Up"));
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // synced is only logged. It shows whether stats were attached to the player, as opposed to
        // getOrDefault falling back.
        boolean synced = player != null && ((AttachmentTarget) player).getAttached(Stats.STATS) != null;
        this.base = player != null ? Stats.getOrDefault(player) : PlayerStats.DEFAULT;
        // The logged next-point cost is the price of one extra Vitality point from the base stats.
        LoggerFactory.getLogger("velvizo").info(
                "[levelup] screen open: synced={} level={} souls={} next-point cost={} (vit {} end {} str {} dex {})",
                synced, base.derivedLevel(), base.souls(),
                base.levelUpCost(1, 0, 0, 0),
                base.vitality(), base.endurance(), base.strength(), base.dexterity());
    }

    @Override
    protected void m_7856_() {
        // Worked example for a 480 by 270 screen: w = min(448, 440) = 440 and h = min(248, 238) =
        // 238. That gives left 20, right 460, top 16 and bottom 254.
        int w = Math.min(this.f_96543_ - 2 * OUTER_MARGIN, MAX_W);
        int h = Math.min(MAX_H, this.f_96544_ - 2 * OUTER_MARGIN);
        this.left = (this.f_96543_ - w) / 2;
        this.right = this.left + w;
        this.top = (this.f_96544_ - h) / 2;
        this.bottom = this.top + h;

        int gap = 24;
        this.lx = this.left + 16;
        // Splits the inner width, minus 16 px padding per side and the gap, into two equal
        // columns. With w = 440 that is colW = 192, lx = 36 and rx = 252.
        this.colW = (this.right - this.left - 32 - gap) / 2;
        this.rx = this.lx + this.colW + gap;

        this.colTop = this.top + 44;
        // With colTop = 60 the rows start at 100, so the four attribute rows sit at y 100, 115,
        // 130 and 145.
        int rowsY = this.colTop + LINE * 2 + 10; // leave room for the column title and the level preview row
        for (int i = 0; i < 4; i++) attrY[i] = rowsY + i * LINE;
    }

    private PlayerStats projected() {
        // The soul argument is passed as 0L, so the projection only reflects the pending attribute
        // points.
        return base.applyLevelUp(pending[0], pending[1], pending[2], pending[3], 0L);
    }

    private long cost() {
        return base.levelUpCost(pending[0], pending[1], pending[2], pending[3]);
    }

    private int points() {
        return pending[0] + pending[1] + pending[2] + pending[3];
    }

    private boolean affordable() {
        // An empty selection is never affordable, so Confirm stays disabled until at least one
        // point is pending.
        return points() > 0 && cost() <= base.souls();
    }

    private static int statValue(PlayerStats s, int idx) {
        return switch (idx) {
            case 0 -> s.vitality();
            case 1 -> s.endurance();
            case 2 -> s.strength();
            default -> s.dexterity();
        };
    }

    private boolean addPoint(int idx) {
        // Caps each attribute at 99 after pending points. For example, a base of 98 with one
        // pending point refuses another.
        if (statValue(base, idx) + pending[idx] >= 99) return false;
        // The point is added first so cost() prices the new total. If souls no longer cover it,
        // the increment is rolled back and the click reports failure.
        pending[idx]++;
        if (cost() > base.souls()) {
            pending[idx]--;
            return false;
        }
        return true;
    }

    private boolean removePoint(int idx) {
        if (pending[idx] <= 0) return false;
        pending[idx]--;
        return true;
    }

    private void commit() {
        // pending is not cleared here. The screen is replaced straight away through m_7379_, which
        // opens the rest menu.
        ClientPlayNetworking.send(new LevelUpPayload(pending[0], pending[1], pending[2], pending[3]));
        m_7379_();
    }

    private int[] leftArrowRect(int i) {
        // A 12 px square for the minus arrow. It ends 2 px before the value plate, which starts at
        // colW - 40. The plus arrow occupies the last 12 px of the column.
        return new int[]{this.lx + this.colW - 54, this.attrY[i] - 2, this.lx + this.colW - 42, this.attrY[i] + 10};
    }

    private int[] rightArrowRect(int i) {
        return new int[]{this.lx + this.colW - 12, this.attrY[i] - 2, this.lx + this.colW, this.attrY[i] + 10};
    }

    private int[] confirmRect() {
        int cx = (this.left + this.right) / 2;
        return new int[]{cx - 70, this.bottom - 28, cx + 70, this.bottom - 10};
    }

    private int confirmDialogTop() {
        // Uses the same centering formula as drawConfirm, so the Yes and No rectangles line up
        // with the drawn dialog box.
        return (this.f_96544_ - 80) / 2;
    }

    private int[] yesRect() {
        int cx = this.f_96543_ / 2;
        int top = confirmDialogTop();
        // Yes and No are each 88 px wide, with a 16 px gap straddling the screen centre, 50 px
        // below the dialog's top.
        return new int[]{cx - 96, top + 50, cx - 8, top + 68};
    }

    private int[] noRect() {
        int cx = this.f_96543_ / 2;
        int top = confirmDialogTop();
        return new int[]{cx + 8, top + 50, cx + 96, top + 68};
    }

    private static boolean in(int[] r, double x, double y) {
        // Left and top edges are inclusive and right and bottom exclusive, so adjacent rectangles
        // never both claim a pixel.
        return x >= r[0] && x < r[2] && y >= r[1] && y < r[3];
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the dialog is up, every key is consumed, so Escape cancels the dialog instead of
        // reaching the superclass.
        if (this.confirming) {
            switch (event.key()) {
                // Y, Enter, keypad Enter
                case GLFW.GLFW_KEY_Y, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> commit();
                // N, Escape
                case GLFW.GLFW_KEY_N, GLFW.GLFW_KEY_ESCAPE -> {
                    this.confirming = false;
                    UiSound.play(VelviZoSounds.CANCEL);
                }
                default -> { }
            }
            return true;
        }
        // Enter only opens the dialog when the selection is affordable. Otherwise the key falls
        // through to the superclass.
        if ((event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) && affordable()) {
            this.confirming = true;
            UiSound.play(VelviZoSounds.OK);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mx = event.x();
        double my = event.y();

        // In dialog mode, clicks outside Yes and No are swallowed as well, so the panel underneath
        // can't be changed.
        if (this.confirming) {
            if (in(yesRect(), mx, my)) {
                commit();
            } else if (in(noRect(), mx, my)) {
                this.confirming = false;
                UiSound.play(VelviZoSounds.CANCEL);
            }
            return true;
        }
        for (int i = 0; i < 4; i++) {
            if (in(rightArrowRect(i), mx, my)) {
                // A refused add, at the cap or unaffordable, plays the cancel sound instead of
                // select.
                UiSound.play(addPoint(i) ? VelviZoSounds.SELECT : VelviZoSounds.CANCEL);
                return true;
            }
            if (in(leftArrowRect(i), mx, my)) {
                UiSound.play(removePoint(i) ? VelviZoSounds.SELECT : VelviZoSounds.CANCEL);
                return true;
            }
        }
        if (in(confirmRect(), mx, my) && affordable()) {
            this.confirming = true;
            UiSound.play(VelviZoSounds.OK);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Overridden so that every close, including the one after a commit, lands on BonfireRestMenu.
     */
    @Override
    public void m_7379_() {
        // Closing returns to the bonfire rest menu.
        Minecraft.m_91087_().m_91152_(new BonfireRestMenu());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
        super.extractRenderState(g, mouseX, mouseY, delta);
        Font font = this.f_96547_;
        PlayerStats proj = projected();
        long cost = cost();
        // Hover is refreshed here, once per frame, from the same rectangles that mouseClicked
        // tests.
        updateHover(mouseX, mouseY);

        g.fill(0, 0, this.f_96543_, this.f_96544_, Palette.p().scrim);

        // The price of one more Vitality point on top of what is already pending, shown as Next.
        long levelPointCost = proj.levelUpCost(1, 0, 0, 0);
        // Warn when the current cost plus one more point would exceed souls. For example, with
        // 1000 souls, a cost of 600 and Next at 500, 1100 > 1000 gives warn; otherwise gain if
        // points are pending, else dim.
        int costColor = (cost + levelPointCost > base.souls()) ? Palette.p().warn : (points() > 0 ? Palette.p().gain : Palette.p().textDim);

        if (MsTheme.isDs2()) {
            // One framed panel with a title band, then the level/souls summary row. The row
            // layout below is positional off colTop.
            Ds2Chrome.panel(g, this.left, this.top, this.right, this.bottom);
            Ds2Chrome.titleBar(g, font, this.left, this.top, this.right - this.left, "Level Up");
            // 15 px is taken as the title band's height, and the summary row sits 7 px below it.
            int ty = this.top + 15 + 7;
            {
                preview(g, font, this.lx, this.lx + this.colW, ty, "Level", base.derivedLevel(), proj.derivedLevel());
                // The right column is split into Souls and Next halves with an 8 px gap. With colW
                // = 192 each half is 92 px.
                int half = (this.colW - 8) / 2;
                kv(g, font, this.rx, this.rx + half, ty, "Souls", Long.toString(base.souls()), Palette.p().text);
                kv(g, font, this.rx + half + 8, this.rx + this.colW, ty, "Next", Long.toString(levelPointCost), costColor);
                int dividerY = ty + LINE - 2;
                g.fill(this.left + 8, dividerY, this.right - 8, dividerY + 1, Palette.p().rule);

                g.text(font, "Attributes", this.lx, this.colTop, Palette.p().title, true);
                rule(g, this.lx, this.lx + this.colW, this.colTop + 11);
                for (int i = 0; i < 4; i++) {
                    int y = this.attrY[i];
                    // The highlight covers the label area and stops at colW - 58, 4 px short of
                    // the minus arrow.
                    if (hoverCode == i || hoverCode == 10 + i) Ds2Chrome.rowHover(g, this.lx - 6, y - 3, this.lx + this.colW - 58, y + 11);
                    g.text(font, LABELS[i], this.lx, y, Palette.p().text, true);
                    int next = statValue(base, i) + pending[i];
                    // Changed values use the title colour in this theme and the gain colour in the
                    // other branch.
                    int vc = pending[i] > 0 ? Palette.p().title : Palette.p().text;
                    valuePlate(g, this.lx + this.colW - 40, y - 3, 26, 13);
                    g.centeredText(font, Integer.toString(next), this.lx + this.colW - 27, y, vc);
                    button(g, font, leftArrowRect(i), "-", hoverCode == i);
                    button(g, font, rightArrowRect(i), "+", hoverCode == 10 + i);
                }

                g.text(font, "Outcome", this.rx, this.colTop, Palette.p().title, true);
                rule(g, this.rx, this.rx + this.colW, this.colTop + 11);
                // Outcome rows sit at colTop + 20, 33 and 46. They are independent of attrY, so
                // changing LINE moves both sets together.
                preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE + 5, "HP", Math.round(base.displayHp()), Math.round(proj.displayHp()));
                preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 2 + 3, "Stamina", Math.round(base.maxStamina()), Math.round(proj.maxStamina()));
                preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 3 + 1, "Equip Load", Math.round(base.maxEquipLoad()), Math.round(proj.maxEquipLoad()));
            }
        } else {
            panel(g, this.left, this.top, this.right, this.bottom);
            g.text(font, "Level Up", this.left + 12, this.top + 8, Palette.p().title, true);
            g.text(font, "Spend souls to raise your attributes", this.left + 12, this.top + 20, Palette.p().textDim, false);
            g.fill(this.left + 8, this.top + 32, this.right - 8, this.top + 33, Palette.p().rule);

            g.text(font, "Attributes", this.lx, this.colTop, Palette.p().title, true);
            rule(g, this.lx, this.lx + this.colW, this.colTop + 11);
            // In this theme the Level preview sits inside the left column, in the space rowsY
            // reserves above the attribute rows.
            preview(g, font, this.lx, this.lx + this.colW, this.colTop + LINE + 5, "Level", base.derivedLevel(), proj.derivedLevel());

            for (int i = 0; i < 4; i++) {
                int y = this.attrY[i];
                g.text(font, LABELS[i], this.lx, y, Palette.p().text, true);
                int next = statValue(base, i) + pending[i];
                int vc = pending[i] > 0 ? Palette.p().gain : Palette.p().text;
                valuePlate(g, this.lx + this.colW - 40, y - 3, 26, 13);
                g.centeredText(font, Integer.toString(next), this.lx + this.colW - 27, y, vc);
                button(g, font, leftArrowRect(i), "<", hoverCode == i);
                button(g, font, rightArrowRect(i), ">", hoverCode == 10 + i);
            }

            g.text(font, "Outcome", this.rx, this.colTop, Palette.p().title, true);
            rule(g, this.rx, this.rx + this.colW, this.colTop + 11);
            preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE + 5, "HP", Math.round(base.displayHp()), Math.round(proj.displayHp()));
            preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 2 + 3, "Stamina", Math.round(base.maxStamina()), Math.round(proj.maxStamina()));
            preview(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 3 + 1, "Equip Load", Math.round(base.maxEquipLoad()), Math.round(proj.maxEquipLoad()));

            // Souls and Next go at the foot of the right column, at colTop + 64 and colTop + 77,
            // below the three outcome rows.
            kv(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 4 + 4, "Souls", Long.toString(base.souls()), Palette.p().text);
            kv(g, font, this.rx, this.rx + this.colW, this.colTop + LINE * 5 + 2, "Next", Long.toString(levelPointCost), costColor);
        }

        int[] cf = confirmRect();
        boolean canConfirm = affordable();
        // The cost is shown in the label only when it can be confirmed. Hover is drawn only then
        // too, matching updateHover giving code 20 only when affordable.
        button(g, font, cf, canConfirm ? "Confirm  (" + cost + ")" : "Confirm", hoverCode == 20 && canConfirm, canConfirm ? Palette.p().title : Palette.p().textDim);

        if (this.confirming) {
            // The dialog is drawn last, so its dark overlay covers the panel and the Confirm
            // button.
            drawConfirm(g, font, cost, points());
            promptBar(g, font, new String[]{"Y", "Yes"}, new String[]{"N", "No"});
        } else {
            // Adjusting: LMB changes points, Enter opens the confirmation dialog.
            promptBar(g, font, new String[]{"LMB", "Adjust"}, new String[]{"Enter", "Confirm"}, new String[]{"Esc", "Back"});
        }
    }

    private void updateHover(int mouseX, int mouseY) {
        int code = -1;
        if (this.confirming) {
            if (in(yesRect(), mouseX, mouseY)) code = 30;
            else if (in(noRect(), mouseX, mouseY)) code = 31;
        } else {
            // The loop stops at the first match. Arrow rectangles don't overlap, so at most one
            // code is set.
            for (int i = 0; i < 4 && code < 0; i++) {
                if (in(leftArrowRect(i), mouseX, mouseY)) code = i;
                else if (in(rightArrowRect(i), mouseX, mouseY)) code = 10 + i;
            }
            if (code < 0 && in(confirmRect(), mouseX, mouseY) && affordable()) code = 20;
        }
        if (code != lastHoverCode) {
            // Moving off every control changes lastHoverCode to -1 silently, so the sound plays on
            // entering a control only.
            if (code >= 0) UiSound.play(VelviZoSounds.SELECT);
            lastHoverCode = code;
        }
        hoverCode = code;
    }

    private void drawConfirm(GuiGraphicsExtractor g, Font font, long cost, int points) {
        // Dims the whole screen with a 0x99 alpha black before the dialog box is drawn on top.
        g.fill(0, 0, this.f_96543_, this.f_96544_, 0x99000000);
        int w = 214;
        int h = 80;
        int bx = (this.f_96543_ - w) / 2;
        int by = (this.f_96544_ - h) / 2;
        int cx = bx + w / 2;
        // The plural wording is used only when more than one point is pending. For example, three
        // points give "Spend N souls for 3 levels?".
        String ask = points > 1 ? "Spend " + cost + " souls for " + points + " levels?" : "Spend " + cost + " souls?";
        if (MsTheme.isDs2()) {
            Ds2Chrome.panel(g, bx, by, bx + w, by + h);
            Ds2Chrome.titleBar(g, font, bx, by, w, "Confirm Level Up");
            // Question sits below the title band.
            g.centeredText(font, ask, cx, by + 15 + 12, Palette.p().text);
        } else {
            panel(g, bx, by, bx + w, by + h);
            g.centeredText(font, "Confirm Level Up", cx, by + 12, Palette.p().title);
            g.fill(bx + 20, by + 22, bx + w - 20, by + 23, Palette.p().rule);
            g.centeredText(font, ask, cx, by + 28, Palette.p().text);
        }
        button(g, font, yesRect(), "Yes", hoverCode == 30, Palette.p().gain);
        button(g, font, noRect(), "No", hoverCode == 31, Palette.p().warn);
    }

    private void button(GuiGraphicsExtractor g, Font font, int[] r, String label, boolean hover) {
        // Delegates with the plain text colour. Hover still switches the label to the title
        // colour.
        button(g, font, r, label, hover, Palette.p().text);
    }

    private void button(GuiGraphicsExtractor g, Font font, int[] r, String label, boolean hover, int textColor) {
        // A 1 px outline outside the rectangle, the fill, a 1 px highlight on the top and left,
        // and a 1 px shadow along the bottom.
        g.fill(r[0] - 1, r[1] - 1, r[2] + 1, r[3] + 1, Palette.p().outline);
        g.fill(r[0], r[1], r[2], r[3], hover ? Palette.p().btnHover : Palette.p().btnFill);
        g.fill(r[0], r[1], r[2], r[1] + 1, Palette.p().edgeHi);
        g.fill(r[0], r[1], r[0] + 1, r[3], Palette.p().edgeHi);
        g.fill(r[0], r[3] - 1, r[2], r[3], Palette.p().cellShadow);
        int cx = (r[0] + r[2]) / 2;
        int cy = (r[1] + r[3]) / 2;
        // Subtracts half of font.f_92710_ so the text sits centred on the button's vertical
        // midpoint.
        g.centeredText(font, label, cx, cy - font.f_92710_ / 2, hover ? Palette.p().title : textColor);
    }

    private static void valuePlate(GuiGraphicsExtractor g, int x, int y, int w, int h) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, Palette.p().cellFill);
        // The shadow runs along the bottom and right edges, opposite the button's top and left
        // highlight.
        g.fill(x, y + h - 1, x + w, y + h, Palette.p().cellShadow);
        g.fill(x + w - 1, y, x + w, y + h, Palette.p().cellShadow);
    }

    private static void preview(GuiGraphicsExtractor g, Font font, int leftX, int rightX, int y, String label, long cur, long proj) {
        g.text(font, label, leftX, y, Palette.p().textDim, true);
        // Text is right-aligned to rightX. When the value changes, the new value is drawn first
        // and "cur -> " just to its left; for example, 12 and 14 read "12 -> 14", ending at
        // rightX.
        if (proj != cur) {
            String ps = Long.toString(proj);
            g.text(font, ps, rightX - font.m_92895_(ps), y, Palette.p().gain, true);
            String mid = cur + " -> ";
            g.text(font, mid, rightX - font.m_92895_(ps) - font.m_92895_(mid), y, Palette.p().textDim, true);
        } else {
            String cs = Long.toString(cur);
            g.text(font, cs, rightX - font.m_92895_(cs), y, Palette.p().text, true);
        }
    }

    private static void kv(GuiGraphicsExtractor g, Font font, int leftX, int rightX, int y, String key, String value, int valueColor) {
        g.text(font, key, leftX, y, Palette.p().textDim, true);
        // The value is right-aligned by subtracting its measured width, so numbers of any length
        // end at rightX.
        g.text(font, value, rightX - font.m_92895_(value), y, valueColor, true);
    }

    private static void rule(GuiGraphicsExtractor g, int leftX, int rightX, int y) {
        g.fill(leftX, y, rightX, y + 1, Palette.p().rule);
    }

    private static void panel(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2) {
        g.fill(x1 - 1, y1 - 1, x2 + 1, y2 + 1, Palette.p().outline);
        g.fill(x1, y1, x2, y2, Palette.p().edge);
        g.fill(x1, y1, x2, y1 + 1, Palette.p().edgeHi);
        g.fill(x1, y1, x1 + 1, y2, Palette.p().edgeHi);
        // The 2 px inset leaves the edge colour showing as a frame around the inner fill.
        g.fill(x1 + 2, y1 + 2, x2 - 2, y2 - 2, Palette.p().panelFill);
    }

}
