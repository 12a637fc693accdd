// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

/** A boss bar: id, name, progress 0..1, colour and style. */
public abstract class BossEvent {
    private final UUID f_18840_;
    protected Component f_18841_;
    protected float f_146638_;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    protected boolean f_18844_, f_18845_, f_18846_;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        f_18840_ = id; f_18841_ = name; f_18842_ = color; f_18843_ = overlay; f_146638_ = 1.0F;
    }

    /** getId */
    public UUID m_18860_() { return f_18840_; }
    /** getName */
    public Component m_18861_() { return f_18841_; }
    /** setName */
    public void m_6456_(Component name) { f_18841_ = name; }
    /** getProgress */
    public float m_142717_() { return f_146638_; }
    /** setProgress */
    public void m_142711_(float progress) { f_146638_ = progress; }
    /** getColor */
    public BossBarColor m_18862_() { return f_18842_; }
    /** getOverlay */
    public BossBarOverlay m_18863_() { return f_18843_; }
    /** setDarkenScreen */
    public BossEvent m_7003_(boolean b) { f_18844_ = b; return this; }
    /** setPlayBossMusic */
    public BossEvent m_7005_(boolean b) { f_18845_ = b; return this; }
    /** setCreateWorldFog */
    public BossEvent m_7006_(boolean b) { f_18846_ = b; return this; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
