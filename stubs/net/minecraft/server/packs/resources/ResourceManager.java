// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.resources;

/** The resources of the loaded packs, the top pack first. */
public interface ResourceManager extends ResourceProvider {
}
