package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.item.Estus;
import com.velvizo.item.KindlePayload;
import com.velvizo.loot.BonfireSeat;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.StandUpPayload;
import com.velvizo.stats.Stats;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** The menu shown while seated at a bonfire: Spend Souls, Inventory, Warp, Kindle and Leave.
 * Opens automatically when you sit with no other screen up, and closes once you have stayed unseated
 * for more than 20 ticks while it is showing. Closing it (Leave or escape) sends the stand-up packet. */
public final class BonfireRestMenu extends SoulsScreen {

    /**
     * Order must match WARP, KINDLE and LEAVE and the plain 0 and 1 cases in choose.
     */
    private static final String[] OPTIONS = {"Spend Souls", "Inventory", "Warp", "Kindle", "Leave"};
    private static final int WARP = 2;
    private static final int KINDLE = 3;
    private static final int LEAVE = 4;

    private static final int LEFT = 14;
    private static final int TOP = 14;
    private static final int PAD_X = 12;
    private static final int PAD_Y = 10;
    private static final int LINE = 14;

    private int panelW;
    private int panelH;
    private int optTop;
    private int lineH;
    private int hovered = -1;
    private int lastHovered = -1;

    /** Set when a stand-up has been sent, so the menu isn't reopened while the seat is still being
     * released. Cleared once the player is seen unseated. */
    private static boolean standingUp = false;
    /** How many consecutive ticks the player has been seen unseated while this menu is the current
     * screen. */
    private static int unseatedTicks = 0;

    public BonfireRestMenu() {
        super(Component.m_237113_("Bonfire"));
    }

    /** Client tick hook. While seated with no screen open (and no stand-up pending), opens the menu;
     * while unseated, closes the menu once that has lasted more than 20 consecutive ticks. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        boolean seated = player != null
                && player.m_20202_() instanceof BonfireSeat;
        if (!seated) {
            // Any unseated tick clears the pending stand-up, so sitting down again reopens the
            // menu.
            standingUp = false;
            if (mc.f_91080_ instanceof BonfireRestMenu) {
                // Closes on the 21st consecutive unseated tick (about 1 s at 20 ticks per second).
                if (++unseatedTicks > 20) {
                    // The seat link can lag behind a freshly opened menu, so only a lasting unseat
                    // closes it.
                    unseatedTicks = 0;
                    mc.m_91152_(null);
                }
            } else {
                // With another screen up, no count builds up toward closing.
                unseatedTicks = 0;
            }
        } else {
            unseatedTicks = 0;
            // Only when no screen is open. Sub-screens opened from this menu are left alone, and
            // once one closes while still seated the menu returns on the next tick.
            if (mc.f_91080_ == null && !standingUp) mc.m_91152_(new BonfireRestMenu());
        }
    }

    /** Marks a stand-up as already sent, so {@link #tick} doesn't reopen the menu meanwhile. */
    static void markStandingUp() { standingUp = true; }

    @Override
    protected void m_7856_() {
        boolean ds2 = MsTheme.isDs2();
        // Width is fixed here from the widest label, including the current Kindle label. A longer
        // Kindle label later does not widen the panel until this runs again.
        int w = f_96547_.m_92895_("Bonfire");
        for (String o : OPTIONS) w = Math.max(w, f_96547_.m_92895_(o));
        w = Math.max(w, f_96547_.m_92895_(kindleLabel()));
        lineH = ds2 ? 17 : LINE;            // taller rows give the DS2 list room to breathe
        panelW = PAD_X * 2 + w + (ds2 ? 20 : 8);   // DS2 panel is chunkier all round
        optTop = TOP + (ds2 ? 23 : 28);
        // Example: without DS2, optTop = 42 and panelH = 28 + 5 * 14 + 6 = 104. With DS2 they are
        // 37 and 23 + 85 + 6 = 114.
        panelH = (optTop - TOP) + OPTIONS.length * lineH + 6;
    }

    private int rowAt(double my) {
        int i = (int) ((my - optTop) / lineH);
        // The my >= optTop check is needed because the int cast truncates toward zero: a point 5
        // px above the first row would otherwise give row 0.
        return (my >= optTop && i >= 0 && i < OPTIONS.length) ? i : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean dbl) {
        // A click must fall inside the panel's width as well as on a row.
        if (event.x() >= LEFT && event.x() < LEFT + panelW) {
            int i = rowAt(event.y());
            if (i >= 0) { choose(i); return true; }
        }
        return super.mouseClicked(event, dbl);
    }

    private void choose(int i) {
        switch (i) {
            case 0 -> {                                            // Spend Souls overlay
                UiSound.play(VelviZoSounds.OK);
                Minecraft.m_91087_().m_91152_(new BonfireScreen());
            }
            case 1 -> {                                            // Inventory
                UiSound.play(VelviZoSounds.OK);
                Minecraft.m_91087_().m_91152_(new SoulsInventoryScreen().markFromBonfire());
            }
            case WARP -> {                                         // Warp list
                UiSound.play(VelviZoSounds.OK);
                Minecraft.m_91087_().m_91152_(new WarpListScreen());
            }
            case KINDLE -> {                                       // Kindle an estus charge (greyed at 10)
                // Kindle refused at 10 charges or short on souls; a cancel sound plays and nothing
                // is sent.
                if (!canKindle()) { UiSound.play(VelviZoSounds.CANCEL); break; }
                UiSound.play(VelviZoSounds.OK);
                ClientPlayNetworking.send(new KindlePayload());
                // No close -- the player can keep spending souls on further charges.
            }
            case LEAVE -> {                                        // close -> get up
                UiSound.play(VelviZoSounds.OK);
                m_7379_();                                         // sends StandUpPayload, closes
            }
        }
    }

    /** True while the flask is below 10 charges and the player can afford the next one. */
    private static boolean canKindle() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return false;
        int cur = Estus.maxCharges(p);
        // The cap of 10 matches kindleLabel and the greyed label in the row render.
        return cur < Estus.MAX_KINDLED
                && Stats.getOrDefault(p).souls() >= Estus.kindleCost(cur);
    }

    private static String kindleLabel() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null) return "Kindle";
        int cur = Estus.maxCharges(p);
        return cur >= Estus.MAX_KINDLED
                ? "Kindle  (flask at 10, its limit)"
                : "Kindle  (" + Estus.kindleCost(cur) + " souls \u2192 " + (cur + 1) + " estus)";
    }

    /** Closing = standing up (the seat lives on the server, so release it explicitly). */
    @Override
    public void m_7379_() {
        // Set before sending, so tick() does not reopen the menu while the server is still
        // releasing the seat.
        standingUp = true; // a deliberate stand-up (Leave/ESC)
        ClientPlayNetworking.send(new StandUpPayload());
        super.m_7379_();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        super.extractRenderState(g, mx, my, pt);
        Font font = this.f_96547_;
        int x = LEFT, y = TOP;
        int w = panelW, h = panelH;
        boolean ds2 = MsTheme.isDs2();
        // The panel + title. DS2 uses its carved panel + title bar.
        if (ds2) {
            Ds2Chrome.panel(g, x, y, x + w, y + h);
            Ds2Chrome.titleBar(g, font, x, y, w, "Bonfire");
        } else {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, Palette.p().outline);
        g.fill(x, y, x + w, y + h, Palette.p().edge);
        g.fill(x, y, x + w, y + 1, Palette.p().edgeHi);
        g.fill(x, y, x + 1, y + h, Palette.p().edgeHi);
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, Palette.p().panelFill);

        g.text(font, "Bonfire", x + PAD_X, y + PAD_Y, Palette.p().title, true);
            g.fill(x + PAD_X, y + 21, x + w - PAD_X, y + 22, Palette.p().rule);
        }

        // Outside the panel's width nothing is hovered.
        int now = (mx >= x && mx < x + w) ? rowAt(my) : -1;
        if (now != lastHovered) {
            // The select sound plays only on moving onto a row, not on leaving one. lastHovered
            // belongs to each instance, so a reopened menu starts with nothing hovered.
            if (now >= 0) UiSound.play(VelviZoSounds.SELECT);
            lastHovered = now;
        }
        hovered = now;

        for (int i = 0; i < OPTIONS.length; i++) {
            int ly = optTop + i * lineH;
            // The DS2 highlight box starts 4 px above the text line to frame it.
            if (ds2 && i == hovered) Ds2Chrome.rowHover(g, x + 2, ly - 4, x + w - 2, ly + lineH - 4);
            else if (!ds2 && i == hovered) g.text(font, ">", x + PAD_X - 8, ly, Palette.p().title, true);
            String label = (i == KINDLE) ? kindleLabel() : OPTIONS[i];
            int labelColor = i == hovered ? Palette.p().title : Palette.p().text;
            // Greying overrides the hover colour.
            if (i == KINDLE && !canKindle()) labelColor = Palette.p().textDim;   // greyed (max / no souls)
            g.text(font, label, x + PAD_X, ly, labelColor, true);
        }
    }
}
