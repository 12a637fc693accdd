package com.velvizo.theme;

import net.minecraft.resources.ResourceLocation;

/**
 * Texture locations for the Dark Souls 2 theme's GUI bitmaps, under
 * {@code velvizo:textures/gui/ds2/}.
 */
public final class Ds2Tex {
    /**
     * Holds only constants and is never instantiated.
     */
    private Ds2Tex() {}

    /**
     * Takes a bare file name: "cat_misc" becomes velvizo:textures/gui/ds2/cat_misc.png. The name
     * must be a valid resource path (lowercase, no spaces), or building the location fails while
     * this class initializes.
     */
    private static ResourceLocation tex(String name) {
        return new ResourceLocation("velvizo", "textures/gui/ds2/" + name + ".png");
    }

    // --- Category tabs ---
    public static final ResourceLocation CAT_MISC        = tex("cat_misc");
    public static final ResourceLocation CAT_WEAPONS     = tex("cat_weapons");
    public static final ResourceLocation CAT_ARMOR       = tex("cat_armor");
    public static final ResourceLocation CAT_ARROWS      = tex("cat_arrows");
    public static final ResourceLocation CAT_CONSUMABLES = tex("cat_consumables");
    public static final ResourceLocation CAT_BLOCKS      = tex("cat_blocks");
    public static final ResourceLocation CAT_RINGS       = tex("cat_rings");

    // --- Buff bars ---
    public static final ResourceLocation BUFF_DEFENSE = tex("buff_defense");
    /**
     * BUFF_DEFENSE above is the only texture MsTheme probes. If it goes missing, active() is false
     * for the whole theme.
     */
    public static final ResourceLocation BUFF_REGEN   = tex("buff_regen");
    public static final ResourceLocation BUFF_STAMINA = tex("buff_stamina");
    public static final ResourceLocation BUFF_DAMAGE  = tex("buff_damage");

    // --- Warp menu ---
    public static final ResourceLocation WARP_CARD = tex("warp_card");
    /** U max of the warp card's region within its texture. */
    public static final float WARP_CARD_U1 = 0.625f;
    /** V max of the warp card's region within its texture. */
    public static final float WARP_CARD_V1 = 0.78125f;

    /** True when the DS2 theme is on and its textures are available. */
    public static boolean active() { return MsTheme.isDs2() && MsTheme.texturesReady(); }
}
