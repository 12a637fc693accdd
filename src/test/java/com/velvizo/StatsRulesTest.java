/*
 * Checks the rules under the start-up, command and stats jobs, part of them by listening in on the
 * event bridges. Test listeners registered once through hook add strings to heard, but only while
 * armed names their mode, so they stay silent during every other test in the shared game. listen
 * clears the record, arms a mode, runs console lines, disarms in finally and returns a copy. Other
 * tests send level-up payloads as the client would, measure the soul reward for a kill, and check
 * that a relog or leaving the End keeps the character.
 */
package com.velvizo;

import static com.velvizo.StartCommandStatsJobsTest.baseStats;
import static com.velvizo.StartCommandStatsJobsTest.gear;
import static com.velvizo.StartCommandStatsJobsTest.select;
import static com.velvizo.StartCommandStatsJobsTest.wear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.ServerLivingEntityEvents;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.item.VelviZoItems;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.LevelUpPayload;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.velvizo.warp.Warp;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/** Rules under the S, K and P jobs: the Fabric-style event bridges, level-up costs and caps, soul rewards, first join, the End exit. */
class StatsRulesTest {
    /** Test listeners, registered after the mod's own; they record only while armed. */
    private static String armed = "";
    /**
     * Shared across tests; listen clears it before each use, while the veto test clears it by
     * hand.
     */
    private static final List<String> heard = new ArrayList<>();
    /**
     * Guards hook, since the bridges offer no way to unregister and a second registration would
     * record every event twice.
     */
    private static boolean hooked;

    /** Registers the recorders once, after the game (and so the mod's listeners) has started. */
    private static void hook() {
        if (hooked) return;
        hooked = true;
        // Records the food level and game time at the end of the tick, so the test can see what
        // ran before this listener.
        ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (armed.equals("tick")) heard.add("tick food=" + Play.player().m_36324_().m_38702_() + " time=" + Play.level().m_46467_());
        });
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((e, s, a) -> {
            if (armed.equals("veto") && e == Play.player()) heard.add("damage");
            // Always returns true, so the recorders only observe and never veto anything
            // themselves.
            return true;
        });
        ServerPlayerEvents.ALLOW_DEATH.register((p, s, a) -> {
            if (armed.equals("veto")) heard.add("allowDeath");
            return true;
        });
        ServerLivingEntityEvents.AFTER_DEATH.register((e, s) -> {
            if (armed.equals("veto") && e == Play.player()) heard.add("afterDeath");
        });
    }

    private static List<String> listen(String mode, String... lines) {
        hook();
        heard.clear();
        armed = mode;
        try {
            Play.run(lines);
        } finally {
            armed = "";
        }
        // A copy, so the next clear of heard cannot change a list a test is still checking.
        return List.copyOf(heard);
    }

    @Test
    void bridges_serverTickListenersRunInOrderAtEndOnly() {
        ServerPlayer p = Play.at(130000);
        p.m_36324_().m_38705_(3);
        long time = Play.level().m_46467_();
        // once per tick (not on START), after the levels ticked, after the mod's earlier listener pinned the food
        assertEquals(List.of("tick food=17 time=" + (time + 1)), listen("tick", "tick 1"));
    }

    @Test
    void bridges_vetoesStopLaterListenersAndCancelTheForgeEvent() {
        ServerPlayer p = Play.at(131000);
        var magic = p.m_269291_().m_269425_();
        // The poison effect makes the later magic hit count as a poison tick.
        Play.run("/effect minecraft:poison 1", "tick 1");
        float hp = p.m_21223_();
        hook();
        heard.clear();
        armed = "veto";
        try {
            // the mod's ALLOW_DAMAGE says false for a poison tick: later listeners are skipped, the hurt is cancelled
            assertFalse(p.m_6469_(magic, 2f));
            // Post returns true because the Forge event was cancelled.
            assertTrue(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(p, magic, 2f)));
            assertEquals(hp, p.m_21223_());
            // An empty record shows the test's ALLOW_DAMAGE listener, which runs after the mod's,
            // was skipped.
            assertEquals(List.of(), heard);
            // a wither tick without the effect is allowed: the later listener runs, nothing is cancelled
            assertFalse(MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(p, p.m_269291_().m_269251_(), 2f)));
            assertEquals(List.of("damage"), heard);
        } finally {
            armed = "";
        }
        // ALLOW_DEATH: the kill's damage passes, but the mod's listener turns the death into the respawn
        // warp; the death is cancelled, so neither the later ALLOW_DEATH listener nor AFTER_DEATH hears of it
        try {
            // Only "damage" appears: "allowDeath" and "afterDeath" never do.
            assertEquals(List.of("damage"), listen("veto", "/kill", "tick 1"));
            assertTrue(Warp.isTransitioning(p) && p.m_6084_());
        } finally {
            // 240 ticks let the warp finish before the relog.
            Play.run("tick 240", "relog", "tick 1"); // leaving clears the client's fog, which runs on the wall clock
            ((AttachmentTarget) Play.player()).setAttached(Hollowing.HOLLOWING, 0);
        }
    }

    @Test
    void levelUp_costsAndCapsCheckedByServer() {
        ServerPlayer p = Play.at(132000);
        try {
            baseStats();
            // Vitality 19 sets the level so that the next two levels straddle the end of the price
            // table, as the comment below describes.
            Play.run("/soulscrafter vit 19", "tick 1");
            // 1675 is exactly one short of 829 + 847 = 1676.
            Stats.set(p, Stats.get(p).withSouls(1675));
            // level 10 -> 12: the last table price (829) then the cubic (847)
            String said = levelUp(0, 2, 0, 0);
            assertTrue(said.contains("[chat] Level up failed: not enough souls."), said);
            assertEquals(10, Stats.get(p).endurance());
            Stats.set(p, Stats.get(p).withSouls(1676));
            levelUp(0, 2, 0, 0);
            // Paying exactly 1676 from 1676 leaves 0 souls, with endurance raised to 12.
            assertEquals(new PlayerStats(0, 12, 19, 12, 10, 10), Stats.get(p));
            // negative deltas clamp to nothing: an empty request is ignored
            Stats.set(p, Stats.get(p).withSouls(5000));
            // An empty request gets no chat line at all, not even a failure.
            assertFalse(levelUp(-3, 0, 0, 0).contains("[chat]"));
            Play.run("/soulscrafter dex 99");
            said = levelUp(1, 0, 0, 1);
            // Dexterity is already at 99, so the request is refused as a whole: vitality stays
            // unchanged along with dexterity.
            assertTrue(said.contains("[chat] Level up failed: attribute cap."), said);
            // Nothing is charged for a refused request.
            assertEquals(5000, Stats.get(p).souls());
            assertEquals(19, Stats.get(p).vitality());
        } finally {
            baseStats();
        }
    }

    private static String levelUp(int vit, int end, int str, int dex) {
        // Sent as the client would send it; only the server decides whether it succeeds, and the
        // two ticks that follow let the reply print.
        ClientPlayNetworking.send(new LevelUpPayload(vit, end, str, dex));
        return Play.run("tick 2");
    }

    @Test
    void souls_rewardByKindPlaceAndRing() {
        ServerPlayer p = Play.at(133000);
        List<ItemStack> kept = Equipment.get(p);
        baseStats();
        try {
            // 4 max HP would pay less than 5, so the floor of 5 applies.
            assertEquals(5, reward(p, "chicken"), "4 max HP, at least 5");
            assertEquals(576, reward(p, "vindicator"), "24 x4 hostile x6 raider");
            assertEquals(5000, reward(p, "warden"), "boss");
            wear(p, gear(15, new ItemStack(VelviZoItems.SILVER_SERPENT_RING)));
            assertEquals(120, reward(p, "zombie"), "20 x4 x1.5 ring");
            wear(p, kept);
            // The kept gear is worn again before the teleport, so the ring's 1.5 no longer applies
            // in the Nether.
            Play.run("/tp 133000 64 0 minecraft:the_nether", "tick 2");
            assertEquals(400, reward(Play.player(), "zombie"), "40 (doubled in the Nether) x4 x2.5");
        } finally {
            wear(Play.player(), kept);
        }
    }

    /** Souls the player earns for killing a freshly summoned mob five blocks away (out of backstab reach). */
    private static long reward(ServerPlayer p, String type) {
        long before = Stats.get(p).souls();
        // The mob is summoned five blocks along z from the player.
        Play.run("/summon minecraft:" + type + " " + (int) p.m_20185_() + " 64 5", "tick 1");
        LivingEntity mob = Play.level().m_6443_(LivingEntity.class, p.m_20191_().m_82400_(8),
                e -> BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).m_135815_().equals(type)).get(0);
        // One hit of 1e6 from a player source kills at once, so the reward is credited to the
        // player.
        mob.m_6469_(p.m_269291_().m_269075_(p), 1e6f);
        assertFalse(mob.m_6084_());
        return Stats.get(p).souls() - before;
    }

    @Test
    void s6_reloginAfterLastFlaskChargeIsNoFirstJoin() {
        ServerPlayer p = Play.at(134000);
        List<ItemStack> kept = Equipment.get(p);
        try {
            Play.run("/soulscrafter bag clear");
            // A flask with a single charge, so one drink empties slot 10.
            wear(p, gear(10, VelviZoItems.createFlask(1)));
            select(0, 0);
            p.m_21153_(4f);
            // The 40 ticks after the key press let the drink finish.
            Play.run("tick 41", "key V", "tick 40");
            assertTrue(Equipment.get(p).get(10).m_41619_(), "last charge drunk");
            String said = Play.run("relog", "tick 2");
            p = Play.player();
            assertFalse(said.contains("ds.game_start"), "no intro");
            // The starter kit's item is absent, so no second starter kit was given.
            assertTrue(Bag.get(p).stream().noneMatch(s -> s.m_41720_() == Items.f_42420_), "no second starter kit");
            // The relog hands out a fresh five-charge flask in place of the empty one.
            assertEquals(5, Equipment.get(p).get(10).m_41613_(), "a fresh flask instead");
        } finally {
            wear(Play.player(), kept);
        }
    }

    @Test
    void s7_leavingTheEndRespawnsANewPlayerThatKeepsTheCharacter() {
        ServerPlayer p = Play.at(136000);
        List<ItemStack> kept = Equipment.get(p);
        try {
            Play.run("/soulscrafter souls 777", "/soulscrafter str 14");
            wear(p, gear(0, new ItemStack(Items.f_42383_), 10, VelviZoItems.createFlask(2)));
            List<ItemStack> bag = Bag.get(p);
            PlayerStats stats = Stats.get(p);
            // An End portal block two blocks ahead; walking forward for 20 ticks carries the
            // player into it.
            Play.run("/tp 136000 49 0 minecraft:the_end", "tick 2", "/setblock 136002 49 0 minecraft:end_portal", "look 136005 50.6 0",
                    "key W down", "tick 20", "key W up", "tick 2");
            ServerPlayer q = Play.player();
            // Leaving the End creates a new ServerPlayer, which is why q is read afresh.
            assertNotSame(p, q, "a new player object");
            assertEquals(Level.f_46428_, q.m_9236_().m_46472_());
            assertEquals(stats, Stats.get(q));
            assertEquals(stats.souls(), Stats.get(Play.local()).souls(), "the client is shown the same souls");
            assertEquals(14, Stats.get(Play.local()).strength());
            // The client's copy of slot 0 matches the item worn before leaving.
            assertTrue(ItemStack.m_41728_(new ItemStack(Items.f_42383_), Equipment.get(Play.local()).get(0)));
            assertEquals(2, Equipment.get(q).get(10).m_41613_(), "the flask is not refilled");
            // The bag keeps the same number of stacks.
            assertEquals(bag.size(), Bag.get(q).size());
        } finally {
            wear(Play.player(), kept);
            baseStats();
        }
    }
}
