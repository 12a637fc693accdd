/*
 * Holds public ResourceLocation constants under the "minecraft" namespace that name HUD elements,
 * such as the hotbar and the health, food, armor, experience and boss bars; the class carries only
 * constants and cannot be instantiated.
 */
package com.velvizo.compat;

import net.minecraft.resources.ResourceLocation;

/**
 * Vanilla HUD-element identifiers.
 */
public final class VanillaHudElements {

    /**
     * Private so the class stays a holder of constants.
     */
    private VanillaHudElements() {}

    public static final ResourceLocation HEALTH_BAR = new ResourceLocation("minecraft", "health_bar");
    public static final ResourceLocation HOTBAR = new ResourceLocation("minecraft", "hotbar");
    public static final ResourceLocation FOOD_BAR = new ResourceLocation("minecraft", "food_bar");
    public static final ResourceLocation ARMOR_BAR = new ResourceLocation("minecraft", "armor_bar");
    public static final ResourceLocation INFO_BAR = new ResourceLocation("minecraft", "info_bar");
    public static final ResourceLocation EXPERIENCE_LEVEL =
        new ResourceLocation("minecraft", "experience_level");
    public static final ResourceLocation BOSS_BAR = new ResourceLocation("minecraft", "boss_bar");
}
