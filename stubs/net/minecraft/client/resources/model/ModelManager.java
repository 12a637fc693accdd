// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.resources.model;

/** The baked block and item models (none: nothing is drawn in 3D). */
public class ModelManager {
}
