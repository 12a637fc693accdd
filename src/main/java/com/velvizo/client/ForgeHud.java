/*
 * Hooks two Forge client events to control the HUD. Before each vanilla overlay draws, the health,
 * food, armour, air, hotbar, experience and boss-bar overlays are cancelled unless dev mode is on
 * for the local player. After the whole GUI renders, every element in HudElementRegistry is drawn
 * on top. Nothing happens until init() registers both listeners.
 */
package com.velvizo.client;

import com.velvizo.compat.HudElementRegistry;
import com.velvizo.dev.DevMode;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/**
 * Forge-side HUD plumbing: hides the vanilla HUD pieces unless dev mode is on, and draws every
 * {@link HudElementRegistry} element after the GUI has rendered.
 */
public final class ForgeHud {
    private ForgeHud() {}

    /**
     * Only overlays whose id is in this set are ever cancelled; all other vanilla overlays draw
     * normally.
     */
    private static final Set<ResourceLocation> HIDDEN = Set.of(
            VanillaGuiOverlay.PLAYER_HEALTH.id(),
            VanillaGuiOverlay.FOOD_LEVEL.id(),
            VanillaGuiOverlay.ARMOR_LEVEL.id(),
            VanillaGuiOverlay.AIR_LEVEL.id(),
            VanillaGuiOverlay.HOTBAR.id(),
            VanillaGuiOverlay.EXPERIENCE_BAR.id(),
            VanillaGuiOverlay.BOSS_EVENT_PROGRESS.id());

    /**
     * Each call adds both listeners again, so it should run once during client setup.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.addListener(ForgeHud::onOverlayPre);
        MinecraftForge.EVENT_BUS.addListener(ForgeHud::onGuiPost);
    }

    private static void onOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (!HIDDEN.contains(event.getOverlay().id())) {
            return;
        }
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player, dev mode cannot be checked, so the listed overlays are hidden as
        // well.
        if (player == null || !DevMode.isOn(player)) {
            event.setCanceled(true);
        }
    }

    private static void onGuiPost(RenderGuiEvent.Post event) {
        // Runs after the vanilla GUI, so registry elements are drawn over anything still shown.
        HudElementRegistry.renderAll(event.getGuiGraphics(), event.getPartialTick());
    }
}
