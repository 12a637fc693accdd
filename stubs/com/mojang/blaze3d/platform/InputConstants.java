// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Key codes and the key table. GLFW has no window here, so the stand-in keeps which keys are held. */
public class InputConstants {
    private static final Map<Long, Set<Integer>> HELD = new HashMap<>();

    /** Whether a keyboard key is held in the given window (GLFW_PRESS or REPEAT). */
    public static boolean m_84830_(long window, int key) {
        Set<Integer> held = HELD.get(window);
        return held != null && held.contains(key);
    }

    /** The stand-in's glfwGetKey table, written by KeyboardHandler.keyPress. */
    public static void setHeld(long window, int key, boolean down) {
        Set<Integer> held = HELD.computeIfAbsent(window, w -> new HashSet<>());
        if (down) held.add(key); else held.remove(key);
    }

    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() { return type; }

        public int m_84873_() { return value; }

        @Override
        public String toString() { return type + ":" + value; }
    }
}
