// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server.packs.resources;

import java.io.InputStream;

import net.minecraft.server.packs.PackResources;

/** A found resource; nothing reads it, so the stand-in keeps neither its pack nor a way to open it. */
public class Resource {
    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
    }
}
