// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

/** A posable part of a model and its named children; models pose it, nothing draws it. */
public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> f_104213_ = new HashMap<>();

    /** The named child, made the first time a model asks for it (layers carry no geometry here). */
    public ModelPart m_171324_(String name) {
        return f_104213_.computeIfAbsent(name, n -> new ModelPart());
    }

    public void m_104315_(ModelPart other) {
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
    }
}
