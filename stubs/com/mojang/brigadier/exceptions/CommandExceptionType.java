// Stand-in for Mojang's brigadier/DFU library, not part of the mod: see stubs/README.md.
package com.mojang.brigadier.exceptions;

/** A kind of command error. */
public interface CommandExceptionType {
}
