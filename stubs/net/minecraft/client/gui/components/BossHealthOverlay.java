// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.components;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.BossEvent;

/** The boss bars the server has sent, drawn top-centre. */
public class BossHealthOverlay {
    private final Minecraft f_93698_;
    final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) {
        this.f_93698_ = minecraft;
    }

    public void m_280652_(GuiGraphics graphics) {
        int x = graphics.m_280182_() / 2 - 91;
        int y = 12;
        for (LerpingBossEvent event : f_93699_.values()) {
            graphics.m_280509_(x, y, x + 182, y + 5, 0xFF3A0A0A);
            graphics.m_280509_(x, y, x + (int) (event.m_142717_() * 182), y + 5, 0xFFE03030);
            graphics.m_280653_(f_93698_.f_91062_, event.m_18861_(), x + 91, y - 9, 0xFFFFFF);
            y += 19;
            if (y >= graphics.m_280206_() / 3) break;
        }
    }

    /**
     * Stand-in for the boss-event packets: the bars this client's player sees now (copied from the
     * server's), added, updated or dropped to match.
     */
    public void mirror(Collection<? extends BossEvent> bars) {
        Set<UUID> seen = new HashSet<>();
        for (BossEvent bar : bars) {
            UUID id = bar.m_18860_();
            seen.add(id);
            LerpingBossEvent event = f_93699_.get(id);
            if (event == null) {
                f_93699_.put(id, new LerpingBossEvent(id, bar.m_18861_(), bar.m_142717_(), bar.m_18862_(), bar.m_18863_(),
                        false, false, false));
            } else {
                if (event.f_94286_ != bar.m_142717_()) event.m_142711_(bar.m_142717_());
                event.m_6456_(bar.m_18861_());
            }
        }
        f_93699_.keySet().retainAll(seen);
    }

    public void m_93703_() {
        f_93699_.clear();
    }
}
