// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

/** Where a pack comes from; decides how its name is shown and whether it is on by default. */
public interface PackSource {
    /** DEFAULT */
    PackSource f_10527_ = m_246869_(UnaryOperator.identity(), true);
    /** BUILT_IN */
    PackSource f_10528_ = m_246869_(name -> Component.m_237110_("pack.source.builtin", name), true);
    /** WORLD */
    PackSource f_10529_ = m_246869_(name -> Component.m_237110_("pack.source.world", name), true);
    /** SERVER */
    PackSource f_10530_ = m_246869_(name -> Component.m_237110_("pack.source.server", name), true);

    /** decorate */
    Component m_10540_(Component name);

    /** shouldAddAutomatically */
    boolean m_245251_();

    /** create */
    static PackSource m_246869_(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() {
            @Override public Component m_10540_(Component name) { return decorator.apply(name); }
            @Override public boolean m_245251_() { return addAutomatically; }
        };
    }
}
