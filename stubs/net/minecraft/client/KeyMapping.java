// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named binding to one key; held state and queued clicks are fed by the key handlers. */
public class KeyMapping implements Comparable<KeyMapping> {
    private static final Map<String, KeyMapping> f_90809_ = new LinkedHashMap<>();
    private final String f_90813_;
    private final String f_90815_;
    private InputConstants.Key f_90816_;
    private boolean f_90817_;
    private int f_90818_;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.f_90813_ = name;
        this.f_90815_ = category;
        this.f_90816_ = type.m_84895_(keyCode);
        f_90809_.put(name, this);
    }

    /** Every mapping bound to the key (several may share one). */
    private static List<KeyMapping> bound(InputConstants.Key key) {
        List<KeyMapping> out = new ArrayList<>();
        for (KeyMapping k : f_90809_.values()) if (k.f_90816_ == key) out.add(k);
        return out;
    }

    /** A press of the key: one more click queued on each mapping bound to it. */
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping k : bound(key)) k.f_90818_++;
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping k : bound(key)) k.m_7249_(down);
    }

    public static void m_90847_() {
        for (KeyMapping k : f_90809_.values()) k.m_90866_();
    }

    public boolean m_90857_() { return f_90817_; }

    public void m_7249_(boolean down) { this.f_90817_ = down; }

    public boolean m_90832_(int keysym, int scancode) {
        return f_90816_.m_84868_() == InputConstants.Type.SCANCODE ? f_90816_.m_84873_() == scancode
                : f_90816_.m_84868_() == InputConstants.Type.KEYSYM && f_90816_.m_84873_() == keysym;
    }

    /** Takes one queued click, if any. */
    public boolean m_90859_() {
        if (f_90818_ == 0) return false;
        f_90818_--;
        return true;
    }

    private void m_90866_() {
        f_90818_ = 0;
        m_7249_(false);
    }

    @Override
    public int compareTo(KeyMapping o) {
        int c = f_90815_.compareTo(o.f_90815_);
        return c != 0 ? c : f_90813_.compareTo(o.f_90813_);
    }
}
