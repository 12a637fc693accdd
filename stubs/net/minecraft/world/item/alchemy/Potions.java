// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;

public class Potions {
    static final Map<String, Potion> BY_NAME = new HashMap<>();
    /** EMPTY */
    public static final Potion f_43598_ = register("empty");
    /** POISON */
    public static final Potion f_43584_ = register("poison");

    private static Potion register(String name) {
        Potion p = new Potion(name);
        BY_NAME.put(name, p);
        return p;
    }
}
