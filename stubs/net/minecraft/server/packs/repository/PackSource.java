// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

/** Where a pack comes from; only a token here, as nothing asks how it shows names or turns packs on. */
public interface PackSource {
    /** BUILT_IN */
    PackSource f_10528_ = m_246869_(name -> Component.m_237110_("pack.source.builtin", name), true);

    /** create */
    static PackSource m_246869_(UnaryOperator<Component> decorator, boolean addAutomatically) {
        return new PackSource() { };
    }
}
