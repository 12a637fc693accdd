// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

/** A mod's jar (or class folder). */
public interface IModFile {
    /** The path of an entry inside the mod file; the parts are joined by '/'. */
    Path findResource(String... pathName);
}
