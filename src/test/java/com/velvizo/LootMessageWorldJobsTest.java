/*
 * Integration tests that drive one running game through the Play harness and check the loot,
 * floor-message, world and dev-mode behaviour by what it leaves behind. Play.at moves the single
 * shared player to a separate x coordinate for each test. Play.run feeds commands, key presses and
 * tick counts, and returns a transcript that the tests search for tags such as [sound], [screen],
 * [chat] and [actionbar]. Every test shares that one player, so each puts its bag, equipment,
 * facing, effects and spawned entities back, often in a finally block. The last test round-trips
 * every listed network payload through its codec.
 */
package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.velvizo.combat.BlockStaminaPayload;
import com.velvizo.combat.RollPayload;
import com.velvizo.combat.SoulsJumpPayload;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.mc.CustomPacketPayload;
import com.velvizo.compat.mc.StreamCodec;
import com.velvizo.craft.CraftEntry;
import com.velvizo.craft.CraftItemPayload;
import com.velvizo.craft.CraftListPayload;
import com.velvizo.craft.ReinforcePayload;
import com.velvizo.craft.RequestCraftListPayload;
import com.velvizo.dev.DevMode;
import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.MessageStone;
import com.velvizo.entity.StoneSentinel;
import com.velvizo.hud.FloorMessage;
import com.velvizo.hud.IntroPayload;
import com.velvizo.hud.LootNotice;
import com.velvizo.hud.SoulsBanner;
import com.velvizo.hud.SoulsHud;
import com.velvizo.hud.Transition;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Bag;
import com.velvizo.inv.CycleSlotPayload;
import com.velvizo.inv.EquipActionPayload;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.UseQuickItemPayload;
import com.velvizo.item.KindlePayload;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.Bloodstain;
import com.velvizo.loot.LootMarker;
import com.velvizo.loot.LootPickedUpPayload;
import com.velvizo.loot.PickupLootPayload;
import com.velvizo.loot.SoulsRecoveredPayload;
import com.velvizo.loot.VelviZoEntities;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.LevelUpPayload;
import com.velvizo.stats.RestPayload;
import com.velvizo.stats.StandUpPayload;
import com.velvizo.stats.Stats;
import com.velvizo.warp.BonfireLitPayload;
import com.velvizo.warp.BonfireScentPayload;
import com.velvizo.warp.LightBonfirePayload;
import com.velvizo.warp.TransitionStartPayload;
import com.velvizo.warp.UsePortalPayload;
import com.velvizo.warp.WarpHomewardPayload;
import com.velvizo.warp.WarpToBonfirePayload;
import com.velvizo.world.FloorMessages;
import com.velvizo.world.RateMessagePayload;
import com.velvizo.world.WriteMessagePayload;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.RecordComponent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Jobs L1-L4 (loot), M1-M6 (floor messages), W1-W6 (world) and D1-D2 (dev mode) of JOBS.md. */
class LootMessageWorldJobsTest {

    /**
     * Fetched through Play on every call rather than cached, so each helper and test always reads
     * the current player object.
     */
    private static ServerPlayer p() { return Play.player(); }

    /**
     * Asks Play.level for entities of the given class in a region sized by range around p(), then
     * keeps only those passing test. Stream.toList returns an unmodifiable list, so callers only
     * read the result.
     */
    private static <T extends Entity> List<T> near(Class<T> type, double range, Predicate<T> test) {
        return Play.level().m_45976_(type, p().m_20191_().m_82400_(range)).stream().filter(test).toList();
    }

    /**
     * Form that keeps every entity of the type; tests use it to assert that something exists or is
     * absent.
     */
    private static <T extends Entity> List<T> near(Class<T> type, double range) { return near(type, range, e -> true); }

    /**
     * Resolves the id through the item registry. A bare id such as "bone" takes ResourceLocation's
     * default namespace, so stack("bone", 2) is two of minecraft:bone.
     */
    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count);
    }

    /**
     * Sums the counts of the stacks whose item is the same object as item. For example, [bone x64,
     * bone x6, apple x1] counted for bone gives 70, which lets tests ignore how drops were split
     * into stacks.
     */
    private static int count(List<ItemStack> stacks, Item item) {
        return stacks.stream().filter(s -> s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }

    /** Puts stacks into equipment slots (quick slot 0 and right hand 0 armed); returns the old list. */
    private static List<ItemStack> equip(Object... slotStack) {
        // The previous list is captured before anything is replaced, so the caller can hand it
        // back to unequip.
        List<ItemStack> old = Equipment.get(p());
        // Every slot starts as ItemStack.f_41583_, the same value the tests use to clear a hand,
        // so slots not named end up cleared and equip() with no arguments strips everything.
        List<ItemStack> eq = new ArrayList<>(Collections.nCopies(Equipment.SIZE, ItemStack.f_41583_));
        // Arguments are read in pairs: an Integer slot, then its ItemStack. For example, equip(0,
        // torch) fills slot 0 only. An odd count fails with an index error on the last pair, and
        // swapped types fail the casts.
        for (int i = 0; i < slotStack.length; i += 2) eq.set((Integer) slotStack[i], (ItemStack) slotStack[i + 1]);
        ((AttachmentTarget) p()).setAttached(Equipment.ACTIVE, ActiveSelection.DEFAULT);
        // The list is stored and then marked dirty, and two ticks run before returning, so
        // assertions made right after equip (such as the light checks in w1) see the change
        // already processed.
        Equipment.setList(p(), eq);
        Equipment.markDirty(p());
        Play.run("tick 2");
        return old;
    }

    /**
     * Undoes equip by writing back the list equip returned, with the same dirty mark. The active
     * selection set by equip is not restored here.
     */
    private static void unequip(List<ItemStack> old) {
        Equipment.setList(p(), old);
        Equipment.markDirty(p());
        Play.run("tick 1");
    }

    /**
     * Reads a static field, private ones included, through reflection. Passing null to get only
     * works for static fields. Reflective failures become an AssertionError, so tests report a
     * failure instead of declaring checked exceptions.
     */
    private static Object field(Class<?> c, String name) {
        try {
            var f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** No status effects left by other tests: their meters are drawn over the centre of the screen. */
    private static void noEffects() {
        // Both the server player and Play.local() are cleared, so neither copy keeps effects that
        // would paint over the centre of the frame.
        p().m_21220_().clear();
        Play.local().m_21220_().clear();
    }

    /** True if the last frame shows the text as the HUD font paints it (any colour, with or without shadow). */
    private static boolean shows(String text) {
        // Works by template matching: the text is drawn alone onto a blank image, and the frame is
        // searched for the same glyph shape.
        BufferedImage f = Play.client().f_91063_.frame();
        // A new TYPE_INT_ARGB image is all zero, so any non-zero pixel after drawing belongs to
        // the text.
        BufferedImage ref = new BufferedImage(f.getWidth(), 40, BufferedImage.TYPE_INT_ARGB);
        // Drawn in opaque white without a shadow, so the reference holds only the glyph pixels
        // themselves.
        new GuiGraphics(Play.client(), ref).m_280056_(Play.client().f_91062_, text, 0, 0, 0xFFFFFFFF, false);
        List<int[]> on = new ArrayList<>(), off = new ArrayList<>();
        int w = 0;
        // w becomes one past the rightmost painted column in the first 20 rows, which bounds the
        // template's width. Only those 20 rows are used, even though the image is 40 tall.
        for (int y = 0; y < 20; y++) for (int x = 0; x < ref.getWidth(); x++) if (ref.getRGB(x, y) != 0) w = Math.max(w, x + 1);
        // Every pixel in the 20-row by w box is sorted: on where a glyph painted, off elsewhere.
        // If the text paints nothing, on stays empty and on.get(0) below throws.
        for (int y = 0; y < 20; y++) for (int x = 0; x < w; x++) (ref.getRGB(x, y) != 0 ? on : off).add(new int[] {x, y});
        // Every offset where the 20 by w window fits inside the frame is tried, so text anywhere
        // on screen can match.
        for (int oy = 0; oy + 20 <= f.getHeight(); oy++) {
            scan:
            for (int ox = 0; ox + w <= f.getWidth(); ox++) {
                // The colour under the template's first glyph pixel sets the expected colour c,
                // which is why any text colour matches.
                int c = f.getRGB(ox + on.get(0)[0], oy + on.get(0)[1]);
                // All glyph pixels must share exactly that colour. One differing pixel rejects
                // this offset.
                for (int[] q : on) if (f.getRGB(ox + q[0], oy + q[1]) != c) continue scan;
                // No background pixel may have colour c, so a solid patch of that colour is not
                // mistaken for text. Shadow pixels fall in off but differ from c, so shadowed text
                // still matches. For example, yellow "Bone  x3" over a dark shadow matches with c
                // equal to yellow.
                for (int[] q : off) if (f.getRGB(ox + q[0], oy + q[1]) == c) continue scan;
                return true;
            }
        }
        return false;
    }

    /** Messages written from the soapstone screen: quick soapstone, V, the given keys, ENTER. */
    private static String write(String... keys) {
        // Expects the soapstone to be equipped already; callers run equip(10, soapstone) first.
        // The tick after V lets the screen open before the keys are typed.
        List<String> lines = new ArrayList<>(List.of("key V", "tick 1"));
        for (String k : keys) lines.add("key " + k);
        // The two ticks after ENTER give the new stone time to exist before mine() looks for it.
        lines.addAll(List.of("key ENTER", "tick 2"));
        return Play.run(lines.toArray(String[]::new));
    }

    /** Turns the view back to the default (south, level) that other tests assume. */
    private static void faceSouth() {
        // The look target keeps the player's x, takes the second coordinate from m_20188_, and
        // lies 100 blocks along +z, which is south in Minecraft's axes.
        Play.run("look " + p().m_20185_() + " " + p().m_20188_() + " " + (p().m_20189_() + 100), "tick 1");
    }

    private static List<MessageStone> mine() {
        // Keeps only stones whose owner equals the player's id. Guide stones with a null owner,
        // such as those in m5, fail equals and are left out.
        return near(MessageStone.class, 8, s -> p().m_20148_().equals(s.owner()));
    }

    // ---- L: loot ----

    @Test
    void l1_dropsBecomeLootMarkers() {
        // Each test uses its own x, so markers and stones left by other tests are out of range of
        // near.
        Play.at(400000);
        // Two separate gives are expected to merge into one marker holding 2 bones and 1 apple,
        // with no item entities left.
        Play.run("/give minecraft:bone 2", "/give minecraft:apple", "tick 2");
        assertTrue(near(ItemEntity.class, 8).isEmpty(), "no item entities");
        List<LootMarker> markers = near(LootMarker.class, 4);
        assertEquals(1, markers.size(), "both drops merged into one marker");
        assertEquals(2, count(markers.get(0).items(), stack("bone", 1).m_41720_()));
        assertEquals(1, count(markers.get(0).items(), stack("apple", 1).m_41720_()));
        // The tolerance of 1e-6 demands that the marker sit at exactly height 64, the ground the
        // assertion message refers to.
        assertEquals(64.0, markers.get(0).m_20186_(), 1e-6, "on the ground");
        // The same removal call on leftovers recurs through these tests, so later tests start with
        // no stray markers.
        markers.get(0).m_146870_();
    }

    @Test
    void l2_keyRPicksUpLootThenClearsTheNotice() {
        Play.at(401000);
        LootNotice.clear();
        noEffects();
        // The bag is emptied first, so exactly 3 bones must be found after the pickup.
        Play.run("/soulscrafter bag clear", "/give minecraft:bone 3", "tick 2");
        String said = Play.run("key R", "tick 2");
        assertTrue(said.contains("[sound] velvizo:itemget"), said);
        assertEquals(3, count(Bag.get(p()), stack("bone", 1).m_41720_()));
        assertTrue(near(LootMarker.class, 4).isEmpty(), "marker gone");
        // Picking up must also raise stagger above 0, not only move the items.
        assertTrue(Stats.getStagger(p()) > 0, "pickup stagger");
        Play.run("tick 200"); // recent chat lines are drawn over the panel
        // The notice line is matched on screen with the two spaces before x3.
        assertTrue(LootNotice.active() && shows("Bone  x3"), "notice panel");
        // A second R while the notice is up dismisses it with the ok sound instead of picking
        // anything up.
        said = Play.run("key R", "tick 2");
        assertTrue(said.contains("[sound] velvizo:ok"), said);
        assertFalse(LootNotice.active());
        Play.run("/soulscrafter bag clear");
    }

    @Test
    void l3_usingAChestSpillsItsLootIntoMarkers() {
        Play.at(402000);
        BlockPos pos = new BlockPos(402000, 64, 2);
        // The fixed LootTableSeed makes the roll repeat between runs, although the check below
        // still accepts one or two markers.
        Play.run("/setblock 402000 64 2 minecraft:chest{LootTable:\"minecraft:chests/simple_dungeon\",LootTableSeed:7L}", "tick 1");
        RandomizableContainerBlockEntity chest = (RandomizableContainerBlockEntity) Play.level().m_7702_(pos);
        // Aims at the block centre of the chest at (402000, 64, 2) before using it.
        String said = Play.run("look 402000.5 64.5 2.5", "tick 1", "use", "tick 2");
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences exactly. For example, "a block.chest.open b" gives 2 pieces,
        // which is one open sound.
        assertEquals(1, said.split("block.chest.open", -1).length - 1, said);
        assertFalse(said.contains("[screen]"), "no chest screen");
        assertTrue(((Container) chest).m_7983_(), "emptied");
        // The check runs straight after the use, while no marker may exist yet. The 20 ticks that
        // follow give the delayed markers time to appear.
        assertTrue(near(LootMarker.class, 5).isEmpty(), "markers come after a delay");
        Play.run("tick 20");
        List<LootMarker> rings = near(LootMarker.class, 5);
        assertTrue(rings.size() >= 1 && rings.size() <= 2, "1-2 markers");
        // Every marker must hold items and sit above height 64.5.
        assertTrue(rings.stream().allMatch(r -> r.m_20186_() > 64.5 && !r.items().isEmpty()), "above the chest");
        rings.forEach(Entity::m_146870_);
        // The look command above turned the view, so the default facing is restored for later
        // tests.
        faceSouth();
    }

    @Test
    void l4_deathLeavesABloodstainThatKeyRRecovers() {
        Play.at(403000);
        // Hollowing and the respawn point are saved here and written back in finally, because the
        // death below changes them.
        int hollow = Hollowing.get(p());
        BlockPos respawn = p().m_8961_();
        var respawnDim = p().m_8963_();
        // The finally block makes the same call with the saved values, so this call points the
        // respawn at the test area.
        p().m_9158_(Level.f_46428_, new BlockPos(403000, 64, 0), 0, true, false);
        Play.run("/soulscrafter souls 321");
        long souls = Stats.get(p()).souls();
        try {
            // The death must take all souls: the counter drops to 0 and the bloodstain holds the
            // 321 set just before.
            String said = Play.run("/kill", "tick 2");
            assertTrue(said.contains("[sound] velvizo:ds.soul_lose"), said);
            assertEquals(0, Stats.get(p()).souls());
            Bloodstain stain = near(Bloodstain.class, 3).get(0);
            assertEquals(souls, stain.souls());
            // The 235 ticks pass before the test returns to the stain; Play.at brings the player
            // back to it.
            Play.run("tick 235");
            Transition.reset(); // the client's fog runs on wall-clock time; the stand-in ticks faster than 20 a second
            Play.at(403000);
            // A single R must both restore the amount, for example "Souls retrieved: 321", and
            // play the absorb and new_area sounds.
            said = Play.run("key R", "tick 2");
            assertTrue(said.contains("[actionbar] Souls retrieved: " + souls) && said.contains("[sound] velvizo:ds.soul_absorb")
                    && said.contains("[sound] velvizo:new_area"), said);
            assertEquals(souls, Stats.get(p()).souls());
            assertTrue(stain.m_213877_());
            // startMs is private and read by reflection. A value within the last 3000 ms shows the
            // banner started during this test.
            assertTrue((long) field(SoulsBanner.class, "startMs") > System.currentTimeMillis() - 3000, "banner");
        } finally {
            Transition.reset();
            SoulsBanner.reset();
            ((AttachmentTarget) p()).setAttached(Hollowing.HOLLOWING, hollow);
            p().m_9158_(respawnDim, respawn, 0, true, false);
        }
    }

    // ---- M: floor messages ----

    @Test
    void m1_soapstoneWritesAMessageAtTheFeet() {
        Play.at(410000);
        // Slot 10 holds the soapstone that write() opens with V.
        List<ItemStack> kept = equip(10, new ItemStack(VelviZoItems.SOAPSTONE));
        try {
            // This key sequence must produce the stored id "c:1:2", which resolves to the creeper
            // warning checked below.
            String said = write("DOWN", "TAB", "DOWN", "DOWN");
            assertTrue(said.contains("[screen] WriteMessageScreen") && said.contains("[screen] closed WriteMessageScreen"), said);
            List<MessageStone> stones = mine();
            assertEquals(1, stones.size());
            assertEquals("c:1:2", stones.get(0).messageId());
            assertEquals("Be wary of creeper", FloorMessages.resolve(stones.get(0).messageId()));
            // The stone must lie within 0.1 of the player, at the feet as the test name says.
            assertTrue(stones.get(0).m_20270_(p()) < 0.1);
        } finally {
            unequip(kept);
        }
    }

    @Test
    void m2_messageStonesShowFlatRunesThatFadeWithDistance() {
        Play.at(411000);
        // Places the guide message "jump" at 411000, moves 10 blocks east, and waits 60 ticks
        // before the first sample.
        Play.run("/soulscrafter message jump", "/tp 411010 64 0", "tick 60");
        // the stone's lines among any others drawn (a ghost message may stand near)
        List<String> runes = List.of(FloorMessages.runes("jump"));
        // Samples the drawn rune lines at 10, 16 and 20 blocks from the stone, in that order.
        List<Font.WorldText> close = drawn(runes, "tick 1"), mid = drawn(runes, "/tp 411016 64 0", "tick 1"),
                far = drawn(runes, "/tp 411020 64 0", "tick 1");
        assertEquals(runes, close.stream().map(Font.WorldText::text).toList(), "three rune lines");
        // The alpha is the top byte of the colour: at 10 blocks it must be at least 190.
        assertTrue((close.get(0).color() >>> 24) >= 190, "full near");
        assertEquals(0, close.get(0).background(), "an outline, no box behind");
        int faded = mid.get(0).color() >>> 24;
        // At 16 blocks the alpha must lie strictly between 60 and 140, and at 20 blocks nothing is
        // drawn.
        assertTrue(faded > 60 && faded < 140, "half faded at 16: " + faded);
        assertTrue(far.isEmpty(), "hidden beyond 19");
        // The text's up direction, pushed through the line's matrix, must have no vertical part
        // and a non-zero length, so the line lies flat on the ground rather than standing or
        // collapsing to a point.
        Vector3f up = close.get(0).matrix().transformDirection(new Vector3f(0, 1, 0));
        assertTrue(Math.abs(up.y) < 1e-4 && up.length() > 0, "lines lie flat: " + up);
    }

    /** The texts among {@code shown} that the last frame drew in the world, after the lines ran. */
    private static List<Font.WorldText> drawn(List<String> shown, String... lines) {
        // Font.WORLD_TEXT is read after the lines run, and only texts listed in shown are kept, so
        // other world text such as a ghost message is ignored. The recorded order is kept.
        Play.run(lines);
        return Font.WORLD_TEXT.stream().filter(t -> shown.contains(t.text())).toList();
    }

    @Test
    void m3_keyRReadsTheNearbyMessageAndCSwitchesFocus() {
        Play.at(412000);
        LootNotice.clear();
        noEffects();
        // The guide message is placed at the feet, so near with range 1 finds exactly it.
        Play.run("/soulscrafter bag clear", "/soulscrafter message jump", "tick 2");
        MessageStone stone = near(MessageStone.class, 1).get(0);
        // promptText is private and read by reflection, as is shownId below, which must equal the
        // stone's m_19879_.
        assertEquals("Press R to read message", field(SoulsHud.class, "promptText"));
        String said = Play.run("key R", "tick 2");
        assertTrue(said.contains("[sound] velvizo:ds2.menu_info"), said);
        assertEquals(stone.m_19879_(), field(FloorMessage.class, "shownId"));
        Play.run("tick 200"); // recent chat lines are drawn over the panel
        assertTrue(shows("Press C while running to leap"), "message text shown");
        // A bone drop puts loot beside the message, and with two targets the prompt gains "(C to
        // switch)".
        Play.run("/give minecraft:bone", "tick 2");
        assertEquals("Press R to read message   (C to switch)", field(SoulsHud.class, "promptText"));
        said = Play.run("key C", "tick 1");
        assertTrue(FloorMessage.focusOther() && said.contains("[sound] velvizo:select"), said);
        // After C switches focus, R takes the loot instead: one bone in the bag and the itemget
        // sound.
        said = Play.run("key R", "tick 2");
        assertTrue(said.contains("[sound] velvizo:itemget"), said);
        assertEquals(1, count(Bag.get(p()), stack("bone", 1).m_41720_()), "R took the loot instead");
        LootNotice.clear();
        // The notice and bag are cleared, then 10 ticks run before the next test.
        Play.run("/soulscrafter bag clear", "tick 10");
    }

    @Test
    void m4_keyGRatesAPlayerMessageAndHealsItsWriter() {
        Play.at(413000);
        List<ItemStack> kept = equip(10, new ItemStack(VelviZoItems.SOAPSTONE));
        // A second player with a random id, which the stone is later handed to as its writer.
        ServerPlayer writer = new ServerPlayer(p().m_20194_(), Play.level(), new GameProfile(UUID.randomUUID(), "Writer"));
        try {
            // write() with no extra keys sends the message as the screen offers it by default.
            write();
            MessageStone stone = mine().get(0);
            p().m_21153_(3);
            // Rating one's own stone still counts it as good = 1, but health stays at 3 and no
            // Praise text appears.
            String said = Play.run("key G", "tick 3");
            assertEquals(1, stone.good());
            assertEquals(3, p().m_21223_(), 0.5, "rating one's own message heals nothing");
            assertFalse(said.contains("Praise"), said);
            // The writer is registered with the server through a new serverbound Connection;
            // finally removes it with the paired call. markWritten then hands the stone to that
            // writer.
            p().m_20194_().m_6846_().m_11261_(new Connection(PacketFlow.SERVERBOUND), writer);
            stone.markWritten(writer.m_20148_());
            writer.m_21153_(3);
            Play.run("key G", "tick 3");
            assertEquals(2, stone.good());
            // A good rating from another player restores the writer to the value the test compares
            // against, m_21233_, which is what the "writer healed" message checks.
            assertEquals(writer.m_21233_(), writer.m_21223_(), "writer healed");
            writer.m_21153_(3);
            // A poor rating is counted in poor and leaves the writer at 3.
            Play.run("key B", "tick 3");
            assertEquals(1, stone.poor());
            assertEquals(3, writer.m_21223_(), 0.5, "poor rating does not heal");
        } finally {
            p().m_20194_().m_6846_().m_11286_(writer);
            unequip(kept);
        }
    }

    @Test
    void m5_firstJoinLaysTheTutorialTrailEastOfSpawn() {
        Play.at(417000);
        // Reads the shared spawn of the server world the trail is expected in.
        ServerLevel world = Play.main().game().server.m_129783_();
        BlockPos spawn = world.m_220360_();
        List<String> ids = new ArrayList<>(FloorMessages.CATALOG.keySet());
        for (int i = 0; i < ids.size(); i++) {
            // The stone for catalog entry i is sought 4(i+1) blocks east of spawn plus half a
            // block. For example, entry 0 is at spawn x + 4.5 and entry 2 at spawn x + 12.5.
            double x = spawn.m_123341_() + 4 * (i + 1) + 0.5;
            // The box allows 0.6 either side in x, the full height from -64 to 320, and 8 either
            // side in z, so the stone's exact height and z do not matter.
            List<MessageStone> at = world.m_45976_(MessageStone.class, new AABB(x - 0.6, -64, spawn.m_123343_() - 8, x + 0.6, 320, spawn.m_123343_() + 8));
            String id = ids.get(i);
            // Each trail stone must carry its catalog id and a null owner, which marks it as a
            // guide rather than a player's message.
            assertTrue(at.stream().anyMatch(s -> s.messageId().equals(id) && s.owner() == null), id + " at x " + x);
        }
        // The catalog's key order fixes the order of the trail, so the key set must come out as
        // hands, quickslot, jump.
        assertEquals(List.of("hands", "quickslot", "jump"), ids);
    }

    @Test
    void m6_ghostMessagePointsAtAnEliteAndCrumblesWhenLeftAlone() {
        Play.at(414000);
        // The sentinel is summoned 40 blocks east, and the player looks toward it.
        Play.run("look 414040 65 0", "/summon velvizo:stone_sentinel 414040 64 0", "tick 1");
        StoneSentinel elite = near(StoneSentinel.class, 50).get(0);
        List<MessageStone> ghosts = List.of();
        // Polls once per tick, for at most 62 ticks, for a ghost stone within 45 blocks, and stops
        // at the first one found.
        for (int i = 0; i < 62 && ghosts.isEmpty(); i++) {
            Play.run("tick 1");
            ghosts = near(MessageStone.class, 45, MessageStone::isGhost);
        }
        // The sentinel is removed before the assertions, so a failure does not leave it standing.
        elite.m_146870_();
        assertEquals(1, ghosts.size(), "a ghost message within 60 ticks");
        MessageStone ghost = ghosts.get(0);
        double d = ghost.m_20270_(p());
        // Lying 8.5 to 37 blocks away with |z| under 2 places the ghost on the line between player
        // and elite.
        assertTrue(d >= 8.5 && d <= 37 && Math.abs(ghost.m_20189_()) < 2, "on the way to the elite: " + d);
        assertFalse(FloorMessages.resolve(ghost.messageId()).contains("faded"));
        // Moving 100 blocks away and waiting 125 ticks must remove the ghost once nobody is near.
        Play.run("/tp 414100 64 0", "tick 125");
        faceSouth();
        assertTrue(ghost.m_213877_(), "gone with nobody near");
    }

    // ---- W: world ----

    private static int light(BlockPos pos) {
        // Returns the value of LightBlock.f_153657_ when the block at pos is Blocks.f_152480_, and
        // 0 for any other block, so a removed light reads as 0.
        BlockState s = Play.level().m_8055_(pos);
        return s.m_60713_(Blocks.f_152480_) ? s.m_61143_(LightBlock.f_153657_) : 0;
    }

    @Test
    void w1_playersCarryALightThatFollowsThem() {
        Play.at(420000);
        // equip() with no arguments clears every slot, which tests the bare-handed case. kept
        // still holds the original equipment for the finally block.
        List<ItemStack> kept = equip();
        BlockPos eye = new BlockPos(420000, 65, 0);
        try {
            assertEquals(5, light(eye), "bare-handed glow at the eyes");
            // The list this call returns is dropped on purpose: restoring uses kept, not this
            // temporary state.
            equip(0, stack("torch", 1));
            assertEquals(14, light(eye), "torch");
            // After moving 5 blocks east, the old eye position must read 0 and the new one, 5
            // east, 14.
            Play.run("/tp 420005 64 0", "tick 2");
            assertEquals(0, light(eye), "old light removed");
            assertEquals(14, light(eye.m_7918_(5, 0, 0)));
        } finally {
            unequip(kept);
        }
    }

    @Test
    void w2_loadingAChunkWithAnUnlootedChestMayPostAWitherGuard() {
        Play.at(421000);
        // The chest sits 40 blocks east, and the teleport 400 blocks south makes its chunk unload
        // between loads.
        BlockPos pos = new BlockPos(421040, 64, 4);
        Play.run("/setblock 421040 64 4 minecraft:chest{LootTable:\"minecraft:chests/simple_dungeon\"}", "tick 1");
        String away = "/tp 421000 64 400", back = "/tp 421000 64 0"; // the chest's chunk unloads, then loads again
        List<BlackWitherSkeleton> guards = List.of();
        // Tries at most 300 unload and reload cycles and stops once a guard shows up. At the 8 %
        // per load the message states, 300 misses in a row has probability 0.92^300, about 1e-11.
        for (int i = 0; i < 300 && guards.isEmpty(); i++) {
            Play.run(away, "tick 1", back, "tick 1");
            guards = near(BlackWitherSkeleton.class, 50);
        }
        assertEquals(1, guards.size(), "8 % per load: a guard within 300 loads");
        BlackWitherSkeleton guard = guards.get(0);
        // The guard must record the chest's position as its post and hold an item in the checked
        // hand.
        assertEquals(pos, guard.getGuardPost());
        assertTrue(guard.m_20275_(421040.5, 64, 4.5) <= 9.5 && !guard.m_21205_().m_41619_(), "geared, beside the chest");
        // Forty more reloads may not add a second guard while the first stands.
        for (int i = 0; i < 40; i++) Play.run(away, "tick 1", back, "tick 1");
        assertEquals(1, near(BlackWitherSkeleton.class, 50).size(), "no second guard within 14");
        guard.m_146870_();
    }

    /** Arms a diamond sword and hits the mob until it dies. */
    private static void kill(Entity mob) {
        // At most 20 swings. Each one aims half a block above the mob's position, attacks, waits
        // 12 ticks, then refills the player's health so retaliation cannot end the loop early.
        for (int i = 0; i < 20 && mob.m_6084_(); i++) {
            Play.run("look " + mob.m_20185_() + " " + (mob.m_20186_() + 0.5) + " " + mob.m_20189_(), "attack", "tick 12");
            p().m_21153_(p().m_21233_());
        }
        assertFalse(mob.m_6084_(), "killed");
    }

    @Test
    void w3_killingAGoatDropsTheCatRingOnce() {
        Play.at(422000);
        // With the bag empty the player owns no Cat Ring, which the first kill requires.
        Play.run("/soulscrafter bag clear");
        List<ItemStack> kept = equip(0, stack("diamond_sword", 1));
        try {
            Play.run("/summon minecraft:goat 422000 64 2", "tick 1");
            Goat goat = near(Goat.class, 5).get(0);
            kill(goat);
            Play.run("tick 1");
            // Only markers within 8 blocks holding exactly one Cat Ring count, and one of them
            // must lie within 0.5 of the goat's body.
            List<LootMarker> ring = near(LootMarker.class, 8, m -> count(m.items(), VelviZoItems.CAT_RING) == 1);
            assertEquals(1, ring.size(), "Cat Ring at the body");
            assertTrue(ring.get(0).m_20270_(goat) < 0.5);
            ring.get(0).m_146870_();
            // Putting a ring in the bag makes it owned, so the second goat must not drop another.
            Bag.addItem(p(), new ItemStack(VelviZoItems.CAT_RING));
            Play.run("/summon minecraft:goat 422000 64 2", "tick 1");
            kill(near(Goat.class, 5).get(0));
            assertTrue(near(LootMarker.class, 8, m -> count(m.items(), VelviZoItems.CAT_RING) > 0).isEmpty(), "none if owned");
        } finally {
            // Leftover markers are removed before the equipment and bag are reset.
            near(LootMarker.class, 8).forEach(Entity::m_146870_);
            unequip(kept);
            Play.run("/soulscrafter bag clear", "tick 15"); // the goats' rams stagger the player
            faceSouth();
        }
    }

    @Test
    void w4_aStoneSentinelSpawnsInTheDeepCaves() {
        Play.at(423000);
        Play.run("/soulscrafter bag clear");
        // Bare equipment, with the player placed at depth -50 next.
        List<ItemStack> kept = equip();
        try {
            Play.run("/tp 423000 -50 0", "tick 1");
            List<StoneSentinel> found = List.of();
            // At most 200 checks, each 40 ticks apart. At the 4 % per check the message states, no
            // sentinel in 200 checks has probability 0.96^200, about 3e-4.
            for (int i = 0; i < 200 && found.isEmpty(); i++) {
                Play.run("tick 40");
                found = near(StoneSentinel.class, 40);
            }
            assertEquals(1, found.size(), "4 % per check: a sentinel within 200 checks");
            StoneSentinel s = found.get(0);
            BlockPos home = s.getHome();
            // Horizontal distance from the player's spot (423000, 0) to the sentinel's home. The
            // home must be 16 to 35 blocks away and at exactly y = -50.
            double flat = Math.hypot(home.m_123341_() - 423000, home.m_123343_());
            assertTrue(flat >= 16 && flat <= 35 && home.m_123342_() == -50, "in the cave, 18-34 away: " + home);
            assertTrue(s.m_20275_(home.m_123341_() + 0.5, -50, home.m_123343_() + 0.5) < 9, "at its home");
            s.m_146870_();
        } finally {
            unequip(kept);
        }
    }

    @Test
    void w5_showcaseBuildsTheCampus() {
        Play.at(424000);
        // The transcript must contain each listed line, and the area is checked for the expected
        // blocks and creatures.
        String said = Play.run("/soulscrafter showcase", "tick 2");
        try {
            for (String line : List.of("— Showcase campus —", "Hub: bonfire dais", "Gates: N portals", "showcase arena built around you."))
                assertTrue(said.contains(line), line);
            assertTrue(Play.level().m_8055_(new BlockPos(424000, 64, 0)).m_60734_() instanceof CampfireBlock, "hub bonfire");
            // Every entity within 60 blocks except the player, which the counts below use: exactly
            // one sentinel, exactly one wither guard, and at least one animal, zombie and item
            // frame.
            List<Entity> all = near(Entity.class, 60, e -> e != p());
            assertEquals(1, all.stream().filter(e -> e instanceof StoneSentinel).count());
            assertEquals(1, all.stream().filter(e -> e instanceof BlackWitherSkeleton).count());
            assertTrue(all.stream().anyMatch(e -> e instanceof net.minecraft.world.entity.animal.Animal), "animals");
            assertTrue(all.stream().anyMatch(e -> e instanceof net.minecraft.world.entity.monster.Zombie), "sparring yard");
            assertTrue(all.stream().anyMatch(e -> e instanceof net.minecraft.world.entity.decoration.ItemFrame), "stall frames");
            boolean portal = false;
            // Walks each position the call yields between the two corners, about 10 to 16 blocks
            // north of the hub, and the flag is ORed so that any portal block found sets it.
            for (BlockPos b : BlockPos.m_121940_(new BlockPos(423990, 64, -16), new BlockPos(424010, 70, -10)))
                portal |= Play.level().m_8055_(b).m_60734_() instanceof NetherPortalBlock;
            assertTrue(portal, "nether portal in the north plaza");
        } finally {
            // Removes every non-player entity within 120 blocks, wider than the 60 checked, so the
            // campus creatures do not leak into later tests.
            near(Entity.class, 120, e -> e != p()).forEach(Entity::m_146870_);
        }
    }

    @Test
    void w6_fullGoldArmourCalmsAngryPiglins() {
        Play.at(425000);
        List<ItemStack> kept = equip();
        // The piglin stands 6 blocks east. Without gold it must target the player after 3 ticks.
        Play.run("/summon minecraft:piglin 425006 64 0", "tick 3");
        Piglin piglin = near(Piglin.class, 10).get(0);
        try {
            assertEquals(p(), piglin.m_5448_(), "angry without gold");
            // Gold armour goes into slots 6 to 9. Six ticks later both the target and the checked
            // memory must be empty.
            equip(6, stack("golden_helmet", 1), 7, stack("golden_chestplate", 1), 8, stack("golden_leggings", 1),
                    9, stack("golden_boots", 1));
            Play.run("tick 6");
            assertNull(piglin.m_5448_(), "target dropped");
            assertTrue(piglin.m_6274_().m_21952_(MemoryModuleType.f_26334_).isEmpty(), "anger dropped");
        } finally {
            piglin.m_146870_();
            unequip(kept);
            // The 15 ticks after cleanup let things settle before the next test.
            Play.run("tick 15");
        }
    }

    // ---- D: dev mode ----

    @Test
    void d1_devModeHandsTheGameBackToVanilla() {
        Play.at(430000);
        Play.run("/setblock 430000 64 2 minecraft:chest", "tick 1");
        Container chest = (Container) Play.level().m_7702_(new BlockPos(430000, 64, 2));
        // Five bones are put straight into slot 0, so a vanilla open must leave that count alone.
        chest.m_6836_(0, stack("bone", 5));
        // The command toggles dev mode. The finally block sends it again, and the check after
        // finally confirms it was turned off.
        String said = Play.run("/soulscrafter devmode", "tick 2");
        try {
            assertTrue(said.contains("[chat] SoulsCrafter: dev mode ENABLED") && DevMode.isOn(Play.local()), said);
            // E must open the vanilla InventoryScreen; ESCAPE closes it again.
            said = Play.run("key E", "tick 1", "key ESCAPE");
            assertTrue(said.contains("[screen] InventoryScreen"), said);
            // Using the chest and waiting 22 ticks, longer than l3's 20-tick marker delay, shows
            // that no spill happens in dev mode.
            Play.run("look 430000.5 64.5 2.5", "tick 1", "use", "tick 22");
            assertEquals(5, chest.m_8020_(0).m_41613_(), "vanilla chest keeps its items");
            // A stick in the main hand must not be copied into the Equipment list while dev mode
            // is on.
            p().m_8061_(EquipmentSlot.MAINHAND, stack("stick", 1));
            Play.run("tick 2");
            assertEquals(0, count(Equipment.get(p()), stack("stick", 1).m_41720_()), "no equipment mirror");
        } finally {
            p().m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            faceSouth();
            said = Play.run("/soulscrafter devmode", "tick 2");
        }
        assertTrue(said.contains("[chat] SoulsCrafter: dev mode disabled") && !DevMode.isOn(Play.local()), said);
    }

    @Test
    void d2_debugHudShowsPanelsAndTicker() {
        Play.at(431000);
        // 201 ticks pass so the toggle's chat lines have faded and cannot sit over the panels
        // being matched.
        Play.run("/soulscrafter devmode", "tick 201"); // until the chat lines fade
        try {
            // Taking 2 health produces the HP ticker line that the next check looks for.
            p().m_21153_(p().m_21233_() - 2);
            Play.run("tick 2");
            assertTrue(shows("[DEV] PLAYER") && shows("[DEV] COMBAT") && shows("[DEV] WORLD"), "panels");
            assertTrue(shows("YOU -100 HP"), "HP ticker");
        } finally {
            Play.run("/soulscrafter devmode", "tick 2");
        }
        // Checked after finally switched dev mode off, so the panel must be gone from the frame.
        assertFalse(shows("[DEV] PLAYER"), "gone when off");
    }

    // ---- rules ----

    @Test
    void lootRules_stacksCapAtMaxFarPickupRefusedStaleStainPaysNothing() {
        // Play.at returns the player here, and m_284548_ on it supplies the level the stale stain
        // is added to.
        ServerLevel level = Play.at(404000).m_284548_();
        // 60 and 10 bones merge into one marker split at 64 per stack, so 70 becomes [64, 6].
        Play.run("/soulscrafter bag clear", "/give minecraft:bone 60", "/give minecraft:bone 10", "tick 2");
        LootMarker marker = near(LootMarker.class, 4).get(0);
        assertEquals(List.of(64, 6), marker.items().stream().map(ItemStack::m_41613_).toList());
        // The player moves 7 blocks from the marker and sends the pickup directly, so only the
        // server's range rule can refuse it.
        Play.run("/tp 404007 64 0", "tick 2");
        ClientPlayNetworking.send(new PickupLootPayload(marker.m_19879_(), true));
        Play.run("tick 2");
        assertFalse(marker.m_213877_(), "beyond 6 blocks");
        assertTrue(Bag.get(p()).isEmpty());
        marker.m_146870_();
        // The stain is built by hand with an owner and 50 souls rather than through a death. R on
        // it must report the long-faded line, remove it and leave the souls unchanged.
        Bloodstain stale = new Bloodstain(VelviZoEntities.BLOODSTAIN, level);
        stale.setOwner(p().m_20148_());
        stale.setSouls(50);
        stale.m_6034_(404007, 64, 0);
        level.m_7967_(stale);
        long souls = Stats.get(p()).souls();
        String said = Play.run("tick 2", "key R", "tick 2");
        assertTrue(said.contains("[actionbar] The stain has long faded."), said);
        assertTrue(stale.m_213877_());
        assertEquals(souls, Stats.get(p()).souls());
    }

    @Test
    void messageRules_unknownIdAndTheOldestOfElevenCrumbles() {
        Play.at(415000);
        // An unknown id is rejected with a reply listing the three valid ids.
        String said = Play.run("/soulscrafter message nosuch", "tick 1");
        assertTrue(said.contains("[chat] Unknown message. Ids: hands, quickslot, jump"), said);
        List<ItemStack> kept = equip(10, new ItemStack(VelviZoItems.SOAPSTONE));
        try {
            // The first stone written is the oldest one, and the eleventh write must crumble it.
            write();
            MessageStone oldest = mine().get(0);
            // Nine more writes bring the owner to 10 stones without a crumble message.
            for (int i = 0; i < 9; i++) assertFalse(write().contains("crumbles"));
            assertEquals(10, mine().size());
            // The eleventh write removes the oldest stone and keeps the count at 10.
            said = write();
            assertTrue(said.contains("[chat] Your oldest message crumbles away..."), said);
            assertTrue(oldest.m_213877_());
            assertEquals(10, mine().size());
        } finally {
            unequip(kept);
        }
    }

    @Test
    void messageRules_badIndicesAndFarOrGuideRatingsAreRefused() {
        Play.at(416000);
        int t = FloorMessages.TEMPLATES.length, w = FloorMessages.WORDS.length, c = FloorMessages.CONJUNCTIONS.length;
        // Each row pushes one index to -1 or to its array's length, so every send below should be
        // refused. Valid index 0 fills the remaining fields.
        for (int[] bad : new int[][] {{-1, 0, -1, 0, 0}, {t, 0, -1, 0, 0}, {0, -1, -1, 0, 0}, {0, w, -1, 0, 0}, {0, 0, c, 0, 0},
                {0, 0, 0, t, 0}, {0, 0, 0, 0, w}}) {
            ClientPlayNetworking.send(new WriteMessagePayload(bad[0], bad[1], bad[2], bad[3], bad[4]));
        }
        // A valid write whose two parts resolve to two lines joined by a newline.
        ClientPlayNetworking.send(new WriteMessagePayload(0, 0, 1, 2, 3));
        Play.run("tick 2");
        List<MessageStone> written = mine();
        assertEquals(1, written.size(), "only the valid one");
        assertEquals("enemy ahead\ntherefore Try skeleton", FloorMessages.resolve(written.get(0).messageId()));
        // Moving 9 blocks away puts the written stone out of the 8-block rating range, and a guide
        // stone is placed at the new spot.
        Play.run("/tp 416009 64 0", "/soulscrafter message jump", "tick 2");
        MessageStone guide = near(MessageStone.class, 1).get(0);
        p().m_21153_(3);
        // Ratings are sent straight to the server for both stones, and G is pressed as well.
        // Nothing may count, heal or play ok.
        ClientPlayNetworking.send(new RateMessagePayload(written.get(0).m_19879_(), true));
        ClientPlayNetworking.send(new RateMessagePayload(guide.m_19879_(), true));
        String said = Play.run("key G", "tick 2");
        assertEquals(0, written.get(0).good(), "beyond 8 blocks");
        assertEquals(0, guide.good(), "not a player message");
        assertFalse(said.contains("Praise") || said.contains("velvizo:ok"), said);
        assertEquals(3, p().m_21223_(), 0.5);
    }

    /**
     * Each class must be a record with a public static CODEC field and must implement
     * CustomPacketPayload, because the round-trip test reaches all three by reflection.
     */
    private static final List<Class<?>> PAYLOADS = List.of(BlockStaminaPayload.class, RollPayload.class,
            SoulsJumpPayload.class, CraftItemPayload.class, CraftListPayload.class, ReinforcePayload.class,
            RequestCraftListPayload.class, IntroPayload.class, CycleSlotPayload.class, EquipActionPayload.class,
            UseQuickItemPayload.class, KindlePayload.class, LootPickedUpPayload.class, PickupLootPayload.class,
            SoulsRecoveredPayload.class, LevelUpPayload.class, RestPayload.class, StandUpPayload.class,
            BonfireLitPayload.class, BonfireScentPayload.class, LightBonfirePayload.class, TransitionStartPayload.class,
            UsePortalPayload.class, WarpHomewardPayload.class, WarpToBonfirePayload.class, RateMessagePayload.class,
            WriteMessagePayload.class);

    /**
     * Picks a value by component type and position i. An int alternates sign, for example i = 1
     * gives -4 and i = 2 gives 302. A long is 2^40 - i, above the int range, so lost sign or high
     * bits show up in the comparison.
     */
    private static Object sample(Type type, int i) {
        if (type == boolean.class) return i % 2 == 0;
        if (type == int.class) return i % 2 == 0 ? 300 + i : -3 - i;
        if (type == long.class) return (1L << 40) - i;
        if (type == float.class) return 2.5f + i;
        if (type == String.class) return "velvizo:s" + i;
        // Any other type is taken to be a parameterized List: ItemStack elements get a list with a
        // cleared stack in the middle, and any other element type gets one CraftEntry. A bare
        // unsupported type fails the cast.
        Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (element == ItemStack.class) return List.of(stack("bone", 3), ItemStack.f_41583_, stack("apple", 1));
        return List.of(new CraftEntry("velvizo:c", stack("bread", 2), List.of(stack("wheat", 3)), 7));
    }

    /** A comparable form: stacks as "id xN", records as their class and components. */
    private static Object norm(Object o) throws ReflectiveOperationException {
        // Stacks become "id xN", for example "minecraft:bone x3", so two stacks compare by item
        // and count rather than as objects.
        if (o instanceof ItemStack s) return BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()) + " x" + s.m_41613_();
        List<Object> out = new ArrayList<>();
        if (o instanceof List<?> l) for (Object e : l) out.add(norm(e));
        else if (o instanceof Record r) {
            // Lists and records become lists, recursively. A record's list starts with its class,
            // so two records of different types with equal components still differ.
            out.add(r.getClass());
            for (RecordComponent c : r.getClass().getRecordComponents()) out.add(norm(c.getAccessor().invoke(r)));
        } else return o;
        return out;
    }

    @Test
    @SuppressWarnings("unchecked")
    void everyPayloadRoundTripsThroughItsCodec() throws ReflectiveOperationException {
        Set<ResourceLocation> ids = new HashSet<>();
        for (Class<?> type : PAYLOADS) {
            // Builds each payload through its canonical constructor, taking parameter types from
            // the record components in declaration order.
            RecordComponent[] parts = type.getRecordComponents();
            Object[] args = new Object[parts.length];
            for (int i = 0; i < parts.length; i++) args[i] = sample(parts[i].getGenericType(), i);
            Object sent = type.getDeclaredConstructor(Arrays.stream(parts).map(RecordComponent::getType).toArray(Class[]::new))
                    .newInstance(args);
            // The public static CODEC field is read and cast unchecked to a codec over ByteBuf.
            StreamCodec<ByteBuf, Object> codec = (StreamCodec<ByteBuf, Object>) type.getField("CODEC").get(null);
            ByteBuf buf = Unpooled.buffer();
            codec.encode(buf, sent);
            Object got = codec.decode(buf);
            // Decoding must consume every byte encode wrote. Leftover bytes fail the test with the
            // payload's name.
            assertEquals(0, buf.readableBytes(), type.getSimpleName());
            assertEquals(norm(sent), norm(got), type.getSimpleName());
            // Each payload's channel id is collected; the set collapses duplicates, so the size
            // check below fails if two payloads share an id.
            ids.add(((CustomPacketPayload) sent).type().id());
        }
        assertEquals(PAYLOADS.size(), ids.size(), "distinct channels");
    }
}
