/*
 * Builds a list of bonfire destinations in m_7856_, leaving out the bonfire the player is seated
 * at, and sizes a panel to its widest label. Each frame, rendering draws the panel in one of two
 * themes, finds the row under the mouse and plays a select sound when that row changes. A click
 * inside the panel maps the mouse y to a row, sends a warp payload with that bonfire's dimension
 * and campfire, and closes the screen. The warping flag, set before closing, decides whether
 * m_7379_ returns to the world or reopens the rest menu.
 */
package com.velvizo.hud;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.compat.mc.MouseButtonEvent;
import com.velvizo.loot.BonfireSeat;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.theme.Ds2Chrome;
import com.velvizo.theme.MsTheme;
import com.velvizo.theme.Palette;
import com.velvizo.warp.BonfireEntry;
import com.velvizo.warp.Bonfires;
import com.velvizo.warp.WarpToBonfirePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * The warp list: every other bonfire, named by biome (numbered when a biome holds several —
 * "Dark Forest [1]"), picked with mouse hover/click. Clicking a row warps you and closes the
 * screen; Esc steps back to the bonfire rest menu.
 */
public final class WarpListScreen extends SoulsScreen {

    private static final int LEFT = 14, TOP = 14;
    private static final int PAD_X = 12, PAD_Y = 10, LINE = 14;
    /**
     * Parallel lists: index i of destinations and of labels describe the same bonfire, and rowAt,
     * select and the render loop all rely on that pairing.
     */
    private final List<BonfireEntry> destinations = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private int panelW, panelH, optTop;
    /**
     * lastHovered keeps the previous frame's row, so the select sound plays once per change and
     * not every frame.
     */
    private int hovered = -1, lastHovered = -1;
    private boolean warping = false; // distinguishes a warp from an Esc cancel (back to the rest menu)

    public WarpListScreen() {
        super(Component.m_237113_("Warp"));
    }

    @Override
    protected void m_7856_() {
        destinations.clear();
        labels.clear();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // When the player rides a BonfireSeat, its bonfire key identifies the current
            // campfire; otherwise Long.MIN_VALUE is compared against every entry instead.
            long currentCampfire = player.m_20202_() instanceof BonfireSeat seat
                    ? seat.getBonfire().m_121878_() : Long.MIN_VALUE;
            String currentDim = player.m_9236_().m_46472_().m_135782_().toString();
            List<BonfireEntry> all = Bonfires.get(player);
            // label duplicate biomes with a running [n] so several bonfires read as a group
            Map<String, Integer> totals = new HashMap<>();
            for (BonfireEntry entry : all) {
                totals.merge(entry.biome(), 1, Integer::sum);
            }
            Map<String, Integer> running = new HashMap<>();
            for (BonfireEntry entry : all) {
                // The running index is taken before the current bonfire is skipped, so numbers
                // stay stable: with three Dark Forest bonfires and the player seated at the
                // second, the list shows [1] and [3].
                int idx = running.merge(entry.biome(), 1, Integer::sum);
                String label = totals.get(entry.biome()) > 1 ? entry.biome() + " [" + idx + "]" : entry.biome();
                boolean isCurrent = entry.dimension().equals(currentDim) && entry.campfire() == currentCampfire;
                if (isCurrent) {
                    continue;
                }
                destinations.add(entry);
                labels.add(label);
            }
        }
        // The title and the empty-list message are measured too, so the panel fits them even when
        // there are no rows.
        int widest = Math.max(f_96547_.m_92895_("Warp"), f_96547_.m_92895_("No other bonfires"));
        for (String label : labels) {
            widest = Math.max(widest, f_96547_.m_92895_(label));
        }
        boolean ds2 = MsTheme.isDs2();
        panelW = PAD_X * 2 + widest + (ds2 ? 20 : 8);
        optTop = TOP + (ds2 ? 23 : 28);
        // At least one row is reserved for the "No other bonfires" line. Classic theme with one
        // row: optTop is 42, so panelH is 28 + 14 + 6 = 48.
        int rows = Math.max(1, destinations.size());
        panelH = (optTop - TOP) + rows * LINE + 6;
    }

    private int rowAt(double my) {
        // The int cast truncates toward zero, so a y up to one LINE above optTop would also give
        // row 0; the my >= optTop test rejects it. With optTop 42 and my 60, (60 - 42) / 14 gives
        // row 1.
        int row = (int) ((my - optTop) / LINE);
        return (my >= optTop && row >= 0 && row < destinations.size()) ? row : -1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Clicks outside the panel's width, or on no row, fall through to the superclass.
        if (event.x() >= LEFT && event.x() < LEFT + panelW) {
            int row = rowAt(event.y());
            if (row >= 0) {
                select(row);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    private void select(int row) {
        BonfireEntry dest = destinations.get(row);
        UiSound.play(VelviZoSounds.OK);
        // This must be set before m_7379_ runs below, or closing would open BonfireRestMenu
        // instead of returning to the world.
        warping = true;
        BonfireRestMenu.markStandingUp();
        ClientPlayNetworking.send(new WarpToBonfirePayload(dest.dimension(), dest.campfire()));
        m_7379_();
    }

    @Override
    public void m_7379_() {
        if (warping) {
            super.m_7379_(); // warping: all the way back to the world
        } else {
            // Esc steps back to the rest menu you came from
            Minecraft.m_91087_().m_91152_(new BonfireRestMenu());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(g, mouseX, mouseY, partialTick);
        Font font = this.f_96547_;
        int right = LEFT + panelW, bottom = TOP + panelH;
        boolean ds2 = MsTheme.isDs2();
        if (ds2) {
            Ds2Chrome.panel(g, LEFT, TOP, right, bottom);
            Ds2Chrome.titleBar(g, font, LEFT, TOP, panelW, "Warp");
        } else {
            g.fill(LEFT - 1, TOP - 1, right + 1, bottom + 1, Palette.p().outline);
            g.fill(LEFT, TOP, right, bottom, Palette.p().edge);
            g.fill(LEFT, TOP, right, TOP + 1, Palette.p().edgeHi);
            g.fill(LEFT, TOP, LEFT + 1, bottom, Palette.p().edgeHi);
            g.fill(LEFT + 2, TOP + 2, right - 2, bottom - 2, Palette.p().panelFill);
            g.text(font, "Warp", LEFT + PAD_X, TOP + PAD_Y, Palette.p().title, true);
            g.fill(LEFT + PAD_X, TOP + 21, right - PAD_X, TOP + 22, Palette.p().rule);
        }

        if (destinations.isEmpty()) {
            g.text(font, "No other bonfires", LEFT + PAD_X, optTop, Palette.p().textDim, true);
            return;
        }
        // Hover is only computed when rows exist, because of the early return above. Moving off
        // all rows sets -1 silently, and the sound plays only on entering a row.
        int now = (mouseX >= LEFT && mouseX < right) ? rowAt(mouseY) : -1;
        if (now != lastHovered) {
            if (now >= 0) {
                UiSound.play(VelviZoSounds.SELECT);
            }
            lastHovered = now;
        }
        hovered = now;
        for (int i = 0; i < destinations.size(); i++) {
            int y = optTop + i * LINE;
            if (i == hovered && ds2) {
                // The DS2 highlight starts 3 pixels above the text line and spans one LINE, so it
                // frames the label.
                Ds2Chrome.rowHover(g, LEFT + 2, y - 3, right - 2, y - 3 + LINE);
            } else if (i == hovered) {
                g.text(font, ">", LEFT + 4, y, Palette.p().title, true);
            }
            g.text(font, labels.get(i), LEFT + PAD_X, y, i == hovered ? Palette.p().title : Palette.p().text, true);
        }
    }
}
