/*
 * Holds the UI colors as two fixed, immutable sets, CLASSIC and DS2, each built once through a
 * private positional constructor, and hands out the one matching MsTheme's current flag. Every
 * value is an ARGB int laid out as 0xAARRGGBB, except the three HUD rgb fields, which carry no
 * alpha byte. Callers such as Ds2Chrome ask p() for a set at draw time and read its public fields
 * directly, so the choice of set follows the theme flag at the moment of the call.
 */
package com.velvizo.theme;

/**
 * The UI colors as one resolved color-set per theme. {@link #p()} returns the set for the
 * active theme.
 */
public final class Palette {

    // --- frame chrome ---
    public final int outline, edge, edgeHi, panelFill, hudFill, shadow,
            scrim, dialogScrim, peek1Edge, peek1Fill, peek1Scrim, peek2Edge, peek2Fill, peek2Scrim;
    // --- inks ---
    public final int text, textDim, title, rule, ruleFaint;
    // --- bars ---
    public final int barEmpty, barFillTop, barFillBot, barHi, chipTop, chipBot,
            stamEmpty, stamFillTop, stamFillBot,
            soulsBg, soulsIconTop, soulsIconBot;
    // --- inventory ---
    public final int rowSel, tabActive, tabIdle, cellFill, cellShadow;
    // --- buttons & menus ---
    public final int track, btnTop, btnBot, btnHi, btnFill, btnHover,
            frameEdgeHover, frameFillHover, glyph, rectGlyph;
    // --- place block + summon stand ---
    public final int standBase, standWood, standHi, pbShadow, pbKeyBg, pbKeyText, pbLabel;
    // --- semantic floating-text ---
    public final int gain, warn, reqFail, statBuff, cant, maxed;
    // --- equipped marker ---
    public final int equippedTag, equippedScrim, equippedIconDim;
    // --- hover ---
    public final int hoverText, hoverBg;
    // --- scent ---
    public final int scentPanel, scentArrow, scentMiss;
    // --- HUD rgb (no alpha) ---
    public final int diedRgb, bannerGreenRgb, areaTitleRgb;

    // --- buff bars ---
    public final int buffGreen, buffSteel, buffSteelDk, buffRed, buffGrip;

    /** The palette for the current theme. */
    public static Palette p() {
        // The flag is read on every call, so a caller that stores the returned Palette keeps the
        // old colors after MsTheme.set flips the theme; calling p() again at each draw picks up
        // the change right away.
        return MsTheme.isDs2() ? DS2 : CLASSIC;
    }

    // ==================================== CLASSIC ====================================
    public static final Palette CLASSIC = new Palette(
        // frame chrome
        0xFF000000, 0xFF6B5A38, 0xFF9C865A, 0xF00B0B0B, 0xE00B0B0B, 0xFF2A2014,
            0xC0000000, 0xCC000000,
            0x806B5A38, 0x900B0B0B, 0x66000000,
            0x406B5A38, 0x5A0B0B0B, 0x99000000,
        // inks
        0xFFE8E0C8, 0xFFB8A98A, 0xFFEAD27A, 0xFF3A3A3A, 0x553A3A3A,
        // bars
        0xFF2A0707, 0xFFD83A3A, 0xFF8C1C1C, 0x55FFFFFF, 0xFFF0D040, 0xFFC09010,
            0xFF0A2A0A, 0xFF5BD659, 0xFF2E8B2E,
        0xC0000000, 0xFFEAD27A, 0xFF7A5A1A,
        // inventory
        0xFF5A2A12, 0xFF6B5A38, 0xFF241B0C, 0xFF161208, 0xFF2A2014,
        // buttons & menus
        0xFF1A1206, 0xFFC57A2E, 0xFF8A4E18, 0xFFE0A060, 0xFF241B0C,
            0xFF5A2A12, 0xFFB8995E, 0xFF3C2B14,
            0x80B6A589, 0x40B6A589,
        // place block + summon stand
        0xFF20180E, 0xFF4A3A22, 0xFF6E5836, 0xFF2A2014, 0xFF241B0C, 0xFFE8E0C8, 0xFFB8A98A,
        // semantic floats
        0xFF8CE08C, 0xFFD86A6A, 0xFFCC4444, 0xFF8FB8E8, 0xFF8A5A4A, 0xFF8FBF6F,
        // equipped marker
        0xFF8A7A55, 0x33000000, 0xB0121212,
        // hover
        0xFFFFE7A4, 0x55FFE093,
        // scent
        0xC8120D08, 0xFFE8C24A, 0xFFB08A6A,
        // hud rgb
        0xA01010, 0x3FB45A, 0xE8E0C8,
        // buff bars
        0xFF5BD659, 0xFFC2CAD6, 0xFF6E7682, 0xFFE0464B, 0xFF6B4A2B);

    // ======================================= DS2 =======================================
    public static final Palette DS2 = new Palette(
        // frame chrome
        0xFF000000, 0xFF8A877C, 0xFFCFCBBE, 0xE0121210, 0xD0121210, 0xFF1A1916,
            0xC8000000, 0xD4000000,
            0x808A877C, 0x90121210, 0x66000000,
            0x408A877C, 0x5A121210, 0x99000000,
        // inks
        0xFFE6E3DA, 0xFFA8A498, 0xFFD8C88A, 0xFF44423C, 0x5544423C,
        // bars
        0xFF1C0A0A, 0xFFC23430, 0xFF6E1210, 0x40FFFFFF, 0xFFD8B84A, 0xFFA07E28,
            0xFF0A1F0C, 0xFF56A452, 0xFF25601F,
        0xC80E0E10, 0xFFD8C88A, 0xFF6E5A22,
        // inventory
        0x50D8C88A, 0xFF6E6A5E, 0xFF1E1C18, 0xFF14120E, 0xFF1A1916,
        // buttons & menus
        0xFF14110C, 0xFF9C9284, 0xFF625A4A, 0xFFCFC5AE, 0xFF1E1C18,
            0x50D8C88A, 0xFFE0D8C0, 0xFF2E2C26,
            0x80CFCBBE, 0x40CFCBBE,
        // place block + summon stand
        0xFF16140F, 0xFF3A362C, 0xFF57523F, 0xFF1A1916, 0xFF1E1C18, 0xFFE6E3DA, 0xFFBDB8A8,
        // semantic floats
        0xFF8CE08C, 0xFFD86A6A, 0xFFCC4444, 0xFF8FB8E8, 0xFF8A5A4A, 0xFF8FBF6F,
        // equipped marker
        0xFF9A917C, 0x33000000, 0xB0121212,
        // hover
        0xFFF0E6C0, 0x50E8D8A0,
        // scent
        0xC8101012, 0xFFD8C88A, 0xFFA89C86,
        // hud rgb
        0xA01010, 0x3FB45A, 0xE6E3DA,
        // buff bars
        0xFF5BD659, 0xFFC2CAD6, 0xFF6E7682, 0xFFE0464B, 0xFF6B4A2B);

    // ==================================== FIELDS ====================================
    private Palette(
            int outline, int edge, int edgeHi, int panelFill, int hudFill, int shadow,
            int scrim, int dialogScrim, int peek1Edge, int peek1Fill, int peek1Scrim,
                                       int peek2Edge, int peek2Fill, int peek2Scrim,
            int text, int textDim, int title, int rule, int ruleFaint,
            int barEmpty, int barFillTop, int barFillBot, int barHi, int chipTop, int chipBot,
            int stamEmpty, int stamFillTop, int stamFillBot,
            int soulsBg, int soulsIconTop, int soulsIconBot,
            int rowSel, int tabActive, int tabIdle, int cellFill, int cellShadow,
            int track, int btnTop, int btnBot, int btnHi,
            int btnFill, int btnHover, int frameEdgeHover, int frameFillHover, int glyph, int rectGlyph,
            int standBase, int standWood, int standHi,
            int pbShadow, int pbKeyBg, int pbKeyText, int pbLabel,
            int gain, int warn, int reqFail, int statBuff, int cant, int maxed,
            int equippedTag, int equippedScrim, int equippedIconDim,
            int hoverText, int hoverBg,
            int scentPanel, int scentArrow, int scentMiss,
            int diedRgb, int bannerGreenRgb, int areaTitleRgb,
            int buffGreen, int buffSteel, int buffSteelDk, int buffRed, int buffGrip) {
        // Each parameter is copied into the field of the same name. All of them are ints, so if
        // the values in CLASSIC or DS2 are listed out of order the code still compiles but the
        // colors land in the wrong fields; keep both value lists in the exact order of this
        // parameter list. Every field is final, so leaving one unassigned here fails to compile.
        this.outline = outline; this.edge = edge; this.edgeHi = edgeHi;
        // Fill alphas set how much shows through: CLASSIC's panelFill alpha 0xF0 = 240 of 255 lets
        // about 6% of what lies beneath through, and its hudFill alpha 0xE0 = 224 lets about 12%
        // through.
        this.panelFill = panelFill; this.hudFill = hudFill; this.shadow = shadow;
        // dialogScrim is darker than scrim in both sets, for example CLASSIC 0xCC (204) against
        // 0xC0 (192) alpha over black.
        this.scrim = scrim; this.dialogScrim = dialogScrim;
        // The first peek group is stronger than the second: CLASSIC peek1Edge has alpha 0x80 and
        // peek2Edge 0x40, both on the same edge RGB.
        this.peek1Edge = peek1Edge; this.peek1Fill = peek1Fill; this.peek1Scrim = peek1Scrim;
        this.peek2Edge = peek2Edge; this.peek2Fill = peek2Fill; this.peek2Scrim = peek2Scrim;
        // title is also the color of the 2px left bar that Ds2Chrome.rowHover draws beside a
        // selected row, and text is the caption color in Ds2Chrome.titleBar.
        this.text = text; this.textDim = textDim; this.title = title;
        this.rule = rule; this.ruleFaint = ruleFaint;
        this.barEmpty = barEmpty; this.barFillTop = barFillTop; this.barFillBot = barFillBot;
            this.barHi = barHi; this.chipTop = chipTop; this.chipBot = chipBot;
            this.stamEmpty = stamEmpty; this.stamFillTop = stamFillTop; this.stamFillBot = stamFillBot;
        // soulsBg is translucent black in CLASSIC (alpha 0xC0, about 75%), while DS2 tints it
        // slightly with 0x0E0E10.
        this.soulsBg = soulsBg; this.soulsIconTop = soulsIconTop; this.soulsIconBot = soulsIconBot;
        // rowSel is opaque in CLASSIC (alpha 0xFF) but translucent in DS2 (alpha 0x50 = 80), so
        // the rowHover wash hides the row beneath it in the classic theme and only tints it in
        // DS2.
        this.rowSel = rowSel; this.tabActive = tabActive; this.tabIdle = tabIdle;
        this.cellFill = cellFill; this.cellShadow = cellShadow;
        this.track = track; this.btnTop = btnTop; this.btnBot = btnBot;
        this.btnHi = btnHi; this.btnFill = btnFill; this.btnHover = btnHover;
        this.frameEdgeHover = frameEdgeHover; this.frameFillHover = frameFillHover;
        this.glyph = glyph; this.rectGlyph = rectGlyph;
        this.standBase = standBase; this.standWood = standWood; this.standHi = standHi;
        this.pbShadow = pbShadow; this.pbKeyBg = pbKeyBg; this.pbKeyText = pbKeyText;
        this.pbLabel = pbLabel;
        // The semantic floating-text colors hold the same values in both sets, so they look
        // identical whichever theme is on.
        this.gain = gain; this.warn = warn; this.reqFail = reqFail;
        this.statBuff = statBuff; this.cant = cant; this.maxed = maxed;
        this.equippedTag = equippedTag; this.equippedScrim = equippedScrim;
        this.equippedIconDim = equippedIconDim;
        this.hoverText = hoverText; this.hoverBg = hoverBg;
        this.scentPanel = scentPanel; this.scentArrow = scentArrow; this.scentMiss = scentMiss;
        // These three hold only 24-bit RGB with a top byte of zero; for example 0xA01010 has alpha
        // 0, so any code that draws with them must add its own alpha first, or the result is fully
        // transparent.
        this.diedRgb = diedRgb; this.bannerGreenRgb = bannerGreenRgb; this.areaTitleRgb = areaTitleRgb;
        // The buff bar colors are also identical in CLASSIC and DS2.
        this.buffGreen = buffGreen; this.buffSteel = buffSteel; this.buffSteelDk = buffSteelDk;
        this.buffRed = buffRed; this.buffGrip = buffGrip;
    }
}
