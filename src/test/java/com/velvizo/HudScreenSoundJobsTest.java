/*
 * Drives a running game through Play commands and checks the HUD, the screens and the sounds by
 * what a frame draws and what the console prints. Each test first calls at with its own x
 * coordinate for a fresh scene. It then sets up state with commands or direct calls and reads
 * pixels of the last frame through rgb and run, and drawn text through shows and drawn. Sound and
 * screen events come from the strings that Play.run returns or that during captures. Tests that
 * change player state (equipment, theme, audio level, dev mode, invulnerability) undo it in
 * finally blocks through keepEquipment, settle, closeScreens, a relog or a second toggle.
 */
package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.hud.Transition;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.Stats;
import com.velvizo.theme.MsTheme;
import com.velvizo.warp.TransitionStartPayload;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Jobs H (HUD), X (screens) and A (sounds), seen as the player sees and hears them. */
class HudScreenSoundJobsTest {
    /** Window pixels per GUI unit; the GUI is 427 x 240. */
    private static final int S = 2, W = 427, H = 240;

    // ---- H: HUD ----

    @Test
    void h1_modHudReplacesVanillaHudUnlessDevMode() {
        at(500000);
        Play.run("tick 2");
        // Builds the text a vanilla health readout would show from two values of the local player,
        // the first rounded up and the second truncated, so that shows can look for it.
        String health = "Health " + (int) Math.ceil(Play.local().m_21223_()) + "/" + (int) Play.local().m_21233_();
        assertFalse(shows(health), "vanilla health hidden");
        assertTrue(red(rgb(16, 16)), "mod health bar drawn");
        // The devmode command is a toggle, so the same command in finally switches dev mode back
        // off even when an assertion inside fails.
        try {
            Play.run("/soulscrafter devmode", "tick 2");
            assertTrue(shows(health), "vanilla health shown in dev mode");
            assertFalse(red(rgb(16, 16)));
        } finally {
            Play.run("/soulscrafter devmode", "tick 2");
        }
    }

    @Test
    void h2_healthBarDropsWithDelayedChip() {
        at(501000);
        LivingEntity zombie = summon("minecraft:zombie", "~4 ~ ~");
        // Width of the full bar before the blow, measured as the run of same-coloured pixels
        // starting at GUI (14, 16).
        int full = run(14, 16);
        Play.player().m_6469_(Play.player().m_269291_().m_269333_(zombie), 4);
        zombie.m_146870_();
        Play.run("tick 2");
        // The blow comes from a damage source tied to the zombie, and the zombie is removed before
        // ticking so that it deals no further hits.
        assertEquals(0, Play.local().f_20916_, "no hurt flash");
        int now = run(14, 16);
        assertTrue(now < full, now + " < " + full);
        // Samples one pixel past the end of the shrunken fill. With now = 60 that is x = 75, where
        // the delayed chip must still be yellow.
        assertTrue(yellow(rgb(14 + now + 1, 16)), "chip trails the fill");
        Play.run("tick 60");
        assertFalse(yellow(rgb(14 + now + 1, 16)), "chip receded");
        settle();
    }

    @Test
    void h3_equipmentCrossShowsArmsQuickItemAndRisk() {
        at(502000);
        Runnable undo = keepEquipment();
        Play.run("/soulscrafter str 10");
        ItemStack sword = new ItemStack(Items.f_42383_); // needs STR 15
        // With a maximum of 250 this sets the value to 250 - 25 - 1 = 224.
        sword.m_41721_(sword.m_41776_() - sword.m_41776_() / 10 - 1); // two blows from the last 10 %
        equip(0, sword);
        equip(10, VelviZoItems.createFlask(5));
        LivingEntity zombie = facing("minecraft:zombie");
        try {
            Play.run("tick 3");
            // 0xD03A2E at that point also passes red(), since its red channel 0xD0 is over 0x80
            // and its green 0x3A is under 0x60.
            assertEquals(0xD03A2E, rgb(107, 189), "red X: STR unmet");
            assertTrue(run(82, 198) < 6, "durability strip nearly empty");
            assertTrue(shows("5  Estus Flask"), "quick item named");
            Play.run("attack", "tick 15", "attack", "tick 15");
            // Waits on wall-clock time rather than ticks, because the warning fades in on the
            // clock.
            assertTrue(tickUntil(() -> shows("Iron Sword at risk"), 2000), "risk warning (fades in)");
            int before = rgb(88, 170);
            String said = Play.run("scroll 1", "tick 1");
            assertTrue(said.contains("velvizo:select"), said);
            // Only the blue channel is compared: after cycling it must exceed its earlier value by
            // more than 40, which is the flash.
            assertTrue((rgb(88, 170) & 0xFF) > (before & 0xFF) + 40, "flash on cycle");
        } finally {
            Play.player().m_20331_(false);
            zombie.m_146870_();
            undo.run();
            settle();
        }
    }

    @Test
    void h4_soulsCounterPopsThenCountsUp() {
        at(503000);
        String said = Play.run("/soulscrafter souls 500", "tick 2");
        // The balance after the grant is read from the command output, so the test holds whatever
        // the player already had plus 500.
        Matcher m = Pattern.compile("total (\\d+)").matcher(said);
        assertTrue(m.find(), said);
        assertTrue(said.contains("[sound] velvizo:ds.soul_pickup"), said);
        assertTrue(shows("+500"), "popup");
        // m is effectively final, so the lambda can re-read group 1 on every poll for up to 5 s.
        assertTrue(tickUntil(() -> shows(m.group(1)), 5000), "counter reaches the balance");
    }

    @Test
    void h5_promptNamesTheNearbyBonfire() {
        at(504000);
        try {
            // The campfire stays three blocks east in both steps and only its lit state changes,
            // so the prompt text alone tells the two cases apart.
            Play.run("/setblock ~3 ~ ~ minecraft:campfire[lit=false]", "tick 2");
            assertTrue(shows("Press R to light bonfire"));
            Play.run("/setblock ~3 ~ ~ minecraft:campfire[lit=true]", "tick 3");
            assertTrue(shows("Press R to rest"));
        } finally {
            Play.run("/setblock ~3 ~ ~ minecraft:air", "tick 1");
        }
    }

    @Test
    void h6_poisonAndWitherMetersDrain() {
        at(505000);
        Play.run("/effect minecraft:poison 4", "/effect minecraft:wither 4", "tick 3");
        // Worked: round(240 * 0.66) = round(158.4) = 158, plus 2 gives y = 160, and 427 / 2 - 34 =
        // 179 gives x. The wither meter is sampled 8 GUI pixels lower.
        int y = Math.round(H * 0.66F) + 2, x = W / 2 - 34;
        int poison = run(x, y), wither = run(x, y + 8);
        assertTrue(poison >= 60 && wither >= 60, poison + " " + wither);
        assertTrue(purple(rgb(x, y)), "purple poison bar");
        Play.run("tick 40");
        // After 40 ticks both meters must be more than 20 pixels shorter than at the start.
        assertTrue(run(x, y) < poison - 20 && run(x, y + 8) < wither - 20, "draining");
        Play.run("tick 50");
        assertFalse(purple(rgb(x, y)), "gone with the effect");
    }

    @Test
    void h7_bossBarWithChipAtBottomCentre() {
        at(506000);
        LivingEntity wither = summon("minecraft:wither", "~ ~3 ~12");
        Play.player().m_20331_(true);
        try {
            Play.run("tick 3");
            // Worked: (int) (427 * 0.55) = 234 wide, so x = (427 - 234) / 2 = 96. The row is y =
            // 240 - 36 - 10 + 4 = 198.
            int x = (W - (int) (W * 0.55F)) / 2, y = H - 36 - 10 + 4;
            int full = run(x, y);
            assertTrue(full > 200, "full bar " + full);
            // A red pixel at the top centre would mean the vanilla boss bar is still drawn.
            assertFalse(red(rgb(W / 2, 14)), "vanilla boss bar hidden");
            assertTrue(shows("Wither"), "name above the bar");
            // 150 from a 300-health wither would leave half, below the 0.7 bound checked next.
            wither.m_6469_(Play.player().m_269291_().m_269425_(), 150); // magic
            Play.run("tick 3");
            int now = run(x, y);
            assertTrue(now < full * 0.7, now + " < " + full);
            assertTrue(yellow(rgb(x + now + 1, y)), "damage chip");
        } finally {
            Play.player().m_20331_(false);
            wither.m_146870_();
            Play.run("tick 2");
        }
    }

    @Test
    void h8_areaTitleAfterEnteringABiome() {
        // at() takes only x, so each test's scene lies apart from the others'.
        at(507000);
        // another test's title may hold the 10 s cooldown; then the 2 s delay and the fade-in
        long end = System.currentTimeMillis() + 25000;
        boolean seen = false;
        StringBuilder said = new StringBuilder();
        while (!seen && System.currentTimeMillis() < end) {
            // from the plains band into the cherry grove band (x 506368..506879): the newest arrival
            said.append(Play.run("/tp 507000 64 0", "tick 1", "/tp 506600 64 0", "tick 1"));
            // Each attempt watches for about 2.8 s before teleporting again, so the title cooldown
            // is waited out across several attempts within the 25 s limit.
            long step = System.currentTimeMillis() + 2800;
            while (!seen && System.currentTimeMillis() < step) {
                said.append(Play.run("tick 1"));
                // Requiring the new_area sound in this test's own output tells a fresh title from
                // one left over from another test.
                seen = shows("Cherry Grove") && said.indexOf("[sound] velvizo:new_area") >= 0; // not a title still up from another test
            }
        }
        assertTrue(seen, "title card and its sound: " + said);
    }

    @Test
    void h9_fogCoversTheScreenAndFreezesThePlayer() {
        at(508000);
        try {
            // Sends the transition payload from the server straight to the client, with no warp or
            // death behind it.
            ServerPlayNetworking.send(Play.player(), new TransitionStartPayload(false));
            assertTrue(tickUntil(() -> rgb(W / 2, H / 2) == 0, 3000), "black cover");
            // Near the bottom-right corner the pixel must not be black, although the centre is.
            assertTrue(rgb(W - 12, H - 16) != 0, "spinner");
            double z = Play.local().m_20189_();
            Play.run("key W down", "tick 10", "key W up");
            // The z coordinate must not change by even 1e-6 while W is held for 10 ticks.
            assertEquals(z, Play.local().m_20189_(), 1e-6, "movement frozen");
            ServerPlayNetworking.send(Play.player(), new TransitionStartPayload(true));
            String said = Play.run("tick 2");
            assertTrue(said.contains("[sound] velvizo:you_died"), said);
            assertTrue(tickUntil(() -> shows("YOU DIED"), 3000), "YOU DIED");
        } finally {
            // Relogging ends the cover, which the assertion after finally checks.
            Play.run("relog", "tick 2");
        }
        assertFalse(Transition.covering());
    }

    @Test
    void h10_hurtEnemyShowsHealthTag() {
        at(509000);
        LivingEntity mob = facing("minecraft:zombie");
        try {
            Play.run("tick 1");
            assertFalse(tagged(mob));
            Play.run("attack", "tick 10");
            assertTrue(mob.m_21223_() < mob.m_21233_(), "hit");
            // On failure, the message lists every world text drawn, so a tag in another format
            // shows up.
            assertTrue(tagged(mob), "tag after the hit " + Font.WORLD_TEXT.stream().map(Font.WorldText::text).toList());
            // The first wait was 10 ticks, so 10 + 110 ticks covers the 100 ticks after the hurt
            // time named in the message.
            Play.run("tick 110");
            assertFalse(tagged(mob), "tag gone 100 ticks after the hurt time");
            mob.m_146870_();
            mob = facing("minecraft:pig");
            // Looks at the pig's x and z at height 64.5 so that the attack lands on it.
            Play.run("look " + mob.m_20185_() + " 64.5 " + mob.m_20189_(), "tick 1", "attack", "tick 10");
            assertTrue(mob.m_21223_() < mob.m_21233_() && !tagged(mob), "a hit pig shows no tag");
        } finally {
            Play.player().m_20331_(false);
            mob.m_146870_();
            settle();
        }
    }

    private static boolean tagged(LivingEntity e) {
        // Health values are scaled by 50 and rounded, so 20 of 20 gives the text "1000 / 1000",
        // the same format x3 expects on the status sheet.
        String tag = Math.round(e.m_21223_() * 50) + " / " + Math.round(e.m_21233_() * 50);
        return Font.WORLD_TEXT.stream().anyMatch(t -> t.text().equals(tag));
    }

    // ---- X: screens ----

    @Test
    void x1_inventoryKeyOpensSoulsInventory() {
        at(510000);
        // Clears the bag, refills it with the bag command and adds a gravel ring, so the list
        // holds the Diamond Sword and Gravel Ring named below.
        Play.run("/soulscrafter bag clear", "/soulscrafter bag", "/soulscrafter ring gravel", "tick 2");
        String said = Play.run("key E", "tick 2");
        assertTrue(said.contains("[sound] velvizo:ok") && said.contains("[screen] SoulsInventoryScreen"), said);
        assertTrue(shows("Diamond Sword"), "bag listed by name");
        // Click and scroll positions are in GUI units, like those of rgb.
        Play.run("click 100 105", "tick 1");
        assertTrue(shows("Requirement") && shows("Durability"), "hovered item stats");
        Play.run("scroll -3", "tick 1");
        assertFalse(shows("Diamond Sword"), "scrolled");
        said = Play.run("click 169 77", "tick 1");
        // The Bow must be missing from the list once the ring category is shown.
        assertTrue(said.contains("velvizo:ok") && shows("Rings") && shows("Gravel Ring") && !shows("Bow"), "ring category");
        said = Play.run("key ESCAPE", "tick 1");
        assertTrue(said.contains("[sound] velvizo:cancel") && said.contains("closed SoulsInventoryScreen"), said);
    }

    @Test
    void x2_equipmentTabShowsSlotsAndStatus() {
        at(511000);
        try {
            Play.run("/soulscrafter bag", "key E", "tick 1");
            // From the inventory page, this click switches to the equipment tab, and the returned
            // text names the new screen.
            String said = Play.run("click 295 24", "tick 1");
            assertTrue(said.contains("velvizo:ok") && said.contains("[screen] SoulsEquipmentScreen"), said);
            assertTrue(shows("Right Hand") && shows("Quick Items") && shows("Craft") && shows("Physical Def") && shows("Equip Load"));
            said = Play.run("click 80 178", "tick 1");
            // Clicking a quick-item slot opens the inventory in a Select Item mode. Escape then
            // returns to the equipment screen instead of closing, which is why cleanup needs
            // closeScreens.
            assertTrue(said.contains("[screen] SoulsInventoryScreen") && shows("Select Item") && shows("Estus Flask  x5"), "pick a quick item");
            assertTrue(Play.run("key ESCAPE", "tick 1").contains("[screen] SoulsEquipmentScreen"), "back to the slots");
        } finally {
            closeScreens();
        }
    }

    @Test
    void x3_statusKeyOpensCharacterSheet() {
        at(512000);
        String said = Play.run("key P", "tick 2");
        assertTrue(said.contains("[screen] StatusScreen"), said);
        // Same ×50 scaling and format as tagged(), applied here to the server-side player.
        String hp = Math.round(Play.player().m_21223_() * 50) + " / " + Math.round(Play.player().m_21233_() * 50);
        assertTrue(shows(hp), hp);
        assertTrue(shows("Vitality"));
        closeScreens();
    }

    @Test
    void x4_playerWalksWithAPageOpen() {
        at(513000);
        Play.run("key E", "tick 1");
        double z = Play.local().m_20189_();
        Play.run("key W down", "tick 10", "key W up", "tick 1");
        // The player must have moved more than one block south while the inventory page stayed
        // open.
        assertTrue(Play.local().m_20189_() > z + 1, "walked " + (Play.local().m_20189_() - z));
        assertTrue(Play.client().f_91080_ != null, "page still open");
        closeScreens();
    }

    @Test
    void x5_themeSwitchFromOptionsAndSounds() throws Exception {
        at(514000);
        // The theme choice is stored in this config file, read back as plain text below.
        Path file = FabricLoader.getInstance().getConfigDir().resolve("velvizo-theme.txt");
        try {
            Play.run("tick 1");
            assertEquals(0x6B5A38, rgb(12, 16), "classic bar edge");
            // Escape opens the pause menu, and the two clicks reach the theme switch. The resource
            // pack list and the stored file are both checked after it.
            Play.run("key ESCAPE", "click 160 150", "click 78 18", "tick 1");
            assertTrue(MsTheme.isDs2());
            assertTrue(Play.client().m_91099_().m_10523_().stream().anyMatch(id -> id.contains("velvizo") && id.contains("ds2")), "pack selected");
            assertEquals("ds2", Files.readString(file));
            Play.run("key ESCAPE", "key ESCAPE", "tick 1");
            assertEquals(0x8A877C, rgb(12, 16), "DS2 bar edge");
            // A different click path sets the theme back to classic, and the assertions check that
            // the pack is deselected and the file rewritten.
            Play.run("key ESCAPE", "click 160 150", "click 133 92", "click 290 199", "tick 1");
            assertFalse(MsTheme.isDs2());
            assertEquals("classic", Files.readString(file));
            assertFalse(Play.client().m_91099_().m_10523_().stream().anyMatch(id -> id.contains("ds2")), "pack deselected");
        } finally {
            // Set directly so that the classic theme is back even when a click path above failed.
            MsTheme.set(false);
            closeScreens();
        }
    }

    // ---- A: sounds ----

    @Test
    void a1_footstepsBySurfaceGaitAndArmour() {
        at(515000);
        String said = Play.run("key W down", "tick 12", "key W up");
        assertTrue(said.contains("[sound] velvizo:ds.step.grass.walk"), said);
        // No block sound ids may appear, so the vanilla footsteps must be silenced, not just
        // joined by the mod's.
        assertFalse(said.contains("minecraft:block."), "vanilla step off: " + said);
        Runnable undo = keepEquipment();
        equip(7, new ItemStack(Items.f_42465_)); // chainmail chest
        equip(9, new ItemStack(Items.f_42471_)); // iron boots
        try {
            // Holding LEFT_CONTROL with W gives the running gait. The worn pieces then add a metal
            // step and an armour sound on top of the grass step.
            said = Play.run("tick 2", "key LEFT_CONTROL down", "key W down", "tick 12", "key W up", "key LEFT_CONTROL up");
            assertTrue(said.contains("[sound] velvizo:ds.step.grass.run"), said);
            assertTrue(said.contains("[sound] velvizo:ds.step.metal.run"), said);
            assertTrue(said.contains("[sound] velvizo:ds.armor.chain"), said);
        } finally {
            undo.run();
        }
    }

    @Test
    void a2_hurtVoiceAndHitCueReplaceVanillaHurt() {
        at(516000);
        LivingEntity zombie = summon("minecraft:zombie", "~4 ~ ~");
        StringBuilder said = new StringBuilder();
        try {
            // Each hit starts from full health and stops as soon as the heavy voice appears, with
            // at most 12 tries. The light voice then gets up to 20 tries with smaller blows.
            for (int i = 0; i < 12 && !said.toString().contains("ds.hurt_heavy"); i++) said.append(hit(zombie, 7));
            assertTrue(said.toString().contains("[sound] velvizo:ds.hurt_heavy"), said.toString());
            for (int i = 0; i < 20 && !said.toString().contains("ds.hurt_light"); i++) said.append(hit(zombie, 3));
            assertTrue(said.toString().contains("[sound] velvizo:ds.hurt_light"), said.toString());
            assertTrue(said.toString().contains("[sound] velvizo:ds.hit_"), said.toString());
            assertFalse(said.toString().contains("entity.player.hurt"), "vanilla hurt muted");
            // A blow from a source with no attacker must produce neither the hurt voice nor the
            // hit cue.
            String fall = hit(Play.player().m_269291_().m_268989_(), 3);
            assertFalse(fall.contains("ds.hurt") || fall.contains("ds.hit"), "no voice for a fall: " + fall);
        } finally {
            zombie.m_146870_();
            // Heals to the value the hit helper also restores, so the next test starts healthy.
            Play.player().m_21153_(Play.player().m_21233_());
            settle();
        }
    }

    /**
     * Wraps the mob into a damage source attributed to it and delegates to the source overload.
     */
    private static String hit(LivingEntity mob, float amount) { return hit(Play.player().m_269291_().m_269333_(mob), amount); }

    /** One blow on a fresh, healthy player. */
    private static String hit(DamageSource source, float amount) {
        Play.player().m_21153_(Play.player().m_21233_());
        // Resetting this field before each blow lets successive blows land one straight after
        // another.
        Play.player().f_19802_ = 0;
        return during(() -> Play.player().m_6469_(source, amount));
    }

    @Test
    void a3_killBlowOnAnyMobDeath() {
        at(517000);
        LivingEntity zombie = summon("minecraft:zombie", "~3 ~ ~");
        Play.run("tick 1");
        // The death call runs outside Play.run, so its console output is captured with during
        // instead.
        String said = during(zombie::m_6074_);
        assertTrue(said.contains("[sound] velvizo:ds.critical"), said);
    }

    @Test
    void a4_bowAndCrossbowShotSounds() {
        at(518000);
        Runnable undo = keepEquipment();
        try {
            equip(0, new ItemStack(Items.f_42411_));
            // The bow is drawn for 25 ticks and then released.
            String said = Play.run("tick 2", "use down", "tick 25", "use up", "tick 3");
            assertTrue(said.contains("[sound] velvizo:ds.bow_shot"), said);
            equip(0, new ItemStack(Items.f_42717_));
            // The crossbow is held 26 ticks to load, released, and then used once more to fire.
            // The output must then contain no bow sound.
            said = Play.run("tick 2", "use down", "tick 26", "use up", "tick 3", "use", "tick 3");
            assertTrue(said.contains("[sound] velvizo:ds.crossbow_shot") && !said.contains("ds.bow_shot"), said);
        } finally {
            undo.run();
        }
    }

    @Test
    void a5_bonfireAmbienceLoopsWhileLit() {
        at(519000);
        try {
            // 45 ticks gives the ambience loop time to begin, and its start is printed once.
            String said = Play.run("/setblock ~5 ~ ~ minecraft:campfire[lit=true]", "tick 45");
            assertTrue(said.contains("[sound] velvizo:bonfire_ambient"), said);
            said = Play.run("key W down", "tick 3", "key W up", "tick 25");
            // A loop that keeps running prints no new start, so the sound id missing from this
            // stretch is the pass condition.
            assertFalse(said.contains("bonfire_ambient"), "keeps looping: " + said);
            Play.run("/setblock ~5 ~ ~ minecraft:campfire[lit=false]", "tick 25");
            said = Play.run("/setblock ~5 ~ ~ minecraft:campfire[lit=true]", "tick 50");
            assertTrue(said.contains("[sound] velvizo:bonfire_ambient"), "stopped when unlit, starts again: " + said);
        } finally {
            Play.run("/setblock ~5 ~ ~ minecraft:air", "tick 25");
        }
    }

    @Test
    void a6_volumeSliderScalesModSounds() throws Exception {
        at(520000);
        Path file = FabricLoader.getInstance().getConfigDir().resolve("velvizo-audio.txt");
        try {
            // Escape opens the pause menu, and the clicks reach the audio slider and set it to its
            // left end. Both the label and the stored file must then read 0.
            Play.run("key ESCAPE", "click 160 150", "click 133 92", "click 59 199", "tick 1");
            assertTrue(shows("VelviZo Audio: 0%"));
            assertEquals(0F, Float.parseFloat(Files.readString(file)));
            closeScreens();
            String said = Play.run("key E", "tick 1", "key ESCAPE");
            // At zero volume, opening the inventory must print the screen event without the ok
            // sound.
            assertTrue(said.contains("[screen] SoulsInventoryScreen") && !said.contains("velvizo:ok"), said);
        } finally {
            closeScreens();
            // This click restores the slider. The stored value is read back as 0.8 ± 0.01 after
            // the relog below.
            Play.run("key ESCAPE", "click 160 150", "click 133 92", "click 175.6 199");
            closeScreens();
            Play.run("relog", "tick 2");
        }
        assertEquals(0.8F, Float.parseFloat(Files.readString(file)), 0.01F);
        assertTrue(Play.run("key E", "tick 1", "key ESCAPE").contains("velvizo:ok"));
    }

    // ---- rules the jobs rest on ----

    @Test
    void rules_barsGrowFrontLoadedWithVitalityUpToTheirCap() {
        at(521000);
        try {
            int[] width = new int[3], vit = {10, 55, 99};
            for (int i = 0; i < 3; i++) {
                Play.run("/soulscrafter vit " + vit[i], "tick 3");
                width[i] = run(14, 16);
            }
            // the bar is as much longer as max health exceeds the Vitality figure (hollowing, rings)
            float scale = Play.local().m_21233_() / Stats.getOrDefault(Play.local()).maxHealthHp();
            assertEquals(Math.round(90 * scale), width[0], 1, "base width");
            // A concave curve: with 90 at 10 and 256 at 99 the midpoint is 173, and the width at
            // 55 must exceed it.
            assertTrue(width[1] > (width[0] + width[2]) / 2, "early points count most: " + width[1]);
            // Worked: (int) (427 * 0.6) = 256, times scale, with a tolerance of one pixel.
            assertEquals(Math.round((int) (W * 0.6F) * scale), width[2], 1, "capped at 60 % of the screen");
        } finally {
            Play.run("/soulscrafter vit 10", "tick 2");
        }
    }

    @Test
    void rules_bonfireInReachBelowEightBlocks() {
        at(523000);
        try {
            Play.run("/setblock ~7 ~ ~ minecraft:campfire[lit=false]", "tick 2");
            assertTrue(shows("Press R to light bonfire"), "7 blocks");
            // The lit-bonfire prompt must vanish within 2 s once the campfire is 8 blocks away.
            Play.run("/setblock ~7 ~ ~ minecraft:air", "/setblock ~8 ~ ~ minecraft:campfire[lit=false]");
            assertTrue(tickUntil(() -> !shows("Press R to light bonfire"), 2000), "8 blocks is out of reach");
        } finally {
            Play.run("/setblock ~8 ~ ~ minecraft:air", "tick 1");
        }
    }

    // ---- helpers: what the frame shows ----

    /** A fresh scene (see {@link Play#at}) with the player looking south (+z), level. */
    private static void at(int x) {
        Play.at(x);
        // Looks at the same x, at the player's eye height and z = 100. The scene sits near z = 0,
        // so this faces +z.
        Play.run("look " + x + " " + Play.local().m_146892_().f_82480_ + " 100");
    }

    /** A mob two blocks ahead facing the player, who cannot be hurt meanwhile (undone in cleanup). */
    private static LivingEntity facing(String type) {
        // The z offset of 2 puts the mob two blocks along the direction at() made the player face.
        LivingEntity mob = summon(type, "~ ~ ~2");
        // All three rotation values are set to 180 so the mob faces back toward the player.
        mob.m_146922_(180F);
        mob.m_5616_(180F);
        mob.f_20883_ = 180F;
        Play.player().m_20331_(true);
        return mob;
    }

    private static LivingEntity summon(String type, String at) {
        String said = Play.run("/summon " + type + " " + at, "tick 1");
        // Summon output carries "(id N)". N is used to look the entity up in the level, and a
        // missing id fails the test with the whole output.
        Matcher m = Pattern.compile("\\(id (\\d+)\\)").matcher(said);
        assertTrue(m.find(), said);
        return (LivingEntity) Play.level().m_6815_(Integer.parseInt(m.group(1)));
    }

    /** Cleanup: lets a stagger from blows taken run out. */
    private static void settle() {
        // Bounded at 100 ticks so that a stagger which never ends cannot hang the suite. The extra
        // tick runs even when no stagger was active.
        for (int i = 0; i < 100 && Stats.getStagger(Play.player()) > 0; i++) Play.run("tick 1");
        Play.run("tick 1");
    }

    private static void closeScreens() {
        // Escape goes back one page at a time, so nested screens need several presses. Five
        // presses is the bound, and the loop stops once no screen is open.
        for (int i = 0; i < 5 && Play.client().f_91080_ != null; i++) Play.run("key ESCAPE");
    }

    /** Cleanup: puts the player's equipment and armed selection back as they are now. */
    private static Runnable keepEquipment() {
        ServerPlayer p = Play.player();
        // Snapshots a copy of the list and the armed selection now, so later equip calls change
        // neither.
        List<ItemStack> eq = Bag.copyOf(Equipment.get(p));
        ActiveSelection armed = Equipment.getActive(p);
        return () -> {
            Equipment.setList(p, eq);
            ((AttachmentTarget) p).setAttached(Equipment.ACTIVE, armed);
            Equipment.markDirty(p);
            // Two ticks let the restored gear take effect before the next test's checks.
            Play.run("tick 2");
        };
    }

    /** Setup: an item into an equipment slot, the first of each group armed (worn from the next tick). */
    private static void equip(int slot, ItemStack stack) {
        ServerPlayer p = Play.player();
        List<ItemStack> eq = Bag.copyOf(Equipment.get(p));
        // slot must be an existing index of the copied list.
        eq.set(slot, stack);
        Equipment.setList(p, eq);
        ((AttachmentTarget) p).setAttached(Equipment.ACTIVE, ActiveSelection.DEFAULT);
        Equipment.markDirty(p);
    }

    /** What the player is told while a game event happens outside the console. */
    private static String during(Runnable event) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the decoding below, so every line printed during the event is
        // in the buffer when it is read.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            event.run();
        } finally {
            // Restored in finally so that an event that throws does not leave console output
            // redirected for later tests.
            System.setOut(out);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** Ticks until the condition holds or the wall-clock time runs out (the HUD animates on the clock). */
    private static boolean tickUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before any tick, so one that already holds returns true at
        // once. The deadline is checked before each tick, so a slow last tick can overrun by one
        // tick.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Play.run("tick 1");
        }
        return true;
    }

    private static BufferedImage frame() { return Play.client().f_91063_.frame(); }

    /** The colour at a GUI point of the last frame. */
    private static int rgb(int x, int y) { return frame().getRGB(x * S, y * S + 1) & 0xFFFFFF; }

    /** How many GUI pixels from (x, y) rightwards share its colour. */
    private static int run(int x, int y) {
        int c = rgb(x, y), n = 1;
        while (x + n < W && rgb(x + n, y) == c) n++;
        return n;
    }

    /**
     * c has no alpha here, so c >> 16 is the red channel. Red above 0x80 with green below 0x60
     * counts as red.
     */
    private static boolean red(int c) { return (c >> 16) > 0x80 && (c >> 8 & 0xFF) < 0x60; }

    /**
     * Yellow means high red, green above 0x70 and blue below 0x60. A 0xD0A020 chip passes this
     * test.
     */
    private static boolean yellow(int c) { return (c >> 16) > 0xA0 && (c >> 8 & 0xFF) > 0x70 && (c & 0xFF) < 0x60; }

    /**
     * Purple means red and blue both above 0x80 with green below 0x60. This rules out the pure
     * reds that red() accepts.
     */
    private static boolean purple(int c) { return (c >> 16) > 0x80 && (c & 0xFF) > 0x80 && (c >> 8 & 0xFF) < 0x60; }

    /**
     * Matches a substring of any drawn text, so "Wither" is also found inside a longer line.
     */
    private static boolean shows(String text) { return drawn().contains(text); }

    /** The texts one frame of the HUD and the open screen draws, in drawing order. */
    private static List<String> drawn() {
        List<String> out = new ArrayList<>();
        Minecraft mc = Play.client();
        // Each text passed to the overridden draw method is recorded before it is drawn. The frame
        // is drawn into a throwaway image the size of the window, so the frame that rgb reads is
        // left alone.
        GuiGraphics g = new GuiGraphics(mc, new BufferedImage(W * S, H * S, BufferedImage.TYPE_INT_ARGB)) {
            @Override
            public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
                out.add(text);
                return super.m_280056_(font, text, x, y, color, shadow);
            }
        };
        mc.f_91065_.m_280421_(g, 1.0F);
        // The open screen is drawn after the HUD with the mouse position scaled from window pixels
        // to GUI units, so hover-dependent texts such as item stats appear.
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, (int) mc.f_91067_.m_91589_() / S, (int) mc.f_91067_.m_91594_() / S, 1.0F);
        return out;
    }
}
