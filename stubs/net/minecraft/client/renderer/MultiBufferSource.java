// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer;

/** Where world drawing goes; the stand-in draws no 3D, so every source is a sink that discards. */
public interface MultiBufferSource {
}
