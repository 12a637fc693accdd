// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Chat lines: printed as {@code [chat] ...} and shown bottom-left for 10 seconds. */
public class ChatComponent {
    private final Minecraft f_93757_;
    private final List<Line> f_93760_ = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.f_93757_ = minecraft;
    }

    public void m_93785_(Component message) {
        // Also prints to standard output, unlike the game.
        System.out.println("[chat] " + message.getString());
        f_93760_.add(0, new Line(message, f_93757_.f_91065_.m_93079_()));
        if (f_93760_.size() > 100) f_93760_.remove(100);
    }

    public void m_280165_(GuiGraphics graphics, int tickCount, int mouseX, int mouseY) {
        int y = graphics.m_280206_() - 48;
        for (Line line : f_93760_) {
            if (tickCount - line.addedTime > 200 || y < 0) break;
            // Fixed 320 wide, not sized from the chat settings.
            graphics.m_280509_(0, y - 1, 320, y + 8, 0x80000000);
            graphics.m_280614_(f_93757_.f_91062_, line.text, 2, y, 0xFFFFFF, true);
            y -= 9;
        }
    }

    private record Line(Component text, int addedTime) {}
}
