/*
 * Builds and draws a developer overlay on every call to render, which bails out and clears its
 * tracking state whenever dev mode is off or no level is loaded. Otherwise observe first compares
 * the player's and the crosshair target's health and stagger against values kept in static fields,
 * queueing ticker events. Four panel builders then each return a fresh list of coloured Line rows,
 * and drawPanel lays those rows out. The centred event ticker is drawn last. Panels are rebuilt
 * each call, so only EVENTS and the last* fields carry state between frames.
 */
package com.velvizo.dev;

import com.velvizo.combat.FoodBuffs;
import com.velvizo.combat.LightningBuff;
import com.velvizo.combat.Melee;
import com.velvizo.combat.Poise;
import com.velvizo.combat.Roll;
import com.velvizo.combat.Rolls;
import com.velvizo.combat.SoulsJump;
import com.velvizo.combat.Staggerable;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.mc.GuiGraphicsExtractor;
import com.velvizo.hud.Stamina;
import com.velvizo.inv.EquipLoad;
import com.velvizo.inv.RingEffects;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.theme.MsTheme;
import com.velvizo.world.RingAcquisition;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;

/**
 * HUD overlay for DEV mode: a multi-panel readout (player / combat / target /
 * world) plus a center event ticker for HP changes, staggers and deaths. Only
 * drawn while the client has DevMode on ({@link DevMode#isOn} with a non-null
 * player) and a level is loaded.
 */
public final class DebugHud {
    private DebugHud() {}

    // Palette.
    private static final int HEADER = 0xFFEAD27A;
    private static final int TEXT = 0xFFE6E6E6;
    private static final int DIM = 0xFF9AA0A6;
    private static final int WARN = 0xFFE0703C;
    private static final int GOOD = 0xFF8FBF6F;
    private static final int HURT = 0xFFE05252;
    private static final int BG = 0xB0000000;            // translucent black panel background

    /**
     * Pixel height of one text row, used both to step rows and to size background fills (rows *
     * LINE_H + 1), and by render to stack the target panel under the combat panel.
     */
    private static final int LINE_H = 10;
    private static final int PAD = 4;
    /**
     * Enforced in push by dropping the oldest event from the tail of EVENTS.
     */
    private static final int TICKER_MAX = 7;
    /**
     * observe drops events older than this, and drawTicker greys out events older than half of it
     * (45 ticks).
     */
    private static final long TICKER_TTL = 90L;          // ticks (~4.5 s)

    /**
     * One panel row: the text and the ARGB colour it is drawn in.
     */
    private record Line(String text, int color) {}

    /**
     * time is the level tick at which the event was pushed; it is compared against the current
     * tick for expiry and dimming.
     */
    private record Event(String text, int color, long time) {}

    /**
     * Newest event sits at the head (addFirst) and oldest at the tail, so capping and expiry both
     * trim from the tail.
     */
    private static final Deque<Event> EVENTS = new ArrayDeque<>();
    /**
     * -1 means there is no baseline yet, so the first observed frame only records health and
     * reports no delta.
     */
    private static float lastSelfHp = -1f;
    /**
     * -1 means no tracked target; the id check in observe then fails, so a newly seen target only
     * records a baseline.
     */
    private static int lastTargetId = -1;
    private static float lastTargetHp = -1f;
    private static int lastTargetStagger = 0;

    public static void render(GuiGraphicsExtractor g) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        // Resetting here means that turning dev mode back on starts from empty baselines rather
        // than reporting one large delta. lastTargetHp and lastTargetStagger are only read after
        // an id match, so they are left as they are.
        if (p == null || !DevMode.isOn(p) || mc.f_91073_ == null) {
            lastSelfHp = -1f;
            lastTargetId = -1;
            EVENTS.clear();
            return;
        }
        Font font = mc.f_91062_;
        long now = mc.f_91073_.m_46467_();
        Entity tgt = mc.f_91076_;
        // Runs before drawing so that events detected this frame already appear in the ticker
        // below.
        observe(p, tgt, now);

        // Top-left: player. Top-right: combat + target. Bottom-left: world.
        drawPanel(g, font, playerPanel(mc, p), PAD, PAD, false);
        var combat = combatPanel(p);
        int topRightY = PAD;
        drawPanel(g, font, combat, g.guiWidth() - PAD, topRightY, true);
        // Places the target panel one blank row plus 8 px below the combat panel. For example, 7
        // combat rows give y = 4 + (7 + 1) * 10 + 8 = 92.
        drawPanel(g, font, targetPanel(p, tgt), g.guiWidth() - PAD, topRightY + (combat.size() + 1) * LINE_H + 8, true);
        var world = worldPanel(mc, p);
        // Anchors the world panel's bottom edge 42 px above the screen bottom. For example, 6 rows
        // on a 240 px screen give y = 240 - 60 - 42 = 138.
        drawPanel(g, font, world, PAD, g.guiHeight() - world.size() * LINE_H - 42, false);

        drawTicker(g, font, now);
    }

    // ── Panel 1: player ──
    private static List<Line> playerPanel(Minecraft mc, LocalPlayer p) {
        List<Line> l = new ArrayList<>();
        l.add(new Line("[DEV] PLAYER   /soulscrafter devmode", HEADER));
        l.add(new Line(String.format("Pos %.1f %.1f %.1f   %s  yaw %.0f pitch %.0f",
                p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_6350_().m_122433_(), wrapDeg(p.m_146908_()), p.m_146909_()), DIM));
        // Uses the path of the biome's registry key, or "?" when the holder has no key.
        String biome = mc.f_91073_.m_204166_(p.m_20183_()).m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("?");
        l.add(new Line("Biome " + biome, DIM));
        // Horizontal velocity is in blocks per tick, so multiplying by 20 ticks per second gives
        // blocks per second.
        double speed = p.m_20184_().m_165924_() * 20.0;
        l.add(new Line(String.format("Speed %.2f b/s   vY %+.2f%s%s", speed, p.m_20184_().f_82480_,
                p.m_20142_() ? "   SPRINT" : "", p.m_20096_() ? "" : "   AIR"),
                p.m_20142_() ? GOOD : DIM));
        PlayerStats st = Stats.getOrDefault(p);
        // Raw health values are multiplied by HP_DISPLAY_SCALE and rounded. The row turns WARN
        // once health falls below 30% of max.
        l.add(new Line(String.format("HP    %d / %d", Math.round(p.m_21223_() * PlayerStats.HP_DISPLAY_SCALE),
                Math.round(p.m_21233_() * PlayerStats.HP_DISPLAY_SCALE)),
                p.m_21223_() < p.m_21233_() * 0.3f ? WARN : TEXT));
        String stamFlags = (Stamina.isExhausted() ? "  EXHAUSTED" : "") + (Stamina.isGuardBroken() ? "  GUARD-BROKEN" : "");
        // Current stamina is rebuilt from the fraction times max. Any exhaustion or guard-break
        // flag turns the row WARN.
        l.add(new Line(String.format("Stam  %.0f / %.0f%s", Stamina.fraction() * Stamina.max(), Stamina.max(), stamFlags),
                stamFlags.isEmpty() ? TEXT : WARN));
        int regenCd = Stamina.debugRegenCooldown();
        // Fill time in seconds is fill ticks / 20, and the rate is max divided by that. For
        // example, 100 max over 40 ticks reads 2.0s (50.0/s).
        l.add(new Line(String.format("  regen %s   0->full %.1fs (%.1f/s)",
                regenCd > 0 ? "paused " + regenCd + "t" : "ACTIVE",
                Stamina.debugFillTicks() / 20f, Stamina.max() / (Stamina.debugFillTicks() / 20f)),
                regenCd > 0 ? DIM : GOOD));
        // The Poise(armor) figure is the entity's armor value; the row warns while any stagger
        // ticks remain.
        l.add(new Line(String.format("Poise(armor) %d   Stagger %dt", p.m_21230_(), Stats.getStagger(p)),
                Stats.getStagger(p) > 0 ? WARN : TEXT));
        EquipLoad.Tier tier = EquipLoad.tier(p);
        // Shows current load, its percentage of the stat-derived maximum, and the tier. FAT and
        // OVER warn, while FAST is shown as GOOD.
        l.add(new Line(String.format("Load  %.1f / %.0f  (%.0f%%)  [%s]",
                EquipLoad.current(p), st.maxEquipLoad(),
                100f * EquipLoad.current(p) / st.maxEquipLoad(), tier),
                tier == EquipLoad.Tier.FAT || tier == EquipLoad.Tier.OVER
                        ? WARN : (tier == EquipLoad.Tier.FAST ? GOOD : TEXT)));
        PlayerStats eff = RingEffects.effectiveStats(p);
        // Shows the base stat, plus the ring bonus in parentheses only when the effective stat
        // differs. For example, base 12 with effective 15 reads "12(+3)".
        String strCol = eff.strength() != st.strength()
                ? st.strength() + "(+" + (eff.strength() - st.strength()) + ")" : String.valueOf(st.strength());
        String dexCol = eff.dexterity() != st.dexterity()
                ? st.dexterity() + "(+" + (eff.dexterity() - st.dexterity()) + ")" : String.valueOf(st.dexterity());
        l.add(new Line(String.format("Lv %d   Souls %d", st.derivedLevel(), st.souls()), TEXT));
        l.add(new Line(String.format("VIT %d  END %d  STR %s  DEX %s", st.vitality(), st.endurance(), strCol, dexCol), DIM));
        l.add(new Line("Rings  " + ringsOwned(p), DIM));
        l.add(new Line(String.format("Mining x%.2f", eff.miningSpeedMultiplier()), DIM));
        List<String> bf = new ArrayList<>();
        // Remaining buff ticks become whole seconds by integer division, so 39 ticks show as 1s.
        if (FoodBuffs.defenseActive(p)) bf.add(String.format("DEF+50%% %ds", FoodBuffs.defenseTicks(p) / 20));
        if (FoodBuffs.regenActive(p)) bf.add(String.format("REGEN %ds", FoodBuffs.regenTicks(p) / 20));
        if (FoodBuffs.staminaActive(p)) bf.add(String.format("STAM+100%% %ds", FoodBuffs.staminaTicks(p) / 20));
        if (FoodBuffs.damageActive(p)) bf.add(String.format("DMG+40%% %ds", FoodBuffs.damageTicks(p) / 20));
        // The Food row appears only while some buff is active, so the panel's height changes with
        // it.
        if (!bf.isEmpty()) l.add(new Line("Food  " + String.join("  ", bf), HEADER));
        return l;
    }

    // ── Panel 2: combat ──
    private static List<Line> combatPanel(LocalPlayer p) {
        List<Line> l = new ArrayList<>();
        l.add(new Line("[DEV] COMBAT", HEADER));
        ItemStack main = p.m_21205_();
        // Computed from item tags even for stacks that WeaponStats does not treat as melee
        // weapons.
        float atkPoise = attackPoise(main);
        if (WeaponStats.isMeleeWeapon(main)) {
            int base = WeaponStats.displayBase(main);
            int scale = WeaponStats.displayScalingBonus(main, p);
            // The lightning term adds to the AR sum only while the buff is active.
            int ltng = LightningBuff.isActive(p) ? LightningBuff.bonusDisplay() : 0;
            boolean meets = WeaponStats.meetsRequirements(main, p);
            l.add(new Line("Wpn  " + main.m_41786_().getString() + (meets ? "" : "  [REQ NOT MET]"),
                    meets ? TEXT : WARN));
            l.add(new Line(String.format("AR %d  =  base %d + scale %d + lightning %d",
                    base + scale + ltng, base, scale, ltng), DIM));
            if (main.m_41763_()) {
                // Remaining durability is max minus damage. It warns at or below a tenth of max,
                // using integer division, so a 250-use item warns from 25 left.
                int left = main.m_41776_() - main.m_41773_();
                l.add(new Line(String.format("Durability %d / %d", left, main.m_41776_()),
                        left <= main.m_41776_() / 10 ? WARN : DIM));
            }
        } else {
            l.add(new Line("Wpn  (none)", DIM));
        }
        // The hit-poise suffix appears only for tagged weapons with a non-zero poise.
        l.add(new Line("Swing  " + Melee.debugSwing()
                + (atkPoise > 0 ? String.format("   hit-poise %.0f", atkPoise) : ""), DIM));
        // Blocking takes precedence over the broken state, which takes precedence over "down".
        l.add(new Line("Guard  " + (p.m_21254_() ? "BLOCKING"
                : (Stamina.isGuardBroken() ? "BROKEN" : "down")),
                p.m_21254_() ? GOOD : (Stamina.isGuardBroken() ? WARN : DIM)));
        int rollLeft = Rolls.debugClientTicksLeft(p);
        int rollCd = Roll.debugCooldown();
        // The status prefers ROLLING, then any cooldown, then "ready", while the raw window and
        // motion tick counts are always shown.
        l.add(new Line(String.format("Roll   %s   window %dt   motion %dt",
                rollLeft > 0 ? "ROLLING" : (rollCd > 0 ? "cd " + rollCd + "t" : "ready"),
                rollLeft, Roll.debugMotionLeft()),
                rollLeft > 0 ? GOOD : (rollCd > 0 ? DIM : TEXT)));
        boolean jumping = SoulsJump.active();
        int jumpCd = SoulsJump.debugCooldown();
        // While airborne the row shows the locked speed and rise in place of the cooldown.
        if (jumping) {
            l.add(new Line(String.format("Jump   AIRBORNE   vel %.2f b/t   rise %+.1f",
                    SoulsJump.debugLockedSpeed(), SoulsJump.debugRise(p)), GOOD));
        } else {
            l.add(new Line("Jump   " + (jumpCd > 0 ? "cd " + jumpCd + "t" : "ready"),
                    jumpCd > 0 ? DIM : TEXT));
        }
        if (LightningBuff.isActive(p)) {
            l.add(new Line(String.format("Resin coat %dt  (+%d lightning)",
                    LightningBuff.ticks(p), LightningBuff.bonusDisplay()), HEADER));
        }
        return l;
    }

    // ── Panel 3: target ──
    private static List<Line> targetPanel(LocalPlayer p, Entity tgt) {
        List<Line> l = new ArrayList<>();
        l.add(new Line("[DEV] TARGET", HEADER));
        // Only living entities have health and poise, so anything else, including no target, shows
        // the hint row.
        if (tgt instanceof LivingEntity le) {
            String type = BuiltInRegistries.f_256780_.m_7981_(le.m_6095_()).m_135815_();
            l.add(new Line(le.m_7755_().getString() + "  [" + type + "]", TEXT));
            l.add(new Line(String.format("HP %d / %d   armor %d", Math.round(le.m_21223_() * PlayerStats.HP_DISPLAY_SCALE),
                    Math.round(le.m_21233_() * PlayerStats.HP_DISPLAY_SCALE), le.m_21230_()), TEXT));
            // The cast requires every LivingEntity to implement Staggerable; otherwise it throws
            // ClassCastException.
            int tStagger = ((Staggerable) le).velvizo$getStaggerTicks();
            // The wind-up flag is the Mob aggressive flag; non-Mob living entities always read
            // "no".
            boolean windup = le instanceof Mob m && m.m_5912_();
            l.add(new Line(String.format("Poise %.1f   Stagger %dt%s   wind-up %s", Poise.defense(le), tStagger,
                    tStagger > 0 ? " (STUNNED)" : "", windup ? "YES" : "no"),
                    tStagger > 0 ? WARN : (windup ? HEADER : TEXT)));
            // Entities without an attack-damage attribute instance show 0 rather than querying a
            // missing attribute.
            double atk = le.m_21051_(Attributes.f_22281_) != null
                    ? le.m_21133_(Attributes.f_22281_) : 0;
            l.add(new Line(String.format("ATK %.1f   dist %.1f   speed %.2f b/s", atk, p.m_20270_(le),
                    le.m_20184_().m_165924_() * 20.0), DIM));
            float atkPoise = attackPoise(p.m_21205_());
            if (atkPoise > 0) {
                // Compares the held weapon's tag-based poise with the target's poise defence to
                // predict whether a hit breaks it.
                boolean breaks = Poise.breaks(atkPoise, le);
                l.add(new Line(String.format("your hit poise %.0f vs %.1f  ->  %s", atkPoise, Poise.defense(le),
                        breaks ? "BREAKS" : "holds"), breaks ? HEADER : DIM));
            }
        } else {
            l.add(new Line("(aim at a mob)", DIM));
        }
        return l;
    }

    // ── Panel 4: world ──
    private static List<Line> worldPanel(Minecraft mc, LocalPlayer p) {
        List<Line> l = new ArrayList<>();
        l.add(new Line("[DEV] WORLD", HEADER));
        long dayTime = mc.f_91073_.m_46468_();
        // Day ticks are reduced to 0..23999, and tick 0 is shown as 06:00. For example, clock 6000
        // gives hh = (6 + 6) % 24 = 12, and clock 1500 gives 07:30.
        long clock = dayTime % 24000L;
        int hh = (int) ((clock / 1000 + 6) % 24);
        int mm = (int) (clock % 1000 * 60 / 1000);
        l.add(new Line(String.format("FPS %d   Day %d   %02d:%02d (%d)", mc.m_260875_(),
                dayTime / 24000L, hh, mm, clock), TEXT));
        String dim = mc.f_91073_.m_46472_().m_135782_().m_135815_();
        l.add(new Line(String.format("Dim %s   %s   theme %s", dim, mc.f_91073_.m_46791_().name(),
                MsTheme.isDs2() ? "DS2" : "Classic"), DIM));
        l.add(new Line(String.format("Light  block %d  sky %d",
                mc.f_91073_.m_45517_(LightLayer.BLOCK, p.m_20183_()),
                mc.f_91073_.m_45517_(LightLayer.SKY, p.m_20183_())), DIM));
        // Inflating the player's box by 24 on every side makes this a cube search, not a radius.
        var mobs = mc.f_91073_.m_45976_(Mob.class, p.m_20191_().m_82400_(24.0));
        long aggro = mobs.stream().filter(Mob::m_5912_).count();
        l.add(new Line(String.format("Mobs <=24b  %d   aggressive %d", mobs.size(), aggro),
                aggro > 0 ? WARN : DIM));
        return l;
    }

    // ── Event observation + ticker ──
    private static void observe(LocalPlayer p, Entity tgt, long now) {
        // Self HP delta (damage and healing).
        float hp = p.m_21223_();
        // The 0.01 threshold ignores float jitter, and the check is skipped until a baseline
        // exists.
        if (lastSelfHp >= 0 && Math.abs(hp - lastSelfHp) > 0.01f) {
            // The delta is scaled to display units so that it matches the HP rows. For example, a
            // raw -2.5 at scale 10 shows as "YOU -25 HP".
            float d = (hp - lastSelfHp) * PlayerStats.HP_DISPLAY_SCALE;
            push(new Event(String.format("YOU %+d HP", Math.round(d)), d < 0 ? HURT : GOOD, now));
        }
        lastSelfHp = hp;
        // Target stagger / HP delta.
        if (tgt instanceof LivingEntity le) {
            int stagger = ((Staggerable) le).velvizo$getStaggerTicks();
            // Deltas are computed only when aiming at the same entity as last frame; switching
            // targets just records a new baseline.
            if (le.m_19879_() == lastTargetId) {
                float d = (le.m_21223_() - lastTargetHp) * PlayerStats.HP_DISPLAY_SCALE;
                // Changes under half a display unit are ignored so that rounding does not print
                // "+0".
                if (Math.abs(d) > 0.5f) {
                    push(new Event(String.format("%s %+d HP", le.m_7755_().getString(), Math.round(d)),
                            d < 0 ? HEADER : GOOD, now));
                }
                // Fires only on the rising edge from zero to a positive stagger, so one stun
                // yields one event.
                if (lastTargetStagger == 0 && stagger > 0) {
                    push(new Event(le.m_7755_().getString() + " STAGGERED", WARN, now));
                }
                // Fires once, because the next frame records non-positive health as the baseline
                // and fails the lastTargetHp > 0 check.
                if (lastTargetHp > 0 && le.m_21223_() <= 0) {
                    push(new Event(le.m_7755_().getString() + " DIED", HURT, now));
                }
            }
            lastTargetId = le.m_19879_();
            lastTargetHp = le.m_21223_();
            lastTargetStagger = stagger;
        } else {
            // Clearing the id forces a fresh baseline when aim returns, even to the same entity,
            // so damage dealt while looking away is not reported.
            lastTargetId = -1;
        }
        while (!EVENTS.isEmpty() && now - EVENTS.peekLast().time > TICKER_TTL) EVENTS.removeLast();
    }

    /**
     * Inserts at the head, then trims the oldest events until at most TICKER_MAX remain.
     */
    private static void push(Event e) {
        EVENTS.addFirst(e);
        while (EVENTS.size() > TICKER_MAX) EVENTS.removeLast();
    }

    private static void drawTicker(GuiGraphicsExtractor g, Font font, long now) {
        if (EVENTS.isEmpty()) return;
        // The box width is the widest event text so that every line can be centred inside it.
        int w = 0;
        for (Event e : EVENTS) w = Math.max(w, font.m_92895_(e.text));
        // Centres the ticker box horizontally near the top of the screen.
        int x = (g.guiWidth() - w) / 2;
        int y = 4;
        g.fill(x - 3, y - 2, x + w + 3, y + EVENTS.size() * LINE_H + 1, BG);
        int i = 0;
        for (Event e : EVENTS) {
            // Events past half their lifetime are drawn in DIM regardless of their own colour.
            int color = (now - e.time) > (TICKER_TTL / 2) ? DIM : e.color;
            // Each line is centred within the box by offsetting it by half of its spare width.
            g.text(font, e.text, x + (w - font.m_92895_(e.text)) / 2, y + i * LINE_H, color, true);
            i++;
        }
    }

    // ── Render helpers ──

    private static void drawPanel(GuiGraphicsExtractor g, Font font, List<Line> lines, int x, int y, boolean alignRight) {
        // The panel width is its widest row; the background extends 2 px left and 3 px right of
        // the text.
        int w = 0;
        for (Line l : lines) w = Math.max(w, font.m_92895_(l.text));
        // With alignRight, x is the panel's right edge, so the text starts w pixels to its left.
        int left = alignRight ? x - w : x;
        g.fill(left - 2, y - 2, left + w + 3, y + lines.size() * LINE_H + 1, BG);
        for (int i = 0; i < lines.size(); i++) {
            g.text(font, lines.get(i).text, left, y + i * LINE_H, lines.get(i).color, true);
        }
    }

    /**
     * Maps a yaw into -180..180. For example, 370 gives 10, and -200 gives -200 + 360 = 160, while
     * 540 gives 180, which is left as is.
     */
    private static float wrapDeg(float deg) {
        float d = deg % 360f;
        if (d < -180f) d += 360f;
        else if (d > 180f) d -= 360f;
        return d;
    }

    /** Default attack poise of the held item: swords 8, axes 22, otherwise 0. */
    private static float attackPoise(ItemStack main) {
        // The first tag is checked first, so an item carrying both tags gets 8.
        if (main.m_220167_(h -> h.m_203656_(ItemTags.f_271388_))) return 8f;
        if (main.m_220167_(h -> h.m_203656_(ItemTags.f_271207_))) return 22f;
        return 0f;
    }

    /**
     * Lists owned rings in this fixed order, separated by spaces, or "none" when no ring is held.
     */
    private static String ringsOwned(LocalPlayer p) {
        StringBuilder sb = new StringBuilder();
        appendRing(sb, p, VelviZoItems.GRAVEL_RING, "Gravel");
        appendRing(sb, p, VelviZoItems.VIGOR_RING, "Vigor");
        appendRing(sb, p, VelviZoItems.IRONSKIN_RING, "Ironskin");
        appendRing(sb, p, VelviZoItems.SOULSTRIDE_RING, "Soulstride");
        appendRing(sb, p, VelviZoItems.TIDAL_RING, "Tidal");
        appendRing(sb, p, VelviZoItems.CHAMPION_RING, "Champion");
        appendRing(sb, p, VelviZoItems.CAT_RING, "Cat");
        appendRing(sb, p, VelviZoItems.SILVER_SERPENT_RING, "Serpent");
        return sb.length() == 0 ? "none" : sb.toString();
    }

    /**
     * Adds a separating space only before the second and later names, so the string has no leading
     * space.
     */
    private static void appendRing(StringBuilder sb, LocalPlayer p, Item ring, String name) {
        if (RingAcquisition.has(p, ring)) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(name);
        }
    }
}
