// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the client; the shown value eases toward the last value the server sent. */
public class LerpingBossEvent extends BossEvent {
    private static final long LERP_MILLISECONDS = 100L;
    protected float f_94286_;
    protected long f_94287_;

    public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color,
            BossEvent.BossBarOverlay overlay, boolean darkenScreen, boolean bossMusic, boolean createWorldFog) {
        super(id, name, color, overlay);
        this.f_94286_ = progress;
        this.f_146638_ = progress;
        this.f_94287_ = System.currentTimeMillis();
        m_7003_(darkenScreen);
        m_7005_(bossMusic);
        m_7006_(createWorldFog);
    }

    @Override
    public void m_142711_(float progress) {
        this.f_146638_ = m_142717_();
        this.f_94286_ = progress;
        this.f_94287_ = System.currentTimeMillis();
    }

    @Override
    public float m_142717_() {
        float t = Math.min(1.0F, (System.currentTimeMillis() - f_94287_) / (float) LERP_MILLISECONDS);
        return f_146638_ + (f_94286_ - f_146638_) * t;
    }
}
