// Stand-in for Mojang's brigadier/DFU library, not part of the mod: see stubs/README.md.
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }
}
