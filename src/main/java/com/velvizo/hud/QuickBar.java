package com.velvizo.hud;

import com.velvizo.dev.DevMode;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client half of the hotbar pin that {@code Equipment.mirror} keeps on the server: the selected
 * hotbar slot stays 0, where the armed weapon lives, so keys 1-9 never show an empty hand. Dev mode
 * leaves the vanilla hotbar alone, as the server does.
 */
public final class QuickBar {

    private QuickBar() {}

    public static void onClientTick(Minecraft mc) {
        LocalPlayer player = mc.f_91074_;
        if (player == null || DevMode.isOn(player)) return;
        player.m_150109_().f_35977_ = 0;
    }
}
