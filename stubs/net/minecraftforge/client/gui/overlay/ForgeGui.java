// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

/** Forge's HUD: each vanilla overlay in order, skipped when its RenderGuiOverlayEvent.Pre is cancelled. */
public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft, minecraft.m_91291_());
    }

    @Override
    public void m_280421_(GuiGraphics graphics, float partialTick) {
        if (f_92986_.f_91074_ == null) return;
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, partialTick, overlay.type()))) {
                continue;
            }
            // Only these five overlays draw anything; the others post their Pre event but draw
            // nothing, unlike Forge, which draws each one.
            switch (overlay) {
                case HOTBAR -> m_280518_(partialTick, graphics);
                case PLAYER_HEALTH -> m_280173_(graphics);
                case BOSS_EVENT_PROGRESS -> f_92995_.m_280652_(graphics);
                case RECORD_OVERLAY -> renderOverlayMessage(graphics);
                case CHAT_PANEL -> f_92988_.m_280165_(graphics, f_92989_, 0, 0);
                default -> {}
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, partialTick));
    }
}
