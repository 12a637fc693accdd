// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who receives the feedback of a command (a player, the server console). */
@FunctionalInterface
public interface CommandSource {
    void m_213846_(Component message);
}
