/*
 * End-to-end checks that drive one live game session through the Play helper. Each test moves the
 * player to its own far-apart x position with Play.at, builds blocks with commands, then sends
 * keys, clicks, payloads and ticks. It asserts on the player, its bag, equipment slots and HUD
 * state. Play.run returns what the session reported, such as sounds, action-bar text and screens,
 * and tests search that text for markers. Because every test reuses the same player, tests that
 * change shared state undo it in finally blocks.
 */
package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.craft.Reinforce;
import com.velvizo.dev.DevMode;
import com.velvizo.craft.ReinforcePayload;
import com.velvizo.hud.AreaTitle;
import com.velvizo.hud.BonfireScent;
import com.velvizo.hud.BonfireWarpPrompt;
import com.velvizo.hud.SoulsCraftScreen;
import com.velvizo.hud.Transition;
import com.velvizo.hud.WarpListScreen;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Bag;
import com.velvizo.inv.EquipActionPayload;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.UseQuickItemPayload;
import com.velvizo.item.Estus;
import com.velvizo.item.KindlePayload;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.BonfireSeat;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.Stats;
import com.velvizo.warp.BonfireEntry;
import com.velvizo.warp.BonfirePlacement;
import com.velvizo.warp.Bonfires;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CampfireBlock;

import org.joml.Vector3f;

/** Jobs B1-B9 (bonfires, warps, death), I1-I5 (items) and R1-R3 (crafting) of JOBS.md, and their rules. */
class BonfireItemCraftJobsTest {

    private static ServerPlayer p() { return Play.player(); }

    /** A campfire two blocks south of the player at (x, 64, 0). */
    private static BlockPos campfire(int x, boolean lit) {
        // The campfire goes to z = 2, two blocks from a player standing at z = 0, which is where
        // useBlockAhead and the R-key tests expect it; the two ticks run before the position is
        // returned.
        Play.run("/setblock " + x + " 64 2 minecraft:campfire[lit=" + lit + "]", "tick 2");
        return new BlockPos(x, 64, 2);
    }

    private static boolean lit(BlockPos pos) {
        var state = Play.level().m_8055_(pos);
        // A position counts as lit only when it holds a CampfireBlock and its f_51227_ property
        // reads true, so any other block, including air after breaking, gives false.
        return state.m_60734_() instanceof CampfireBlock && state.m_61143_(CampfireBlock.f_51227_);
    }

    /** Estus charges held in the quick slots. */
    private static int charges() {
        int n = 0;
        // Slots 10 to 14 are the five quick slots, quick index q being slot 10 + q as quick()
        // pairs slot 14 with select(4); the counts of every flask there are summed, so flasks of 3
        // and 2 give 5.
        for (int i = 10; i < 15; i++) if (VelviZoItems.isEstus(eq(i))) n += eq(i).m_41613_();
        return n;
    }

    private static ItemStack eq(int slot) { return Equipment.get(p()).get(slot); }

    /** Puts a stack into an equipment slot (setup). */
    private static void equip(int slot, ItemStack stack) {
        // The list is copied, changed and written back with setList, then marked dirty; callers
        // tick afterwards when the change has to take effect in play.
        List<ItemStack> list = new ArrayList<>(Equipment.get(p()));
        list.set(slot, stack);
        Equipment.setList(p(), list);
        Equipment.markDirty(p());
    }

    /** Arms the hand and quick slots 0 and {@code quick} (setup). */
    private static void select(int quick) {
        ((AttachmentTarget) p()).setAttached(Equipment.ACTIVE, new ActiveSelection(0, 0, quick));
    }

    /** The stack as the active quick item, in quick slot 14 (setup); the flask stays in its slot. */
    private static void quick(ItemStack stack) {
        // Slot 14 is quick index 4, which select(4) then arms.
        equip(14, stack);
        select(4);
        Play.run("tick 40"); // past the quick-use key's cooldown
    }

    /** Leaves one charge in the flask (setup for refill checks). */
    private static void drain() {
        // Refills first so a flask is present, then replaces only the first flask found in slots
        // 10 to 14 with a one-charge flask; with no flask in those slots nothing is drained.
        Estus.refill(p());
        for (int i = 10; i < 15; i++) if (VelviZoItems.isEstus(eq(i))) { equip(i, VelviZoItems.createFlask(1)); return; }
    }

    private static void souls(long n) { Stats.set(p(), Stats.get(p()).withSouls(n)); }

    private static long souls() { return Stats.get(p()).souls(); }

    private static void bag(ItemStack... stacks) {
        // The bag is cleared first, so it holds just the given stacks; tests that then read
        // Bag.get(p()).get(0) rely on the order they were added.
        Play.run("/soulscrafter bag clear");
        for (ItemStack s : stacks) Bag.addItem(p(), s);
        Play.run("tick 2");
    }

    private static int count(Item item) {
        int n = 0;
        // Sums the sizes of every bag stack matching the item, so stacks of 1 and 3 count 4.
        for (ItemStack s : Bag.get(p())) if (s.m_150930_(item)) n += s.m_41613_();
        return n;
    }

    private static Item item(String id) {
        // Resolves a namespaced id through the built-in item registry, for items the tests name by
        // id.
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    private static Object field(Class<?> c, Object o, String name) {
        // Reads a field by name from class c, static when o is null; any reflection failure
        // becomes an AssertionError carrying the cause, so the test fails at that point.
        try {
            var f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void near(double x, double z, double range) {
        // Both axis distances must be strictly under range, e.g. 305060.55 against 305060.5 with
        // range 0.1 passes, while 305060.6 does not.
        assertTrue(Math.abs(p().m_20185_() - x) < range && Math.abs(p().m_20189_() - z) < range,
                "at " + p().m_20185_() + " " + p().m_20189_() + ", expected " + x + " " + z);
    }

    /** Looks at the block two south of the player and uses it. */
    private static String useBlockAhead(int x) {
        // Aims at the centre of the block at (x, 64, 2) and uses it; the tick between look and use
        // lets the aim apply first.
        return Play.run("look " + x + ".5 64.5 2.5", "tick 1", "use", "tick 3");
    }

    /** Opens the warp prompt with V and clicks its Confirm where it is drawn; its fades run on the wall clock, so this ticks through them. */
    private static String confirmPrompt() {
        StringBuilder said = new StringBuilder(Play.run("key V", "tick 1"));
        // Ticks at most 500 times until the static cfX1 is non-negative; a negative value is read
        // as the Confirm button not yet placed while the fade runs.
        for (int i = 0; i < 500 && (int) field(BonfireWarpPrompt.class, null, "cfX1") < 0; i++) said.append(Play.run("tick 1"));
        assertTrue(BonfireWarpPrompt.isOpen());
        // The click lands 5 pixels inside the button's top-left corner (cfX0, cfY0).
        int x = (int) field(BonfireWarpPrompt.class, null, "cfX0") + 5, y = (int) field(BonfireWarpPrompt.class, null, "cfY0") + 5;
        said.append(Play.run("click " + x + " " + y));
        // After the click the prompt must close within another 500 ticks.
        for (int i = 0; i < 500 && BonfireWarpPrompt.isOpen(); i++) said.append(Play.run("tick 1"));
        assertFalse(BonfireWarpPrompt.isOpen());
        // Everything reported since the key press is returned, so callers can search it for sounds
        // and messages.
        return said.append(Play.run("tick 2")).toString();
    }

    private static Zombie zombie() {
        Play.run("/summon minecraft:zombie ~ ~ ~6", "tick 1");
        // Summons six blocks along z from the player, then returns the first zombie the level
        // finds in the area built from the player's box by m_82400_(8).
        return Play.level().m_45976_(Zombie.class, p().m_20191_().m_82400_(8)).get(0);
    }

    // ---- Bonfires, warps and death ----

    @Test
    void b1_bonfiresArePlacedInEachCellAndCannotBeBroken() {
        Play.at(301000);
        // 41 ticks pass before the nearest placed bonfire is looked up; b7 waits the same.
        Play.run("tick 41");
        BlockPos placed = BonfirePlacement.nearest(Play.level(), p().m_20183_());
        assertNotNull(placed, "a bonfire placed near the player");
        assertFalse(lit(placed));
        BlockPos fire = campfire(301000, true);
        // Held attack digs in survival: by hand stone takes 150 ticks, a campfire 60.
        Play.run("/setblock 301001 64 2 minecraft:stone", "tick 1");
        // 160 ticks covers the 150 the stone needs; the campfire gets 80, more than its 60, so its
        // staying lit shows it cannot be broken.
        Play.run("look 301001.5 64.5 2.5", "tick 1", "attack down", "tick 160", "attack up", "tick 2");
        assertTrue(Play.level().m_8055_(new BlockPos(301001, 64, 2)).m_60795_(), "the stone breaks");
        Play.run("look 301000.5 64.5 2.5", "tick 1", "attack down", "tick 80", "attack up", "tick 2");
        assertTrue(lit(fire), "the campfire stays");
        // The frame runs the campfire's registered renderer: one sword planted in it (the stand-in draws no 3D,
        // so the items the frame drew in the world are read, each in the camera's space).
        Play.run("tick 1");
        var c = Play.local();
        // The campfire's centre relative to the camera, so it can be compared with item positions
        // given in camera space.
        Vector3f middle = new Vector3f((float) (fire.m_123341_() + 0.5 - c.m_20185_()), (float) (fire.m_123342_() + 0.5 - c.m_20186_()),
                (float) (fire.m_123343_() + 0.5 - c.m_20189_()));
        // An item counts when drawn with display context NONE, matches the item, and its model
        // centre (0.5, 0.5, 0.5) mapped by its matrix lies within one block of that centre.
        long planted = ItemRenderer.WORLD_ITEMS.stream()
                .filter(i -> i.context() == ItemDisplayContext.NONE && i.stack().m_150930_(Items.f_42383_))
                .filter(i -> i.matrix().transformPosition(new Vector3f(0.5F, 0.5F, 0.5F)).distance(middle) < 1.0F).count();
        assertEquals(1, planted, "a sword planted in the campfire");
    }

    @Test
    void b2_keyRBesideAnUnlitCampfireLightsIt() {
        Play.at(302000);
        BlockPos fire = campfire(302000, false);
        // R beside an unlit campfire; two ticks later the stagger value must already exceed 30.
        Play.run("key R", "tick 2");
        assertTrue(Stats.getStagger(p()) > 30, "lighting staggers");
        // Sixty more ticks pass before the fire, the sound, the client bonfire list entry whose
        // campfire equals fire.m_121878_() and the area title are checked.
        String said = Play.run("tick 60");
        assertTrue(lit(fire));
        assertTrue(said.contains("[sound] velvizo:bonfire_lit"), said);
        assertTrue(Bonfires.get(Play.local()).stream().anyMatch(e -> e.campfire() == fire.m_121878_()));
        assertEquals("Bonfire Lit", field(AreaTitle.class, null, "area"));
    }

    @Test
    void b3_keyRBesideALitBonfireRestsAndOpensTheMenu() {
        Play.at(303000);
        BlockPos fire = campfire(303000, true);
        Zombie zombie = zombie();
        // Before resting, the zombie is moved 14 blocks along x from the fire, health is set to 3
        // and the flask is drained to one charge, so the rest must visibly restore each.
        zombie.m_6021_(303014, 64, 0);
        p().m_21153_(3);
        drain();
        String said = Play.run("key R", "tick 5");
        assertInstanceOf(BonfireSeat.class, p().m_20202_());
        assertEquals(p().m_21233_(), p().m_21223_());
        assertEquals(Estus.maxCharges(p()), charges());
        assertTrue(zombie.m_213877_(), "hostiles near the bonfire dissolve");
        // The expected block is the player's standing spot (x, 64, 0), not the campfire at z = 2.
        assertEquals(new BlockPos(303000, 64, 0), p().m_8961_());
        assertEquals(fire.m_121878_(), Bonfires.getLastRested(p()).campfire());
        assertTrue(said.contains("[actionbar] Rested at bonfire.") && said.contains("[screen] BonfireRestMenu"), said);
        // Escape closes the menu and must leave the player unmounted.
        Play.run("key ESCAPE", "tick 3");
        assertNull(p().m_20202_());
    }

    @Test
    void b4_kindleSpendsSoulsForAnotherCharge() {
        Play.at(304000);
        campfire(304000, true);
        ((AttachmentTarget) p()).setAttached(Estus.MAX_CHARGES, 5);
        // From a 5-charge maximum, kindling to 6 costs 2000, so 2500 souls leave 500; this matches
        // the rule test, where 9 to 10 costs 2000 + 4 x 1000.
        souls(2500);
        try {
            Play.run("key R", "tick 3");
            // The click at (30, 90) in the rest menu must kindle, as the spent souls and new
            // maximum show.
            String said = Play.run("click 30 90", "tick 3");
            assertEquals(500, souls());
            assertEquals(6, Estus.maxCharges(p()));
            assertEquals(6, charges());
            assertTrue(said.contains("[actionbar] Bonfire kindled — Estus 6/10"), said);
        } finally {
            ((AttachmentTarget) p()).setAttached(Estus.MAX_CHARGES, 5);
            // The maximum was put back to 5 just above; refilling then resets the flask so later
            // tests see the default charges.
            Estus.refill(p());
            Play.run("key ESCAPE", "tick 3");
        }
    }

    @Test
    void b5_warpListLeavesOutTheSeatAndWarpsToAnotherBonfire() {
        Play.at(305060);
        campfire(305060, false);
        // A first bonfire 60 blocks along x is lit so the warp list has somewhere to go.
        Play.run("key R", "tick 62");
        Play.at(305000);
        BlockPos here = campfire(305000, false);
        // Lights the second bonfire, rests at it, then clicks (30, 76) in the rest menu to reach
        // the warp list.
        Play.run("key R", "tick 62", "key R", "tick 3", "click 30 76", "tick 2");
        try {
            var screen = assertInstanceOf(WarpListScreen.class, Play.client().f_91080_);
            @SuppressWarnings("unchecked")
            List<BonfireEntry> rows = (List<BonfireEntry>) field(WarpListScreen.class, screen, "destinations");
            assertTrue(Bonfires.get(Play.local()).stream().anyMatch(e -> e.campfire() == here.m_121878_()));
            assertTrue(rows.stream().noneMatch(e -> e.campfire() == here.m_121878_()), "the current bonfire is left out");
            int row = 0;
            while (rows.get(row).campfire() != new BlockPos(305060, 64, 2).m_121878_()) row++;
            Play.run("click 30 " + (48 + row * 14), "tick 2");
            assertNull(p().m_20202_(), "the seat is gone");
            // After 40 ticks the fog must cover; after 120 more the player stands within 0.1 of
            // (305060.5, 0.5).
            Play.run("tick 40");
            assertTrue(Transition.covering(), "fog");
            Play.run("tick 120");
            near(305060.5, 0.5, 0.1);
        } finally {
            Transition.reset();
        }
    }

    @Test
    void b6_homewardBoneWarpsToTheLastRestedBonfire() {
        Play.at(306040);
        ((AttachmentTarget) p()).setAttached(Bonfires.LAST_RESTED, BonfireEntry.NONE);
        // With no rested bonfire, using the bone must only report it and keep the item in slot 14.
        quick(new ItemStack(Items.f_42500_));
        String said = confirmPrompt();
        assertTrue(said.contains("[actionbar] You have not yet rested at a bonfire."), said);
        assertTrue(VelviZoItems.isBone(eq(14)), "the bone is kept");
        Play.at(306000);
        campfire(306000, true);
        // Rests at a new fire, closes the menu, teleports 40 blocks away and waits 40 ticks before
        // confirming again.
        Play.run("key R", "tick 3", "key ESCAPE", "tick 3", "/tp 306040 64 0", "tick 40");
        try {
            said = confirmPrompt();
            assertTrue(said.contains("[sound] velvizo:bonfire_lit"), said);
            assertTrue(eq(14).m_41619_(), "the bone is used");
            Play.run("tick 150");
            near(306000.5, 0.5, 0.1);
        } finally {
            Transition.reset();
            select(0);
        }
    }

    @Test
    void b7_flowerScentPointsToTheNearestBonfire() {
        Play.at(307000);
        Play.run("tick 41");
        // The flower becomes the quick item and V uses it; select(0) straight after keeps the
        // quick selection from carrying into later tests.
        quick(new ItemStack(Items.f_41940_));
        String said = Play.run("key V", "tick 3");
        select(0);
        assertTrue(said.contains("[sound] velvizo:ds.item_use"), said);
        assertTrue(eq(14).m_41619_(), "the flower is used");
        assertEquals(true, field(BonfireScent.class, null, "found"));
        // The scent target must equal what BonfirePlacement.nearest reports for the player's
        // current block.
        assertEquals(BonfirePlacement.nearest(Play.level(), p().m_20183_()), field(BonfireScent.class, null, "target"));
    }

    @Test
    void b8_deathFadesAndRespawnsAtTheRespawnPoint() {
        Play.at(308000);
        int hollow = Hollowing.get(p());
        // The respawn point is set five blocks along x, at (x + 5, 64, 0), which the later near()
        // check expects.
        p().m_9158_(Level.f_46428_, new BlockPos(308005, 64, 0), 0, true, false);
        drain();
        try {
            // /kill must leave the player alive at 1 health with hollowing up by one, capped at 5,
            // so from 5 it stays 5.
            String said = Play.run("/kill", "tick 2");
            assertTrue(p().m_6084_(), "no vanilla death");
            assertEquals(1, p().m_21223_());
            assertEquals(Math.min(5, hollow + 1), Hollowing.get(p()));
            assertTrue(Transition.isDying() && said.contains("[sound] velvizo:you_died"), said);
            // 215 ticks cover the dying fade and respawn; the player then stands at the respawn
            // point with full health and full charges.
            Play.run("tick 215");
            near(308005.5, 0.5, 0.1);
            assertEquals(p().m_21233_(), p().m_21223_());
            assertEquals(Estus.maxCharges(p()), charges());
            Play.run("tick 20");
        } finally {
            Transition.reset();
            ((AttachmentTarget) p()).setAttached(Hollowing.HOLLOWING, hollow);
        }
    }

    @Test
    void b9_keyRBesideANetherPortalWarpsThroughIt() {
        Play.at(309100);
        // A portal under the player for 100 ticks must not change the level.
        Play.run("/setblock ~ ~ ~ minecraft:nether_portal", "tick 100");
        assertEquals(Level.f_46428_, p().m_9236_().m_46472_(), "standing in a portal does nothing");
        Play.at(309000);
        // This portal is two blocks along z, beside the player rather than under it, and R next to
        // it must warp.
        Play.run("/setblock ~ ~ ~2 minecraft:nether_portal", "tick 2");
        try {
            String said = Play.run("key R", "tick 3");
            assertTrue(said.contains("[sound] velvizo:portal_warp"), said);
            assertTrue(Transition.covering(), "fog");
            Play.run("tick 130");
            assertEquals(Level.f_46429_, p().m_9236_().m_46472_());
            // The arrival x is the departure x over 8, 309000 / 8 = 38625, checked within 3
            // blocks, with z near 0.
            near(309000 / 8.0, 0, 3);
        } finally {
            Transition.reset();
            Play.at(309000);
        }
    }

    // ---- Items, bag and equipment ----

    @Test
    void i1_equipAndUnequipThroughTheEquipmentPage() {
        Play.at(310000);
        select(0);
        equip(0, new ItemStack(Items.f_42420_));
        bag(new ItemStack(Items.f_42383_));
        // Clicks through the inventory opened with E; the checks after show the bag item moved
        // into slot 0 and the item there returned to the bag.
        Play.run("key E", "tick 2", "click 295 24", "tick 2", "click 43 94", "tick 2", "click 85 101", "tick 3");
        assertTrue(eq(0).m_150930_(Items.f_42383_), "sword in the right hand");
        assertTrue(p().m_21205_().m_150930_(Items.f_42383_), "the vanilla hand follows");
        assertEquals(0, count(Items.f_42383_));
        assertEquals(1, count(Items.f_42420_), "the old item is back in the bag");
        // A right click on the same slot unequips into the bag, emptying both slot 0 and the
        // vanilla hand.
        Play.run("click 43 94 right", "tick 3");
        assertTrue(eq(0).m_41619_());
        assertTrue(p().m_21205_().m_41619_());
        assertEquals(1, count(Items.f_42383_));
    }

    @Test
    void i2_scrollCyclesTheArmedSlots() {
        Play.at(311000);
        select(0);
        Estus.refill(p());
        equip(14, new ItemStack(Items.f_42500_));
        Play.run("tick 2");
        try {
            // Plain, shift and alt scrolls each move a separate part of the selection from
            // select(0); the expected quick part 4 is slot 14, where the bone sits.
            String said = Play.run("scroll 1", "tick 2", "scroll 1 shift", "tick 2", "scroll 1 alt", "tick 2");
            assertEquals(new ActiveSelection(1, 1, 4), Equipment.getActive(p()));
            assertTrue(said.contains("[sound] velvizo:select"), said);
            // The local inventory's f_35977_ must stay 0.
            assertEquals(0, Play.local().m_150109_().f_35977_, "the vanilla hotbar does not scroll");
        } finally {
            equip(14, ItemStack.f_41583_);
            select(0);
        }
    }

    @Test
    void i3_drinkingEstusHealsAndSpendsACharge() {
        Play.at(312000);
        quick(VelviZoItems.createFlask(3));
        p().m_21153_(4);
        // Speed is read before drinking; while drinking it must fall under 70 % of it, and
        // afterwards return to it within 1e-6.
        double speed = p().m_21133_(Attributes.f_22279_);
        try {
            Play.run("key V", "tick 3");
            assertTrue(p().m_21133_(Attributes.f_22279_) < speed * 0.7, "slowed while drinking");
            Play.run("tick 32");
            // Health is 4 plus 40 % of the maximum, e.g. 4 + 0.4 x 20 = 12 for a maximum of 20,
            // and the flask drops from 3 to 2.
            assertEquals(4 + 0.4F * p().m_21233_(), p().m_21223_(), 0.01);
            assertEquals(2, eq(14).m_41613_());
            assertEquals(speed, p().m_21133_(Attributes.f_22279_), 1e-6);
        } finally {
            equip(14, ItemStack.f_41583_);
            select(0);
        }
    }

    @Test
    void i4_ringsInTheRingSlotsTakeEffect() {
        Play.at(313000);
        Zombie zombie = zombie();
        float base = p().m_21233_();
        try {
            p().m_21153_(base);
            // A 6-damage hit from the zombie with no rings gives the baseline loss.
            p().m_6469_(p().m_269291_().m_269333_(zombie), 6);
            float bare = base - p().m_21223_();
            equip(15, new ItemStack(VelviZoItems.VIGOR_RING));
            equip(16, new ItemStack(VelviZoItems.IRONSKIN_RING));
            Play.run("tick 2");
            // The ring in slot 15 must raise the maximum to 1.25 times base, e.g. 20 to 25.
            assertEquals(base * 1.25F, p().m_21233_(), 0.01, "Vigor: +25 % max HP");
            p().m_21153_(p().m_21233_());
            // f_19802_ is zeroed before the second hit, whose loss must be smaller than the first.
            p().f_19802_ = 0;
            p().m_6469_(p().m_269291_().m_269333_(zombie), 6);
            assertTrue(p().m_21233_() - p().m_21223_() < bare, "Ironskin: less damage taken");
        } finally {
            equip(15, ItemStack.f_41583_);
            equip(16, ItemStack.f_41583_);
            zombie.m_146870_();
        }
        // Once both ring slots are emptied and two ticks pass, the maximum must be back to base.
        Play.run("tick 2");
        assertEquals(base, p().m_21233_(), 0.01);
    }

    @Test
    void i5_durabilityRules() {
        Play.at(314000);
        // One item's maximum is tripled (1561 x 3 = 4683), another quadrupled (336 x 4 = 1344),
        // and a third kept at 59.
        assertEquals(1561 * 3, new ItemStack(Items.f_42388_).m_41776_(), "diamond sword x3");
        assertEquals(336 * 4, new ItemStack(Items.f_42740_).m_41776_(), "shield x4");
        assertEquals(59, new ItemStack(Items.f_42420_).m_41776_(), "wooden sword as vanilla");
        equip(0, new ItemStack(item("iron_pickaxe")));
        try {
            Play.run("/setblock 314000 64 2 minecraft:stone", "tick 2", "look 314000.5 64.5 2.5", "tick 1", "attack down", "tick 10", "attack up", "tick 2");
            assertTrue(Play.level().m_8055_(new BlockPos(314000, 64, 2)).m_60795_(), "an iron pickaxe breaks stone in 8 ticks");
            // Remaining durability is maximum minus damage: 250 x 3 = 750, less 1 for the stone
            // broken, gives 749.
            assertEquals(250 * 3 - 1, eq(0).m_41776_() - eq(0).m_41773_(), "mining wears the pickaxe down from x3");
        } finally {
            equip(0, ItemStack.f_41583_);
        }
        Zombie zombie = zombie();
        try {
            // Slots 7 and 9 take the two armour pieces whose wear is then read from CHEST and
            // FEET.
            equip(7, new ItemStack(Items.f_42465_));
            equip(9, new ItemStack(Items.f_42471_));
            Play.run("tick 2");
            p().m_6469_(p().m_269291_().m_269333_(zombie), 6);
            Play.run("tick 2");
            assertEquals(0, p().m_6844_(EquipmentSlot.CHEST).m_41773_(), "chainmail never wears");
            assertTrue(p().m_6844_(EquipmentSlot.FEET).m_41773_() > 0, "iron boots wear");
        } finally {
            equip(7, ItemStack.f_41583_);
            equip(9, ItemStack.f_41583_);
            zombie.m_146870_();
            Play.run("tick 2");
        }
    }

    // ---- Crafting, smelting, reinforcing ----

    @Test
    void r1_craftFromTheBag() {
        Play.at(315000);
        // Two of f_41837_ go in; crafting once must leave one and add 4 oak_planks.
        bag(new ItemStack(Items.f_41837_, 2));
        Play.run("key E", "tick 2", "click 295 24", "tick 2", "click 134 208", "tick 3");
        assertInstanceOf(SoulsCraftScreen.class, Play.client().f_91080_);
        // (38, 72) picks the first recipe and ENTER makes it once.
        Play.run("click 38 72", "tick 1", "key ENTER", "tick 3");
        assertEquals(1, count(Items.f_41837_));
        assertEquals(4, count(item("oak_planks")));
    }

    @Test
    void r2_furnaceOpensTheSmeltScreenAndSmeltsAtOnce() {
        Play.at(316000);
        bag(new ItemStack(item("raw_iron"), 2));
        Play.run("/setblock ~ ~ ~2 minecraft:furnace", "tick 1");
        // Using the furnace must open the craft screen, and the counts show one raw_iron became
        // one iron_ingot within 3 ticks, with no fuel or wait.
        String said = useBlockAhead(316000);
        assertTrue(said.contains("[screen] SoulsCraftScreen"), said);
        Play.run("click 38 72", "tick 1", "key ENTER", "tick 3");
        assertEquals(1, count(item("raw_iron")));
        assertEquals(1, count(item("iron_ingot")));
    }

    @Test
    void devModeLeavesFurnacesToVanilla() {
        Play.at(322000);
        // The command toggles dev mode; the finally toggles it back only if it is still on, so the
        // next test starts with it off.
        Play.run("/setblock ~ ~ ~2 minecraft:blast_furnace", "/soulscrafter devmode", "tick 2");
        try {
            assertTrue(DevMode.isOn(Play.local()));
            useBlockAhead(322000);
            assertFalse(Play.client().f_91080_ instanceof SoulsCraftScreen, "no station screen in dev mode");
        } finally {
            if (DevMode.isOn(p())) Play.run("/soulscrafter devmode", "tick 2");
        }
    }

    @Test
    void r3_smithingTableReinforcesASword() {
        Play.at(317000);
        bag(new ItemStack(Items.f_42383_), new ItemStack(Items.f_151049_, 2));
        souls(600);
        Play.run("/setblock ~ ~ ~2 minecraft:smithing_table", "tick 1");
        String said = useBlockAhead(317000);
        assertTrue(said.contains("[screen] ReinforceScreen"), said);
        int row = 0;
        // Rows are 22 pixels apart from y = 58, and the equipped melee weapons in slots 0 to 5
        // come first, so the bag sword's row is that count; with none it is clicked at y = 58.
        for (int i = 0; i < 6; i++) if (WeaponStats.isMeleeWeapon(Equipment.get(Play.local()).get(i))) row++;
        said = Play.run("click 100 " + (58 + row * 22), "tick 3");
        ItemStack sword = Bag.get(p()).stream().filter(s -> s.m_150930_(Items.f_42383_)).findFirst().orElseThrow();
        assertEquals(1, Reinforce.level(sword));
        assertEquals("Iron Sword +1", sword.m_41786_().getString());
        // Going from +0 to +1 costs 500 souls and one shard, leaving 100 of 600 and 1 of 2.
        assertEquals(100, souls());
        assertEquals(1, count(Items.f_151049_));
        assertTrue(said.contains("[sound] velvizo:ds.hit_hammer") && said.contains("[actionbar] Iron Sword reinforced to +1"), said);
    }

    // ---- Rules ----

    @Test
    void kindleCostRisesWithChargesAndStopsAtTen() {
        Play.at(318000);
        campfire(318000, true);
        Play.run("key R", "tick 3");
        try {
            ((AttachmentTarget) p()).setAttached(Estus.MAX_CHARGES, 9);
            // At a maximum of 9 the cost is 2000 + 4 x 1000 = 6000, so 5999 is refused and 6000
            // leaves 0.
            souls(5999);
            // The payload is sent straight to the server, skipping the menu, so the server's own
            // checks decide.
            ClientPlayNetworking.send(new KindlePayload());
            Play.run("tick 2");
            assertEquals(9, Estus.maxCharges(p()), "refused without 2000 + 4 x 1000 souls");
            souls(6000);
            ClientPlayNetworking.send(new KindlePayload());
            Play.run("tick 2");
            assertEquals(10, Estus.maxCharges(p()));
            assertEquals(0, souls());
            // At the cap of 10 even 99999 souls buy nothing and none are spent.
            souls(99999);
            ClientPlayNetworking.send(new KindlePayload());
            Play.run("tick 2");
            assertEquals(10, Estus.maxCharges(p()), "capped at 10");
            assertEquals(99999, souls());
        } finally {
            ((AttachmentTarget) p()).setAttached(Estus.MAX_CHARGES, 5);
            Estus.refill(p());
            Play.run("key ESCAPE", "tick 3");
        }
    }

    @Test
    void reinforceCostsRiseWithLevelAndStopAtTen() {
        Play.at(319000);
        ItemStack sword = new ItemStack(Items.f_42383_);
        VelviZoItems.setUpgrade(sword, 3);
        bag(sword, new ItemStack(Items.f_151049_, 2));
        // Going from +3 to +4 takes 2000 souls and both shards, leaving none of either.
        souls(2000);
        ClientPlayNetworking.send(new ReinforcePayload(true, 0));
        Play.run("tick 2");
        assertEquals(4, Reinforce.level(Bag.get(p()).get(0)), "+3 to +4: 2000 souls, 2 shards");
        assertEquals(0, souls());
        assertEquals(0, count(Items.f_151049_));
        souls(99999);
        // With souls but no shards left, the request is refused and the level stays 4.
        ClientPlayNetworking.send(new ReinforcePayload(true, 0));
        Play.run("tick 2");
        assertEquals(4, Reinforce.level(Bag.get(p()).get(0)), "refused without shards");
        ItemStack top = new ItemStack(Items.f_42383_);
        VelviZoItems.setUpgrade(top, 10);
        // A +10 sword with 64 shards and no souls; index 2 and an index 9 beyond the three-item
        // bag are sent, and the item at index 2 must stay at level 0.
        bag(top, new ItemStack(Items.f_151049_, 64));
        souls(0);
        Bag.addItem(p(), new ItemStack(Items.f_42388_));
        ClientPlayNetworking.send(new ReinforcePayload(true, 2));
        ClientPlayNetworking.send(new ReinforcePayload(true, 9));
        Play.run("tick 2");
        assertEquals(0, Reinforce.level(Bag.get(p()).get(2)), "refused without souls");
        souls(99999);
        // With souls back, index 0 at +10 must stay +10 and spend nothing.
        ClientPlayNetworking.send(new ReinforcePayload(true, 0));
        Play.run("tick 2");
        assertEquals(10, Reinforce.level(Bag.get(p()).get(0)), "capped at +10");
        assertEquals(99999, souls());
    }

    @Test
    void equipActionRefusesBadSlotsIndicesAndItems() {
        Play.at(320000);
        equip(0, ItemStack.f_41583_);
        equip(15, ItemStack.f_41583_);
        bag(new ItemStack(Items.f_42465_), new ItemStack(Items.f_42383_));
        List<ItemStack> before = Bag.copyOf(Bag.get(p()));
        // Each pair is a slot and a bag index: slots 17 and -1, bag index 2 of a two-item bag, and
        // two pairings of the bag items with slots 0 and 15, all expected to be refused.
        for (int[] a : new int[][]{{17, 0}, {-1, 0}, {0, 2}, {0, 0}, {15, 1}}) {
            ClientPlayNetworking.send(new EquipActionPayload(a[0], a[1]));
        }
        Play.run("tick 2");
        assertEquals(2, Bag.get(p()).size());
        // m_41728_ compares each bag stack with its copy taken before the payloads, so any change
        // to either stack fails.
        assertTrue(ItemStack.m_41728_(before.get(0), Bag.get(p()).get(0)) && ItemStack.m_41728_(before.get(1), Bag.get(p()).get(1)));
        assertTrue(eq(0).m_41619_() && eq(15).m_41619_());
    }

    @Test
    void estusIsRefusedAtFullHealthAndWhenSpent() {
        Play.at(321000);
        quick(VelviZoItems.createFlask(1));
        try {
            // At full health the use is refused and the single charge stays.
            ClientPlayNetworking.send(new UseQuickItemPayload());
            Play.run("tick 40");
            assertEquals(1, eq(14).m_41613_(), "full health: not drunk");
            p().m_21153_(2);
            ClientPlayNetworking.send(new UseQuickItemPayload());
            Play.run("tick 40");
            // Drinking the last charge must leave slot 14 empty rather than holding a zero-count
            // flask.
            assertTrue(eq(14).m_41619_(), "the last charge empties the slot");
            float hp = p().m_21223_();
            // With the slot empty, a third use must leave health unchanged.
            ClientPlayNetworking.send(new UseQuickItemPayload());
            Play.run("tick 40");
            assertEquals(hp, p().m_21223_(), "no charge, no heal");
        } finally {
            equip(14, ItemStack.f_41583_);
            select(0);
        }
    }
}
