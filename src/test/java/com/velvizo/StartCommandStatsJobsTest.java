/*
 * Plays the mod's start-up, command and stats behaviour through the one shared game that Play
 * keeps, asserting on the printed console output and on server and client state. Each test begins
 * with Play.at at its own x coordinate, so mobs, blocks and message stones from one test stay
 * apart from another's. The game and its player live for the whole run, so most tests put
 * equipment, attributes or hollowing back in a finally block. The helpers at the end build 17-slot
 * equipment lists, push them onto the player, set the active selection and reset attributes
 * through the same console commands the tests exercise.
 */
package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvizo.combat.Rolls;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.MessageStone;
import com.velvizo.entity.StoneSentinel;
import com.velvizo.hud.Stamina;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Bag;
import com.velvizo.inv.EquipLoad;
import com.velvizo.inv.Equipment;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.Stats;
import com.velvizo.warp.Warp;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;

/** Start-up (S), commands (K) and stats, souls and levelling (P) jobs, played through the stand-in game. */
class StartCommandStatsJobsTest {

    // ---- start-up ----

    @Test
    void s1_modRegistersContentKeysConfigAndPack() throws Exception {
        Play.at(100000);
        // ours counts only ids in the velvizo namespace, so vanilla entries never move these
        // totals; each expected number pins how many entries the mod adds to that registry.
        assertEquals(10, ours(BuiltInRegistries.f_257033_));
        assertEquals(6, ours(BuiltInRegistries.f_256780_));
        assertEquals(105, ours(BuiltInRegistries.f_256894_));
        // Seven mappings must match one of these seven codes; a binding that is missing or has
        // moved to another code changes the count.
        Set<Integer> keys = Set.of(342, 67, 80, 86, 82, 71, 66);
        KeyMapping[] all = Play.client().f_91066_.f_92059_;
        assertEquals(7, Arrays.stream(all).filter(k -> keys.stream().anyMatch(c -> k.m_90832_(c, 0))).count());
        // The mod must already have written this file to the loader's config directory by the
        // first Play.at, or Files.readString throws and the test fails.
        JsonObject cfg = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("velvizo.json"))).getAsJsonObject();
        assertTrue(cfg.get("freezeWorldDuringWarp").getAsBoolean());
        assertEquals(22f, cfg.get("rollStaminaCost").getAsFloat());
        assertEquals(1.75f, cfg.get("backstabMultiplier").getAsFloat());
        assertEquals(2000L, cfg.get("kindleBaseCost").getAsLong());
        assertTrue(Play.client().m_91099_().m_10514_().contains("velvizo:ds2"));
    }

    @Test
    void s2_serverStartTurnsAdvancementAnnouncementsOff() {
        Play.at(101000);
        var server = Play.main().game().server;
        // The rule is set to true first, so the final assertion proves the start-up listener turns
        // it off rather than finding it off already.
        GameRules.BooleanValue rule = server.m_129900_().m_46170_(GameRules.f_46153_);
        rule.m_46246_(true, server);
        // Posting the event by hand runs the mod's start-up listener again on the server that is
        // already running.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertFalse(server.m_129900_().m_46207_(GameRules.f_46153_));
    }

    @Test
    void s3_joinGivesSoapstoneAndFlaskResendsGearAndFinishesCutWarp() {
        ServerPlayer p = Play.at(102000);
        List<ItemStack> kept = Equipment.get(p);
        try {
            wear(p, gear());
            // Clearing the bag before the relog means the soapstone check below can only see what
            // the join itself handed out.
            Play.run("/soulscrafter bag clear", "relog", "tick 2");
            // A relog replaces the ServerPlayer, so p is read again from Play after every relog;
            // the old reference still points at the player who logged out.
            p = Play.player();
            assertTrue(Bag.get(p).stream().anyMatch(VelviZoItems::isSoapstone));
            assertTrue(VelviZoItems.isEstus(Equipment.get(p).get(10)));
            // Slot 10 holds the flask, and the join gives it five charges.
            assertEquals(5, Equipment.get(p).get(10).m_41613_());
            assertTrue(VelviZoItems.isEstus(Equipment.get(Play.local()).get(10)), "equipment resent to the client");
            // a death warp cut by the logout is finished on the next join
            Play.run("/kill", "tick 20", "relog", "tick 1");
            p = Play.player();
            assertFalse(Warp.isTransitioning(p));
            // Any x within ten blocks of 102000 would mean the warp never moved the player, so the
            // check looks for a position outside that window.
            assertTrue(p.m_20185_() < 101990 || p.m_20185_() > 102010, "moved to the respawn point");
            assertEquals(p.m_21233_(), p.m_21223_());
        } finally {
            ((AttachmentTarget) Play.player()).setAttached(Hollowing.HOLLOWING, 0);
            wear(Play.player(), kept);
        }
    }

    @Test
    void s4_firstJoinGivesStarterKitAndIntro() {
        ServerPlayer p = Play.at(103000);
        // a first join: a save that was never stamped with a save version
        ((AttachmentTarget) p).removeAttached(Stats.SAVE_VERSION);
        String said = Play.run("/soulscrafter bag clear", "relog", "tick 2");
        List<Item> bag = Bag.get(Play.player()).stream().map(ItemStack::m_41720_).toList();
        assertTrue(bag.containsAll(List.of(Items.f_42464_, Items.f_42465_, Items.f_42462_, Items.f_42463_,
                Items.f_42740_, Items.f_42420_, Items.f_42422_, Items.f_42423_, Items.f_42421_, Items.f_42424_)), bag.toString());
        assertTrue(said.contains("[sound] velvizo:ds.game_start"), "intro card shown");
        // The join stamps the save version, so a later relog no longer counts as a first join; s6
        // relies on this.
        assertTrue(((AttachmentTarget) Play.player()).hasAttached(Stats.SAVE_VERSION));
        Play.run("/soulscrafter bag clear");
    }

    // ---- commands ----

    @Test
    void k1_helpAnswers() {
        Play.at(110000);
        for (String cmd : List.of("/soulscrafter", "/soulscrafter help")) {
            String said = Play.run(cmd, "tick 1");
            assertTrue(said.contains("[chat] SoulsCrafter commands"), said);
            // Splitting on "[chat]" gives one more piece than there are markers, so more than nine
            // pieces means at least nine chat lines; ten chat lines give eleven pieces.
            assertTrue(said.split("\\[chat]").length > 9, said);
        }
    }

    @Test
    void k2_setAttributes() {
        ServerPlayer p = Play.at(111000);
        // Set low first, so the equality with the maximum at the end can only hold if setting an
        // attribute refilled it.
        p.m_21153_(3f);
        try {
            // Vitality 100 is out of range; it gets no success line, and the value stays at the 30
            // set just before.
            String said = Play.run("/soulscrafter vit 30", "/soulscrafter dex 12", "/soulscrafter vit 100", "tick 1");
            assertTrue(said.contains("[chat] SoulsCrafter: Vitality set to 30"), said);
            assertTrue(said.contains("[chat] SoulsCrafter: Dexterity set to 12"), said);
            assertEquals(30, Stats.get(p).vitality(), "out of range refused");
            assertEquals(12, Stats.get(p).dexterity());
            // 1661 / 50 = 33.22 is the expected maximum for these attributes.
            assertEquals(1661f / 50, p.m_21233_(), 1e-3);
            assertEquals(p.m_21233_(), p.m_21223_(), "full heal");
        } finally {
            // Every attribute goes back to 10 whatever the outcome, because the player is shared
            // with every later test.
            baseStats();
        }
    }

    @Test
    void k3_grantSoulsShowsTotalAndReachesHud() {
        ServerPlayer p = Play.at(112000);
        long before = Stats.get(p).souls();
        String said = Play.run("/soulscrafter souls 500", "tick 2");
        assertTrue(said.contains("[chat] SoulsCrafter: granted 500 souls (total " + (before + 500) + ")"), said);
        // Reading the client-side player after two ticks shows the new total was synced to the
        // side the HUD reads.
        assertEquals(before + 500, Stats.getOrDefault(Play.local()).souls());
        // A source built for the same player, but with no operator rights according to the
        // assertion message below.
        CommandSourceStack guest = new CommandSourceStack(p, p.m_20182_(), Play.level(), 0, p.m_20194_(), p);
        new Commands(Commands.CommandSelection.INTEGRATED, new CommandBuildContext() { }).m_230957_(guest, "/soulscrafter souls 500");
        // Souls still at before + 500 show the second grant was refused.
        assertEquals(before + 500, Stats.get(p).souls(), "not for a player who is no operator");
    }

    @Test
    void k4_ringsIntoBag() {
        ServerPlayer p = Play.at(113000);
        String said = Play.run("/soulscrafter bag clear", "/soulscrafter ring gravel", "tick 1");
        assertTrue(said.contains("[chat] SoulsCrafter: added the Gravel Ring to your bag"), said);
        // Index 0 is only reliable because the bag was cleared in the same run call.
        assertEquals(VelviZoItems.GRAVEL_RING, Bag.get(p).get(0).m_41720_());
        said = Play.run("/soulscrafter bag clear", "/soulscrafter ring all", "tick 1");
        assertTrue(said.contains("added all eight rings"), said);
        // Counting distinct item types means eight copies of a single ring would not pass.
        assertEquals(8, Bag.get(p).stream().filter(VelviZoItems::isRing).map(ItemStack::m_41720_).distinct().count());
        Play.run("/soulscrafter bag clear");
    }

    @Test
    void k5_placeAndRemoveGuideMessage() {
        ServerPlayer p = Play.at(114000);
        String said = Play.run("/soulscrafter message jump", "/soulscrafter message nope", "tick 1");
        assertTrue(said.contains("[chat] Placed message 'jump'"), said);
        assertTrue(said.contains("[chat] Unknown message. Ids: "), said);
        // The search box is the player's box grown by one block, so only a stone placed at the
        // player's feet is found.
        List<MessageStone> stones = Play.level().m_45976_(MessageStone.class, p.m_20191_().m_82400_(1));
        assertEquals(1, stones.size());
        assertEquals("jump", stones.get(0).messageId());
        // The second remove finds no stone, which is what produces the "No message within reach."
        // line.
        said = Play.run("/soulscrafter message remove", "/soulscrafter message remove", "tick 1");
        assertTrue(said.contains("[chat] Message removed.") && said.contains("[chat] No message within reach."), said);
        assertFalse(stones.get(0).m_6084_());
    }

    @Test
    void k6_summonTestBosses() {
        ServerPlayer p = Play.at(115000);
        String said = Play.run("/soulscrafter blackwither", "/soulscrafter sentinel", "tick 1");
        assertTrue(said.contains("[chat] Summoned a Black Wither Skeleton."), said);
        assertTrue(said.contains("[chat] Summoned a Stone Sentinel."), said);
        List<Entity> bosses = Play.level().m_45933_(p, p.m_20191_().m_82400_(8));
        Entity bws = bosses.stream().filter(e -> e instanceof BlackWitherSkeleton).findFirst().orElseThrow();
        Entity sentinel = bosses.stream().filter(e -> e instanceof StoneSentinel).findFirst().orElseThrow();
        // Only horizontal distance is compared: the skeleton must stand 3 blocks away and the
        // sentinel 4, each within 0.3.
        assertEquals(3.0, Math.hypot(bws.m_20185_() - p.m_20185_(), bws.m_20189_() - p.m_20189_()), 0.3);
        assertEquals(4.0, Math.hypot(sentinel.m_20185_() - p.m_20185_(), sentinel.m_20189_() - p.m_20189_()), 0.3);
        assertFalse(((BlackWitherSkeleton) bws).m_21205_().m_41619_(), "geared");
        // This runs only when every assertion has passed; there is no finally, so a failure leaves
        // both bosses at x 115000.
        bosses.forEach(Entity::m_146870_);
    }

    @Test
    void k7_testBagAndClear() {
        ServerPlayer p = Play.at(116000);
        String said = Play.run("/soulscrafter bag clear", "tick 1");
        assertTrue(said.contains("[chat] SoulsCrafter: bag cleared") && Bag.get(p).isEmpty(), said);
        said = Play.run("/soulscrafter bag", "tick 1");
        assertTrue(said.contains("[chat] SoulsCrafter: added test items to your bag"), said);
        List<ItemStack> bag = Bag.get(p);
        // Twenty stacks in all: nineteen test items and a single flask with five charges.
        assertEquals(20, bag.size());
        assertEquals(19, bag.stream().filter(s -> !VelviZoItems.isEstus(s)).count());
        assertEquals(5, bag.stream().filter(VelviZoItems::isEstus).findFirst().orElseThrow().m_41613_());
        Play.run("/soulscrafter bag clear");
    }

    // ---- stats, souls, levelling ----

    @Test
    void p1_killPaysSoulsToKiller() {
        ServerPlayer p = Play.at(120000);
        List<ItemStack> kept = Equipment.get(p);
        // The item goes into slot 0, and select(0, 0) makes that slot the active right hand.
        wear(p, gear(0, new ItemStack(Items.f_42420_)));
        select(0, 0);
        baseStats();
        long before = Stats.get(p).souls();
        try {
            Play.run("/summon minecraft:zombie 120000 64 2", "tick 2");
            Entity z = near(p, e -> e instanceof net.minecraft.world.entity.monster.Zombie);
            // At most 20 rounds, 12 ticks apart, stopping as soon as the zombie dies, so the test
            // ends even if the hits never kill it.
            for (int i = 0; i < 20 && z.m_6084_(); i++) {
                // The aim point is one block above the zombie's position, so the attack lands on
                // its body.
                Play.run("look " + z.m_20185_() + " " + (z.m_20186_() + 1) + " " + z.m_20189_(), "attack", "tick 12");
                // Brought back to its maximum each round, as Play.at does, so the zombie's hits
                // cannot end the test first.
                p.m_21153_(p.m_21233_());
            }
            assertFalse(z.m_6084_(), "zombie killed");
            // A zombie's 20 max HP times 4 for a hostile gives 80.
            assertEquals(before + 80, Stats.get(p).souls(), "20 max HP x4 for a hostile");
            Play.run("tick 2");
            assertEquals(before + 80, Stats.getOrDefault(Play.local()).souls(), "HUD counter");
        } finally {
            wear(p, kept);
        }
    }

    @Test
    void p2_derivedValuesFollowAttributesEveryTick() {
        ServerPlayer p = Play.at(121000);
        try {
            Play.run("/soulscrafter end 30", "tick 2");
            // Endurance 30 gives a maximum of 150.
            assertEquals(150f, Stamina.max(), 1e-3);
            // 50 + 20 × 1.12 = 72.4.
            assertEquals(50 + 20 * 1.12f, EquipLoad.max(Play.local()), 1e-3);
            // Set directly rather than through the command, so nothing refills; the 10 checked
            // below is what Play.at left at base vitality.
            Stats.set(p, Stats.get(p).withVitality(50));
            Play.run("tick 1");
            assertEquals(2590f / 50, p.m_21233_(), 1e-3);
            assertEquals(10f, p.m_21223_(), 1e-3, "not healed by the tick");
            ((AttachmentTarget) p).setAttached(Hollowing.HOLLOWING, 5);
            // Raised to the old maximum of 51.8 first, so the next tick has to clamp it down to
            // 36.26.
            p.m_21153_(p.m_21233_());
            Play.run("tick 1");
            assertEquals(2590f / 50 * 0.7f, p.m_21233_(), 1e-3);
            assertEquals(p.m_21233_(), p.m_21223_(), 1e-3, "health clamped to the new max");
        } finally {
            ((AttachmentTarget) p).setAttached(Hollowing.HOLLOWING, 0);
            baseStats();
        }
    }

    @Test
    void p3_levelUpAtBonfire() {
        ServerPlayer p = Play.at(122000);
        baseStats();
        // A lit campfire two blocks away, and enough souls to pay the 1363 this test spends.
        Play.run("/soulscrafter souls 2000", "/setblock 122000 64 -2 minecraft:campfire[lit=true]", "tick 2");
        long before = Stats.get(p).souls();
        // Lowered so the full-heal check below shows the level-up refilled it.
        p.m_21153_(4f);
        try {
            String said = Play.run("key R", "tick 3", "click 30 45", "tick 1", "click 195 104", "click 195 104",
                    "click 213 205", "key Y", "tick 2");
            assertTrue(said.contains("[screen] BonfireScreen"), said);
            assertEquals(12, Stats.get(p).vitality());
            // Two vitality levels, from 10 to 12, cost 673 + 690 = 1363 souls.
            assertEquals(before - 673 - 690, Stats.get(p).souls());
            // (500 + 116.1) / 50 = 12.322.
            assertEquals((500 + 2 * 58.05f) / 50, p.m_21233_(), 1e-3);
            assertEquals(p.m_21233_(), p.m_21223_(), "full heal");
        } finally {
            Play.run("key ESCAPE", "tick 2");
            p.m_9158_(p.m_9236_().m_46472_(), null, 0, false, false);
            baseStats();
        }
    }

    @Test
    void p4_deathHollowsAndTearRestoresHumanity() {
        ServerPlayer p = Play.at(123000);
        List<ItemStack> kept = Equipment.get(p);
        try {
            // 240 ticks give the death warp time to finish before the new player is read.
            Play.run("/kill", "tick 240");
            p = Play.player();
            assertEquals(1, Hollowing.get(p));
            // One point of hollowing scales the base of 10 by 0.94, giving 9.4.
            assertEquals(10 * 0.94f, p.m_21233_(), 1e-3);
            // Two of the item go into slot 10, the quick slot picked by select(0, 0).
            wear(p, gear(10, new ItemStack(Items.f_42586_, 2)));
            select(0, 0);
            // The same 41-tick wait comes before each V press.
            String said = Play.run("tick 41", "key V", "tick 2");
            assertTrue(said.contains("[actionbar] Humanity restored.") && said.contains("[sound] velvizo:ds.humanity_gain"), said);
            assertEquals(0, Hollowing.get(p));
            // One use takes the stack from 2 down to 1.
            assertEquals(1, Equipment.get(p).get(10).m_41613_(), "tear used");
            said = Play.run("tick 41", "key V", "tick 2");
            assertTrue(said.contains("[actionbar] You are already human."), said);
            // With hollowing already at zero, the press is refused and the stack stays at 1.
            assertEquals(1, Equipment.get(p).get(10).m_41613_(), "tear kept");
            // With hollowing gone, the maximum is back to the unscaled 10.
            assertEquals(10f, p.m_21233_(), 1e-3);
        } finally {
            Play.run("relog", "tick 1"); // leaving clears the client's fog, which runs on the wall clock
            ((AttachmentTarget) Play.player()).setAttached(Hollowing.HOLLOWING, 0);
            wear(Play.player(), kept);
        }
    }

    @Test
    void p5_foodPinnedEveryTick() {
        ServerPlayer p = Play.at(124000);
        // Whatever the food level is set to, 3 here, one tick later it is back at 17.
        p.m_36324_().m_38705_(3);
        Play.run("tick 1");
        assertEquals(17, p.m_36324_().m_38702_());
    }

    @Test
    void p6_equipLoadTiers() {
        ServerPlayer p = Play.at(125000);
        List<ItemStack> kept = Equipment.get(p);
        baseStats();
        try {
            wear(p, gear());
            Play.run("tick 2");
            // With every slot empty the load is light enough for the FAST tier.
            assertEquals(EquipLoad.Tier.FAST, EquipLoad.tier(p));
            double base = p.m_21051_(Attributes.f_22279_).m_22115_();
            // FAST multiplies the base movement speed by 1.15.
            assertEquals(base * 1.15, p.m_21133_(Attributes.f_22279_), 1e-6, "FAST +15 % speed");
            // Thirty ticks pass before the roll key is pressed, as they do before the second roll
            // attempt below.
            Play.run("tick 30", "key LEFT_ALT", "tick 2");
            assertTrue(Rolls.isRolling(p));
            wear(p, gear(6, new ItemStack(Items.f_42472_), 7, new ItemStack(Items.f_42473_),
                    8, new ItemStack(Items.f_42470_), 9, new ItemStack(Items.f_42471_)));
            Play.run("tick 2");
            // The four pieces in slots 6 to 9 weigh 92, which is over the limit at endurance 10.
            assertEquals(92f, EquipLoad.current(p), 1e-3);
            assertEquals(EquipLoad.Tier.OVER, EquipLoad.tier(p));
            // In the OVER tier the speed falls back to the plain base value.
            assertEquals(base, p.m_21133_(Attributes.f_22279_), 1e-6);
            Play.run("tick 30", "key LEFT_ALT", "tick 2");
            assertFalse(Rolls.isRolling(p), "no roll when overloaded");
            // Endurance 99 raises the limit, so the same 92 now falls in the MEDIUM tier.
            Play.run("/soulscrafter end 99", "tick 2");
            assertEquals(EquipLoad.Tier.MEDIUM, EquipLoad.tier(p));
        } finally {
            wear(p, kept);
            baseStats();
        }
    }

    // ---- helpers ----

    /** Registry entries of the mod's namespace. */
    static long ours(Registry<?> registry) {
        // Filters on the namespace part of each registry key.
        return registry.m_6566_().stream().filter(id -> id.m_135827_().equals("velvizo")).count();
    }

    /** A full equipment list, empty but for the (slot, stack) pairs given. */
    static List<ItemStack> gear(Object... slotStack) {
        // Seventeen slots, every one starting as ItemStack.f_41583_.
        List<ItemStack> list = new ArrayList<>(Collections.nCopies(17, ItemStack.f_41583_));
        // Arguments alternate slot index and stack; an odd count throws
        // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
        for (int i = 0; i < slotStack.length; i += 2) list.set((Integer) slotStack[i], (ItemStack) slotStack[i + 1]);
        return list;
    }

    static void wear(ServerPlayer p, List<ItemStack> gear) {
        Equipment.setList(p, gear);
        // markDirty follows setList, so the mod registers that the list has changed; tests run
        // ticks before reading the client's copy.
        Equipment.markDirty(p);
    }

    static void select(int rightHand, int quick) {
        ((AttachmentTarget) Play.player()).setAttached(Equipment.ACTIVE, new ActiveSelection(rightHand, 0, quick));
        Equipment.markDirty(Play.player());
    }

    /** Every attribute back to 10. */
    static void baseStats() {
        // Goes through the console commands, so each reset prints chat lines into whatever run
        // output is being captured.
        Play.run("/soulscrafter vit 10", "/soulscrafter end 10", "/soulscrafter str 10", "/soulscrafter dex 10");
    }

    static Entity near(ServerPlayer p, Predicate<Entity> which) {
        // Returns the first match within six blocks of the player, and throws
        // NoSuchElementException when nothing matches.
        return Play.level().m_45933_(p, p.m_20191_().m_82400_(6)).stream().filter(which).findFirst().orElseThrow();
    }
}
