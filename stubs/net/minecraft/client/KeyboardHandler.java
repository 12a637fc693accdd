// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Key input, as GLFW would deliver it: to the open screen, else to the key mappings (Escape pauses). */
public class KeyboardHandler {
    private final Minecraft f_90867_;

    public KeyboardHandler(Minecraft minecraft) {
        this.f_90867_ = minecraft;
    }

    /** action: 1 press, 0 release, 2 repeat. */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        if (window != f_90867_.m_91268_().m_85439_()) return;
        InputConstants.setHeld(window, key, action != 0);
        InputConstants.Key mapped = InputConstants.m_84827_(key, scanCode);
        if (action == 0) {
            KeyMapping.m_90837_(mapped, false);
        } else if (f_90867_.f_91080_ != null) {
            f_90867_.f_91080_.m_7933_(key, scanCode, modifiers);
        } else if (key == 256) {
            f_90867_.m_91358_(false);
        } else {
            KeyMapping.m_90837_(mapped, true);
            if (action == 1) KeyMapping.m_90835_(mapped);
        }
    }
}
