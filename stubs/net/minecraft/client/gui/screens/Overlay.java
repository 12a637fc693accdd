// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

/** Drawn over everything while it lasts (the resource-loading screen). */
public abstract class Overlay implements Renderable {
}
