// Stand-in for Mojang's brigadier/DFU library, not part of the mod: see stubs/README.md.
package com.mojang.brigadier;

/** Text of a command message. */
public interface Message {
    String getString();
}
