// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.commands;

/** Registry access for command arguments; the stand-in's commands read none. */
public interface CommandBuildContext {
}
