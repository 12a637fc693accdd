// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.network.chat.Component;

/** The in-game HUD, drawn plainly: hotbar, health, boss bars, action-bar message and chat. */
public class Gui {
    protected final Minecraft f_92986_;
    protected final ChatComponent f_92988_;
    protected final BossHealthOverlay f_92995_;
    protected int f_92989_;
    protected Component f_92990_;
    protected int f_92991_;

    public Gui(Minecraft minecraft, ItemRenderer itemRenderer) {
        this.f_92986_ = minecraft;
        this.f_92988_ = new ChatComponent(minecraft);
        this.f_92995_ = new BossHealthOverlay(minecraft);
    }

    public void m_280421_(GuiGraphics graphics, float partialTick) {
        if (f_92986_.f_91074_ == null) return;
        m_280518_(partialTick, graphics);
        m_280173_(graphics);
        f_92995_.m_280652_(graphics);
        renderOverlayMessage(graphics);
        f_92988_.m_280165_(graphics, f_92989_, 0, 0);
    }

    /** Nine slots bottom-centre, the selected one framed. */
    protected void m_280518_(float partialTick, GuiGraphics graphics) {
        LocalPlayer player = f_92986_.f_91074_;
        int x = graphics.m_280182_() / 2 - 91;
        int y = graphics.m_280206_() - 22;
        graphics.m_280509_(x, y, x + 182, y + 22, 0x90000000);
        int selected = player.m_150109_().f_35977_;
        graphics.m_280509_(x + selected * 20, y, x + selected * 20 + 22, y + 22, 0xFFE0E0E0);
        graphics.m_280509_(x + selected * 20 + 1, y + 1, x + selected * 20 + 21, y + 21, 0xFF303030);
        for (int i = 0; i < 9; i++) {
            // Each slot shows a labelled square from the item drawing below, not the item's model.
            graphics.m_280203_(player.m_150109_().m_8020_(i), x + 3 + i * 20, y + 3);
        }
    }

    /** Health as a number above the hotbar's left end. */
    protected void m_280173_(GuiGraphics graphics) {
        LocalPlayer player = f_92986_.f_91074_;
        String text = "Health " + (int) Math.ceil(player.m_21223_()) + "/" + (int) player.m_21233_();
        // Health appears as text, where the game draws rows of hearts.
        graphics.m_280056_(f_92986_.f_91062_, text, graphics.m_280182_() / 2 - 91, graphics.m_280206_() - 32, 0xFF5555, true);
    }

    /** The action-bar message, fading out over its last 20 ticks. */
    protected void renderOverlayMessage(GuiGraphics graphics) {
        if (f_92990_ == null || f_92991_ <= 0) return;
        int alpha = Math.min(255, f_92991_ * 255 / 20);
        if (alpha > 8) {
            graphics.m_280653_(f_92986_.f_91062_, f_92990_, graphics.m_280182_() / 2, graphics.m_280206_() - 68,
                    (alpha << 24) | 0xFFFFFF);
        }
    }

    public void m_193832_(boolean paused) {
        if (paused) return;
        f_92989_++;
        if (f_92991_ > 0) f_92991_--;
    }

    public void m_93063_(Component message, boolean animateColor) {
        // Also echoes the message to standard output, which the game does not do.
        System.out.println("[actionbar] " + message.getString());
        this.f_92990_ = message;
        this.f_92991_ = 60;
    }

    public ChatComponent m_93076_() { return f_92988_; }

    public BossHealthOverlay m_93090_() { return f_92995_; }

    public int m_93079_() { return f_92989_; }
}
