/*
 * Runs each combat behaviour end to end in a live game session, driving the player through the
 * scripted console that Play.run accepts: key presses, commands, tick steps and the sound lines
 * they print back. Every test first calls scene to place the player at its own x column with a
 * full stamina bar. It then arms items or sets stats, summons mobs, and steps ticks until a sound
 * or hurt shows up. The before/after hooks keep tests independent. bare strips the equipment
 * before each test, and restore undoes keys, stats, buffs, stagger, nearby mobs and equipment
 * afterwards. The rules_ tests call the formula classes directly with chosen numbers.
 */
package com.velvizo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velvizo.combat.CombatPose;
import com.velvizo.combat.Defense;
import com.velvizo.combat.FoodBuffs;
import com.velvizo.combat.LightningBuff;
import com.velvizo.combat.MobScaling;
import com.velvizo.combat.Poise;
import com.velvizo.combat.RollPayload;
import com.velvizo.combat.Rolls;
import com.velvizo.combat.SoulsJumps;
import com.velvizo.combat.Staggerable;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.StoneSentinel;
import com.velvizo.hud.Stamina;
import com.velvizo.hud.Transition;
import com.velvizo.inv.ActiveSelection;
import com.velvizo.inv.Equipment;
import com.velvizo.item.VelviZoItems;
import com.velvizo.mixin.BossHealthOverlayAccessor;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Combat jobs C1-C17 of JOBS.md, each started as a player starts it. */
class CombatJobsTest {
    /**
     * The equipment as it stood before the test, copied so that restore can put it back after bare
     * and arm have replaced the list.
     */
    private List<ItemStack> savedEquipment;
    private ActiveSelection savedActive;
    /**
     * Holds the first value seen for each stat a test changes. JUnit makes a fresh instance per
     * test by default, so the map starts empty each time. Its insertion order is the order restore
     * replays the values in.
     */
    private final Map<String, Integer> savedStats = new LinkedHashMap<>();

    /**
     * Saves the player's equipment list and active selection before the test, then equips
     * Equipment.SIZE copies of ItemStack.f_41583_. Each test then starts from the same bare list
     * whatever the previous one left.
     */
    @BeforeEach
    void bare() {
        ServerPlayer p = Play.player();
        savedEquipment = new ArrayList<>(Equipment.get(p));
        savedActive = Equipment.getActive(p);
        equip(new ArrayList<>(Collections.nCopies(Equipment.SIZE, ItemStack.f_41583_)));
    }

    @AfterEach
    void restore() {
        // Releases every held key first, so a test that failed with W, sprint or use still down
        // does not leak movement or a raised shield into the next test.
        Play.run("use up", "key W up", "key LEFT_CONTROL up");
        ServerPlayer p = Play.player();
        // Replays the saved stat values through the same command stat used, so the change goes
        // through the game's own path.
        savedStats.forEach((stat, value) -> Play.run("/soulscrafter " + stat + " " + value));
        p.m_21220_().clear();
        // Each food buff is granted with 0 ticks, which is how restore drops any buff the test
        // left on the player.
        for (AttachmentType<Integer> buff : List.of(FoodBuffs.DEFENSE, FoodBuffs.REGEN, FoodBuffs.STAMINA, FoodBuffs.DAMAGE)) FoodBuffs.grant(p, buff, 0);
        LightningBuff.set(p, 0);
        Stats.setStagger(p, 0);
        // Removes every non-player entity within 96 of the player's box, so the mobs a test
        // summoned cannot attack in the next test.
        for (Entity e : Play.level().m_6249_(p, p.m_20191_().m_82400_(96), e -> !(e instanceof Player))) e.m_146870_();
        ((AttachmentTarget) p).setAttached(Equipment.ACTIVE, savedActive);
        // Equipment goes back last because equip runs two ticks, and by then stats, buffs and mobs
        // are already reset.
        equip(savedEquipment);
    }

    @Test
    void c1_dodgeRollSpendsStaminaAndDashes() {
        ServerPlayer p = scene(200000);
        // The player looks toward z = 10, so a backstep that moves away from the view should take
        // z below zero.
        Play.run("look 200000 65.6 10");
        float before = stamina();
        String said = Play.run("key LEFT_ALT", "tick 2");
        assertTrue(said.contains("[sound] velvizo:ds.armor.leather.roll"), said);
        // A single Alt press must take exactly the configured roll cost, within 0.01.
        assertEquals(before - MsConfig.rollStaminaCost(), stamina(), 0.01F);
        float hp = p.m_21223_();
        // Damage dealt during the roll must be refused (m_6469_ returns false) and leave the
        // reading unchanged.
        assertFalse(p.m_6469_(p.m_269291_().m_269425_(), 4.0F), "no damage while rolling");
        assertEquals(hp, p.m_21223_());
        // A second Alt within the cooldown must print no roll sound over the next 14 ticks.
        assertFalse(Play.run("key LEFT_ALT", "tick 14").contains(".roll"), "cooldown");
        assertTrue(p.m_20189_() < -2.0, "a backstep away from the view: " + p.m_20189_());
        assertFalse(Rolls.isRolling(p));
        // Sends a roll request straight over the network every tick for 20 ticks. At least one
        // tick must show the player not rolling, which proves that spamming requests cannot skip
        // the cooldown.
        boolean gap = false;
        for (int i = 0; i < 20; i++) {
            ClientPlayNetworking.send(new RollPayload(false));
            Play.run("tick 1");
            gap |= !Rolls.isRolling(p);
        }
        assertTrue(gap, "a roll asked for every tick keeps the cooldown");
    }

    @Test
    void c2_soulsJumpCarriesTheSprintAndRollsOnLanding() {
        ServerPlayer p = scene(203000);
        // Five ticks of W with sprint held build up speed before the jump key C is pressed.
        Play.run("look 203000 65.6 10", "key W down", "key LEFT_CONTROL down", "tick 5");
        float before = stamina();
        String said = Play.run("key C", "tick 2");
        assertTrue(said.contains("[sound] velvizo:ds.jump"), said);
        assertTrue(SoulsJumps.isJumping(p));
        // The spend must be at least 0.8 of a roll but less than that plus 2, so sprint drain fits
        // in the margin while an extra plain jump cost does not.
        float spent = before - stamina(), cost = 0.8F * MsConfig.rollStaminaCost();
        assertTrue(spent >= cost && spent < cost + 2, "0.8 of a roll (and a little sprint), not a plain jump too: " + spent);
        said = Play.run("key W up", "key LEFT_CONTROL up", "tick 20");
        assertTrue(said.contains("[sound] velvizo:ds.jump_land.leather"), "landing rolls: " + said);
        // Starting at z = 0, ending past z = 9 shows the jump kept the sprint's forward speed.
        assertTrue(p.m_20189_() > 9.0, "carried: " + p.m_20189_());
        assertFalse(SoulsJumps.isJumping(p));
    }

    @Test
    void c3_swordSwingWindsUpThenStrikes() {
        scene(201000);
        arm(Equipment.RIGHT_HAND, "wooden_sword");
        LivingEntity villager = summon("villager", 201000, -2);
        Play.run("look 201000 65 -2");
        float st = stamina();
        // After attack and 3 ticks the swing sound is out but the villager still reads its full
        // 20, so the blow waits for the wind-up.
        String said = Play.run("attack", "tick 3");
        assertTrue(said.contains("[sound] velvizo:ds.swing_"), said);
        assertEquals(20.0F, villager.m_21223_(), "still winding up");
        said = Play.run("tick 4");
        assertTrue(villager.m_21223_() < 20.0F, "struck after the wind-up");
        assertTrue(said.contains("[sound] velvizo:ds.hit_"), said);
        // A wooden sword swing costs 14 stamina. The 0.5 tolerance absorbs regen over the 7 ticks.
        assertEquals(st - 14.0F, stamina(), 0.5F);
    }

    @Test
    void c4_attackRatingSetsTheDamage() {
        scene(202000);
        stat("str", 20);
        stat("dex", 20);
        arm(Equipment.RIGHT_HAND, "iron_sword");
        LivingEntity villager = summon("villager", 202000, -2);
        // The 20 ticks let the stat and equipment changes settle before the swing. Worked sum: 6 +
        // 6 × 0.35 × 0.4 = 6.84, and 6.84 + 6 × 0.60 × 0.4 = 8.28.
        Play.run("look 202000 65 -2", "tick 20", "attack", "tick 10");
        // iron sword: 6 + 6 x 0.35 (D) x 0.4 + 6 x 0.60 (C) x 0.4 at STR/DEX 20
        assertEquals(20.0F - 8.28F, villager.m_21223_(), 0.01F);
    }

    @Test
    void c5_defenseKeepsAShareOfTheDamageAndArmourWears() {
        ServerPlayer p = scene(205000);
        arm(7, "diamond_chestplate");
        summon("zombie", 205000, 2);
        float hp = p.m_21223_();
        // Waits up to 100 ticks for the zombie at z = 2 to land a hit. The expected 1.083 is the
        // zombie's 3 damage × 0.361 kept.
        untilHurt(p);
        // defense 25 + 96 x 1.4 against the zombie's 3 damage: r = 0.941, 36 % kept
        assertEquals(hp - 1.083F, p.m_21223_(), 0.01F);
        // The chestplate is checked through the chest slot, so it counts only if arm slot 7 really
        // put it there.
        assertTrue(p.m_6844_(EquipmentSlot.CHEST).m_41773_() > 0, "the chestplate wears");
    }

    @Test
    void c6_aMobHitStaggersThePlayer() {
        ServerPlayer p = scene(206000);
        summon("zombie", 206000, 2);
        untilHurt(p);
        // A single zombie hit must push the player's stagger above 10. While that lasts, Alt gives
        // no roll.
        assertTrue(Stats.getStagger(p) > 10, "staggered " + Stats.getStagger(p));
        assertFalse(Play.run("key LEFT_ALT", "tick 2").contains(".roll"), "no roll while staggered");
    }

    @Test
    void c6_anAxeHitStaggersAZombie() {
        scene(204000);
        arm(Equipment.RIGHT_HAND, "wooden_axe");
        LivingEntity zombie = summon("zombie", 204000, 2);
        Play.run("look 204000 65 2", "attack", "tick 11");
        // Reads the zombie's stagger ticks straight after the axe blow. The next step runs stagger
        // − 2 ticks, stopping just before the stagger ends.
        int stagger = ((Staggerable) zombie).velvizo$getStaggerTicks();
        assertTrue(stagger > 15, "staggered " + stagger);
        assertEquals(0, CombatPose.packed(zombie), "its swing is reset");
        // unfrozen, the reset zombie would wind up again after its 8-tick cooldown
        assertFalse(Play.run("tick " + (stagger - 2)).contains("ds.swing_light"), "frozen while staggered");
    }

    @Test
    void c7_parryThenRiposte() {
        scene(207000);
        arm(Equipment.RIGHT_HAND, "wooden_sword");
        arm(Equipment.LEFT_HAND, "shield");
        LivingEntity zombie = summon("zombie", 207000, 2);
        Play.run("look 207000 65 2");
        // Waiting for the light swing sound times the parry to the zombie's wind-up, not to the
        // hit.
        untilSaid("velvizo:ds.swing_light");
        // The shield is raised inside the 8 ticks that follow the swing sound. Raising it earlier
        // or later would test a block, not a parry.
        String said = Play.run("use down", "tick 8");
        assertTrue(said.contains("[sound] velvizo:ds.parry"), said);
        // A parried zombie must be staggered for more than 50 ticks, which leaves room for the
        // riposte.
        assertTrue(((Staggerable) zombie).velvizo$getStaggerTicks() > 50);
        float hp = zombie.m_21223_();
        // The shield is lowered for one tick before attacking. The riposte must take more than 8
        // off the zombie.
        said = Play.run("use up", "tick 1", "attack", "tick 35");
        assertTrue(said.contains("[sound] velvizo:ds.riposte"), said);
        assertTrue(zombie.m_21223_() < hp - 8.0F, "riposte damage: " + (hp - zombie.m_21223_()));
    }

    @Test
    void c7_backstabFromBehind() {
        scene(221000);
        arm(Equipment.RIGHT_HAND, "wooden_sword");
        LivingEntity villager = summon("villager", 221000, 2);
        // The three rotation setters all get 0 so that body, head and view agree. The villager
        // stands at z = 2 facing away from the player at z = 0.
        villager.m_146922_(0.0F); // facing +z, its back to the player
        villager.m_5618_(0.0F);
        villager.m_5616_(0.0F);
        String said = Play.run("look 221000 65 2", "attack", "tick 32");
        assertTrue(said.contains("[sound] velvizo:ds.critical"), said);
        // 20 − 4 × 2.5 leaves the villager at 10.
        assertEquals(20.0F - 4.0F * 2.5F, villager.m_21223_(), 0.01F, "ATK 4 (wooden sword) x 2.5");
    }

    @Test
    void c8_aBlockedHitDrainsStaminaByEndurance() {
        ServerPlayer p = scene(208000);
        stat("end", 30);
        arm(Equipment.LEFT_HAND, "shield");
        Play.run("look 208000 65 2", "use down", "tick 15");
        assertTrue(p.m_21254_(), "shield raised");
        LivingEntity zombie = summon("zombie", 208000, 2);
        // Stamina and hp are sampled after the shield is up, so the drain measured is from the
        // block alone.
        float st = stamina(), hp = p.m_21223_();
        untilSaid("velvizo:ds.shield_block");
        // One extra tick after the block sound lets the stamina drain apply before it is read.
        Play.run("tick 1");
        assertEquals(hp, p.m_21223_());
        // 3 blocked (x 1.3 from an elite: END 30 lifts the level past 15) x 2.5 x (1.4 - 20 x 0.012)
        assertEquals(st - (float) zombie.m_21133_(Attributes.f_22281_) * 2.5F * 1.16F, stamina(), 0.01F);
    }

    @Test
    void c8_anEmptyBarExhaustsThePlayer() {
        scene(219000);
        arm(Equipment.RIGHT_HAND, "wooden_sword");
        Play.run("look 219000 65.6 100", "key W down", "key LEFT_CONTROL down");
        // Sprints toward z = 100 for up to 150 ticks until the bar is empty.
        for (int i = 0; i < 150 && !Stamina.isExhausted(); i++) Play.run("tick 1");
        assertTrue(Stamina.isExhausted(), "sprinted empty");
        // Roll, attack and jump are all tried in the same burst while exhausted. None may print
        // its sound.
        String said = Play.run("key W up", "key LEFT_CONTROL up", "key LEFT_ALT", "attack", "key SPACE down", "tick 3", "key SPACE up");
        assertFalse(said.contains(".roll") || said.contains("ds.swing_"), "no roll, no swing: " + said);
        // The client player's y must stay exactly 64, which shows the space press gave no jump.
        assertEquals(64.0, Play.local().m_20186_(), 1e-6, "no jump");
        // 3 + 27 = 30 ticks since the tries, still inside the 36-tick regen lock.
        Play.run("tick 27");
        assertTrue(Stamina.isExhausted(), "regen locked for 36 ticks");
        // After 20 more ticks, 50 in all, the lock has passed and regen has refilled past the
        // recovery level.
        Play.run("tick 20");
        assertFalse(Stamina.isExhausted(), "recovered at 8 stamina");
    }

    @Test
    void c8_blackWitherBashBreaksARaisedGuard() {
        scene(220000);
        stat("vit", 50);
        wearNetherite();
        arm(Equipment.LEFT_HAND, "shield");
        // The shield is raised, the guard is summoned, and the player is teleported to z = 1.5 so
        // the bash arrives against the raised guard.
        Play.run("look 220000 65 10", "use down", "tick 6", "/soulscrafter blackwither", "/tp 220000 64 1.5");
        assertTrue(untilSaid("velvizo:ds.clash").contains("[sound] velvizo:ds.hit_heavy"));
        assertTrue(Stamina.isGuardBroken());
        assertEquals(0.0F, stamina());
        assertFalse(Play.local().m_6117_(), "shield lowered");
        // With use still held, neither side raises the shield until the guard recovers (10 % of the bar).
        StringBuilder said = new StringBuilder();
        float hp = Play.player().m_21223_();
        // Steps up to 400 ticks while the guard stays broken. Each tick, neither the server player
        // nor the client player may be using the shield.
        for (int i = 0; i < 400 && Stamina.isGuardBroken(); i++) {
            said.append(Play.run("tick 1"));
            assertFalse(Play.player().m_6117_() || Play.local().m_6117_(), "raised while broken");
        }
        assertFalse(said.toString().contains("velvizo:ds.clash") || said.toString().contains("velvizo:ds.shield_block"), said.toString());
        // hp was sampled when the window opened, so any loss shows a hit got through the lowered
        // guard.
        assertTrue(Play.player().m_21223_() < hp, "a hit in the window is not blocked");
        // Five ticks after recovery, the still-held use key raises the shield again on the server.
        Play.run("tick 5");
        assertTrue(Play.player().m_6117_(), "raised again once recovered");
    }

    @Test
    void c9_quickFoodIsEatenForItsBuffs() {
        ServerPlayer p = scene(209000);
        // Two beef go in the quick slot so the count after eating can show that exactly one was
        // used.
        arm(Equipment.QUICK, "cooked_beef", 2);
        String said = Play.run("tick 40", "key V", "tick 3");
        assertTrue(said.contains("[sound] minecraft:entity.generic.eat"), said);
        assertEquals(1, Equipment.get(p).get(Equipment.QUICK).m_41613_());
        // Both buffs must be above 1190 ticks. The margin covers the ticks that passed since
        // eating. Meat grants no damage buff.
        assertTrue(FoodBuffs.defenseTicks(p) > 1190 && FoodBuffs.regenTicks(p) > 1190, "meat: defense and regen");
        assertEquals(1.5F, FoodBuffs.defenseMultiplier(p));
        assertEquals(0, FoodBuffs.damageTicks(p));
    }

    @Test
    void c10_resinCoatsTheWeaponWithLightning() {
        ServerPlayer p = scene(210000);
        arm(Equipment.RIGHT_HAND, "wooden_sword");
        arm(Equipment.QUICK, "yellow_dye", 1);
        LivingEntity villager = summon("villager", 210000, -2);
        // Ten ticks after V the resin is still being applied, so the buff is not active yet.
        Play.run("look 210000 65 -2", "tick 40", "key V", "tick 10");
        assertFalse(LightningBuff.isActive(p), "still applying");
        Play.run("tick 12");
        assertTrue(LightningBuff.ticks(p) > 1150, "coated");
        assertTrue(Equipment.get(p).get(Equipment.QUICK).m_41619_(), "resin spent");
        // The attack rating is read before the swing, so the expected loss is the weapon's own
        // rating plus a flat 3 from lightning.
        float ar = WeaponStats.attackRating(p.m_21205_(), p);
        Play.run("attack", "tick 10");
        assertEquals(20.0F - ar - 3.0F, villager.m_21223_(), 0.01F);
    }

    @Test
    void c11_poisonDrainsSmoothlyToOneAndWitherCanFinish() {
        ServerPlayer p = scene(211000);
        // At 0.04 per tick, 50 ticks of poison take 2 off 10, which leaves 8.
        Play.run("/effect minecraft:poison 10", "tick 50");
        assertEquals(10.0F - 50 * 0.04F, p.m_21223_(), 0.1F);
        // Setting 1.2 and running 20 ticks shows poison stops exactly at 1.0 instead of going
        // below it.
        p.m_21153_(1.2F);
        Play.run("tick 20");
        assertEquals(1.0F, p.m_21223_());
        p.m_21220_().clear();
        wearNetherite();
        int hollow = Hollowing.get(p);
        // At 0.55, with full netherite on, the wither drain must still kill: the death sound shows
        // its last hit ignores armour.
        p.m_21153_(0.55F);
        // The finally block resets the death transition and puts back the saved hollowing, even if
        // an assertion fails.
        try {
            String said = Play.run("/effect minecraft:wither 10", "tick 4");
            p.m_21220_().clear();
            assertTrue(said.contains("[sound] velvizo:you_died"), "the drain's final hit lands whole, past the armour: " + said);
            Play.run("tick 235"); // the death's transition ends at 230
        } finally {
            Transition.reset();
            ((AttachmentTarget) p).setAttached(Hollowing.HOLLOWING, hollow);
        }
    }

    @Test
    void c12_netherMobsAreScaled() {
        scene(212000);
        // The player is teleported into the nether at the test's column, then given 2 ticks before
        // the zombie is summoned there.
        Play.run("/tp 212000 64 0 minecraft:the_nether", "tick 2");
        LivingEntity zombie = summon("zombie", 212000, 3);
        // The scaled tag, max 40, current 40 and attack 6 together show that scaling changed both
        // the attributes and the current value.
        assertTrue(zombie.m_19880_().contains("velvizo_scaled"));
        assertEquals(40.0F, zombie.m_21233_());
        assertEquals(40.0F, zombie.m_21223_());
        assertEquals(6.0, zombie.m_21133_(Attributes.f_22281_), 1e-6);
        // "entities 8" prints what the client sees, which checks that the scaled maximum was sent
        // to the client.
        String seen = Play.run("tick 1", "entities 8");
        assertTrue(seen.contains("minecraft:zombie") && seen.contains("health 40.0/40.0"), "the client sees the scaled maximum: " + seen);
    }

    @Test
    void c13_zombieWindsUpForItsProfileTicksThenStrikes() {
        ServerPlayer p = scene(213000);
        LivingEntity zombie = summon("zombie", 213000, 4);
        // The first light swing sound marks the start of the wind-up. The pose phase must then
        // read WINDUP.
        untilSaid("velvizo:ds.swing_light");
        assertEquals(CombatPose.WINDUP, CombatPose.phaseOf(CombatPose.packed(zombie)));
        float hp = p.m_21223_();
        int windup = 0;
        // arm starts at 0 and keeps the minimum, so only pitches below zero are recorded.
        float arm = 0;
        while (!Play.run("tick 1").contains("velvizo:ds.swing_light")) {
            windup++;
            arm = Math.min(arm, clientRightArm(zombie));
        }
        // Four silent ticks before the sound means the release came on the fifth.
        assertEquals(4, windup, "released on the 5th tick (SoulsAi ZOMBIE windup 5)");
        assertTrue(arm < -2.2F, "the drawn model raises its arm past any vanilla zombie pose: " + arm);
        assertEquals(hp, p.m_21223_());
        Play.run("tick 2");
        assertTrue(p.m_21223_() < hp, "the strike lands 2 ticks after the release");
    }

    @Test
    void c14_wardenTelegraphsItsBlow() {
        scene(214000);
        // A cow at z = 12 is the warden's target, with its 10 as a known starting value.
        LivingEntity cow = summon("cow", 214000, 12);
        summon("warden", 214000, 15);
        untilSaid("velvizo:ds.swing_heavy");
        // After 14 ticks the cow still reads 10. Two more ticks make 16 since the swing sound, and
        // the cow is dead.
        Play.run("tick 14");
        assertEquals(10.0F, cow.m_21223_(), "still winding up");
        Play.run("tick 2");
        assertFalse(cow.m_6084_(), "struck after 16 ticks");
    }

    @Test
    void c14_dragonLandsNearThePlayerForAWhile() {
        ServerPlayer p = scene(224000);
        // The dragon is summoned 26 blocks up and 40 blocks away in the End, and 2 ticks pass
        // before it is looked up.
        Play.run("/tp 224000 64 0 minecraft:the_end", "/summon minecraft:ender_dragon 224000 90 40", "tick 2");
        EnderDragon dragon = Play.level().m_45976_(EnderDragon.class, p.m_20191_().m_82400_(64)).get(0);
        EnderDragonPhaseManager phases = dragon.m_31157_();
        // Steps up to 1200 ticks until the phase manager reports f_31383_.
        for (int i = 0; i < 1200 && phases.m_31415_().m_7309_() != EnderDragonPhase.f_31383_; i++) Play.run("tick 1");
        assertEquals(EnderDragonPhase.f_31383_, phases.m_31415_().m_7309_(), "landed");
        double dx = dragon.m_20185_() - p.m_20185_(), dz = dragon.m_20189_() - p.m_20189_();
        // The horizontal distance between dragon and player must be 9, give or take 2.
        assertEquals(9.0, Math.sqrt(dx * dx + dz * dz), 2.0, "9 blocks from the player");
        // 350 + 12 = 362 ticks after landing: still f_31383_ at 350, f_31381_ by 362.
        Play.run("tick 350");
        assertEquals(EnderDragonPhase.f_31383_, phases.m_31415_().m_7309_(), "still grounded");
        Play.run("tick 12");
        assertEquals(EnderDragonPhase.f_31381_, phases.m_31415_().m_7309_(), "takes off after 360 ticks");
    }

    @Test
    void c15_stoneSentinelFightsShowsItsBarAndWalksHome() {
        ServerPlayer p = scene(215000);
        stat("vit", 50);
        wearNetherite();
        // The sentinel is summoned by the mod's command. The printed reply confirms it before the
        // world is searched for it.
        String said = Play.run("look 215000 65 10", "/soulscrafter sentinel", "tick 2");
        assertTrue(said.contains("Summoned a Stone Sentinel."), said);
        // get(0) throws if no StoneSentinel is within 8 of the player.
        StoneSentinel sentinel = Play.level().m_45976_(StoneSentinel.class, p.m_20191_().m_82400_(8)).get(0);
        // Reads the client's boss overlay through the accessor mixin and needs an event titled
        // "Stone Sentinel".
        assertTrue(((BossHealthOverlayAccessor) Play.client().f_91065_.m_93090_()).velvizo$events().values().stream()
                .anyMatch(e -> e.m_18861_().getString().equals("Stone Sentinel")), "boss bar shown");
        float hp = p.m_21223_();
        // Waits for the stone strike sound, then needs the heavy hit sound in the same printout
        // and a loss 3 ticks later.
        said = untilSaid("velvizo:ds.strike_stone");
        assertTrue(said.contains("[sound] velvizo:ds.hit_heavy"), said);
        Play.run("tick 3");
        assertTrue(p.m_21223_() < hp, "struck");
        BlockPos home = sentinel.getHome();
        // Teleporting to z = 20 for 80 ticks lures the sentinel away. Its distance value from home
        // must then exceed 64.
        Play.run("/tp 215000 64 20", "tick 80");
        assertTrue(sentinel.m_20275_(home.m_123341_() + 0.5, 64.5, home.m_123343_() + 0.5) > 64, "chased the player");
        // Moving the player to z = 120 for 100 ticks puts them out of reach. The sentinel's
        // distance value from home must then drop below 9.
        Play.run("/tp 215000 64 120", "tick 100");
        assertTrue(sentinel.m_20275_(home.m_123341_() + 0.5, 64.5, home.m_123343_() + 0.5) < 9, "walked home");
    }

    @Test
    void c16_blackWitherDuelsAndReturnsToItsPost() {
        ServerPlayer p = scene(216000);
        stat("vit", 50);
        wearNetherite();
        // A wither guard (W2) of a loot chest, its post: the chest's chunk loads again each time the player returns.
        BlockPos post = new BlockPos(216000, 64, -4);
        // The chest with a loot table at the post is what the guard is tied to.
        Play.run("/setblock 216000 64 -4 minecraft:chest{LootTable:\"minecraft:chests/simple_dungeon\"}");
        List<BlackWitherSkeleton> guards = List.of();
        // Each try teleports 400 blocks away and back so the chest's chunk loads again. It stops
        // once a guard is found within 3 of the post, after at most 300 tries.
        for (int i = 0; i < 300 && guards.isEmpty(); i++) {
            Play.run("/tp 216000 64 400", "tick 1", "/tp 216000 64 0", "tick 1");
            guards = Play.level().m_45976_(BlackWitherSkeleton.class, new AABB(post).m_82400_(3));
        }
        // get(0) throws if all 300 tries found no guard.
        BlackWitherSkeleton bws = guards.get(0);
        assertTrue(VelviZoItems.isWitherBlade(bws.m_21205_()));
        assertTrue(bws.m_21206_().m_150930_(Items.f_42740_));
        String said = untilHurt(p);
        assertTrue(said.contains("[sound] velvizo:ds.swing_") && said.contains("[sound] velvizo:ds.hit_heavy"), said);
        assertTrue(Stats.getStagger(p) > 0, "an unblocked hit staggers");
        // At z = 18 for 120 ticks the guard follows. Its distance value from the post must then
        // exceed 49.
        Play.run("/tp 216000 64 18", "tick 120");
        assertTrue(bws.m_20275_(post.m_123341_() + 0.5, 64.5, post.m_123343_() + 0.5) > 49, "chased the player");
        // At z = 120 for 150 ticks the guard goes back, ending with a distance value below 9.
        Play.run("/tp 216000 64 120", "tick 150");
        assertTrue(bws.m_20275_(post.m_123341_() + 0.5, 64.5, post.m_123343_() + 0.5) < 9, "back at its post");
    }

    @Test
    void c17_aLongFallLandsLoudAndStaggers() {
        ServerPlayer p = scene(217000);
        // The drop from y 76 to the ground at 64 is 12 blocks, over the 6 needed to stagger.
        Play.run("/tp 217000 76 0");
        // The land sound is matched by prefix, then the grass variant is required.
        assertTrue(untilSaid("velvizo:ds.land.").contains("[sound] velvizo:ds.land.grass"));
        assertTrue(Stats.getStagger(p) > 0, "a fall over 6 blocks staggers");
        // 11.2 blocks counted (not the landing tick's drop) x 0.6 (FAST load): ceil(6.7 - 3) = 4, past defense
        assertEquals(10.0F - 4.0F, p.m_21223_(), 0.01F);
    }

    @Test
    void rules_defenseCurveKeepsTenToNinetyPercent() {
        // Each assert checks a bound by its kept share: 0.01 of 0.1 is 10 % and 90 of 100 is 90 %.
        assertEquals(0.01F, Defense.afterArmor(0.1F, 1000.0F), 1e-6F);
        assertEquals(90.0F, Defense.afterArmor(100.0F, 25.0F), 1e-3F);
        // With r = 1, 40 % of 2 is 0.8.
        assertEquals(0.8F, Defense.afterArmor(2.0F, 100.0F), 1e-6F, "r = 1 keeps 40 %");
        // Defense 0 must give the same result as 25, which shows the floor.
        assertEquals(Defense.afterArmor(1.0F, 25.0F), Defense.afterArmor(1.0F, 0.0F), "defense below 25 counts as 25");
        // Zero damage stays zero, whatever the defense.
        assertEquals(0.0F, Defense.afterArmor(0.0F, 100.0F));
    }

    @Test
    void rules_poiseBreaksOnlyAboveAFifthOfMaxHealth() {
        // The summon helper needs a live level, so this test also calls scene.
        scene(222000);
        LivingEntity zombie = summon("zombie", 222000, 20);
        LivingEntity golem = summon("iron_golem", 222000, -20);
        // A fifth of the zombie's 20 is 4. Damage equal to it does not break poise, only damage
        // above it.
        assertFalse(Poise.breaks(4.0F, zombie), "a tie holds");
        assertTrue(Poise.breaks(8.0F, zombie), "a sword breaks 20 HP");
        // A fifth of the golem's 100 is 20. So 8 holds and 22 breaks.
        assertFalse(Poise.breaks(8.0F, golem), "but not 100 HP");
        assertTrue(Poise.breaks(22.0F, golem), "an axe does");
    }

    @Test
    void rules_unmetRequirementsLeaveOnePercent() {
        ServerPlayer p = scene(223000);
        ItemStack sword = item("iron_sword");
        stat("str", 14);
        stat("dex", 12);
        // 0.06 is 1 % of the iron sword's base 6, the value used when a requirement is unmet.
        assertEquals(0.06F, WeaponStats.attackRating(sword, p), 1e-6F, "STR 14 < 15");
        stat("str", 15);
        // STR 15 with DEX 12 meets both requirements and gives the full rating.
        assertEquals(6.9045F, WeaponStats.attackRating(sword, p), 1e-4F);
        stat("dex", 11);
        assertEquals(0.06F, WeaponStats.attackRating(sword, p), 1e-6F, "DEX 11 < 12");
    }

    @Test
    void rules_eliteChanceGrowsPastLevelFifteenToThirtyPercent() {
        // The checked points fit 0.005 per level above 15: 20 levels give 0.10 and 60 give 0.30.
        assertEquals(0.0F, MobScaling.eliteChance(15));
        assertEquals(0.10F, MobScaling.eliteChance(35), 1e-6F);
        // 300 giving the same 0.30 as 75 shows the chance is capped.
        assertEquals(0.30F, MobScaling.eliteChance(75), 1e-6F);
        assertEquals(0.30F, MobScaling.eliteChance(300), 1e-6F);
    }

    // ---------------------------------------------------------------- helpers

    private static float stamina() { return Stamina.fraction() * Stamina.max(); }

    /** A fresh scene (Play.at) with a full stamina bar. */
    private static ServerPlayer scene(int x) {
        // Play.at places the player at this x column, so each test runs in its own part of the
        // world.
        ServerPlayer p = Play.at(x);
        // Ticks up to 200 until the bar is full. The assert then fails the test if it never fills.
        for (int i = 0; i < 200 && Stamina.fraction() < 1.0F; i++) Play.run("tick 1");
        assertEquals(1.0F, Stamina.fraction());
        return p;
    }

    /** Sets an attribute by command, restored after the test. */
    private void stat(String name, int value) {
        // Reads the current value before the command changes it, so restore has the pre-test
        // value.
        PlayerStats s = Stats.getOrDefault(Play.player());
        // Any name other than vit, end or str reads dexterity.
        int old = switch (name) {
            case "vit" -> s.vitality();
            case "end" -> s.endurance();
            case "str" -> s.strength();
            default -> s.dexterity();
        };
        // putIfAbsent keeps the first saved value, so setting one stat twice in a test (as str and
        // dex are) still restores the original.
        savedStats.putIfAbsent(name, old);
        Play.run("/soulscrafter " + name + " " + value);
    }

    /** Ticks until the entity loses health (at most 100 ticks); returns all printed. */
    private static String untilHurt(LivingEntity e) {
        // The starting value is taken once. Any drop below it ends the loop early.
        float hp = e.m_21223_();
        StringBuilder said = new StringBuilder();
        // Each tick's printout is kept, so callers can look for sounds from any tick of the wait.
        for (int i = 0; i < 100 && e.m_21223_() >= hp; i++) said.append(Play.run("tick 1"));
        assertTrue(e.m_21223_() < hp, "never hurt");
        return said.toString();
    }

    /** Ticks until a line containing the text is printed (at most 100 ticks); returns all printed. */
    private static String untilSaid(String text) {
        StringBuilder said = new StringBuilder();
        // The search runs over all output gathered so far, not just the last tick's.
        for (int i = 0; i < 100 && said.indexOf(text) < 0; i++) said.append(Play.run("tick 1"));
        assertTrue(said.indexOf(text) >= 0, "never said " + text);
        return said.toString();
    }

    private static ItemStack item(String id) {
        // An id without a namespace resolves to the minecraft namespace, so "shield" or
        // "iron_sword" needs no prefix.
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)));
    }

    /** An item in an equipment slot, as the Equipment screen puts it there (first slot of each group armed). */
    private static void arm(int slot, String id) { arm(slot, id, 1); }

    /**
     * Works on a copy of the current list, so only the given slot changes and the rest stay as
     * they were.
     */
    private static void arm(int slot, String id, int count) {
        List<ItemStack> eq = new ArrayList<>(Equipment.get(Play.player()));
        ItemStack stack = item(id);
        // The count is set on the stack before it goes into the list.
        stack.m_41764_(count);
        eq.set(slot, stack);
        equip(eq);
    }

    private static void wearNetherite() {
        List<String> parts = List.of("helmet", "chestplate", "leggings", "boots");
        // Helmet to boots fill four slots in a row, starting at Equipment.ARMOR.
        for (int i = 0; i < 4; i++) arm(Equipment.ARMOR + i, "netherite_" + parts.get(i));
    }

    /**
     * Sets the list, marks it changed and runs two ticks, so later steps see the new equipment
     * after the game has ticked over it.
     */
    private static void equip(List<ItemStack> eq) {
        Equipment.setList(Play.player(), eq);
        Equipment.markDirty(Play.player());
        Play.run("tick 2");
    }

    /** The right arm's pitch of the client's model of this mob, as last drawn. */
    private static float clientRightArm(LivingEntity mob) {
        // The client's copy of the mob is found by the server entity's id.
        Entity seen = Play.client().f_91073_.m_6815_(mob.m_19879_());
        var renderer = (net.minecraft.client.renderer.entity.LivingEntityRenderer<?, ?>) Play.client().m_91290_().m_114382_(seen);
        // The cast works only if the renderer's model is a HumanoidModel. Zombies, as in c13,
        // satisfy this.
        return ((net.minecraft.client.model.HumanoidModel<?>) renderer.m_7200_()).f_102811_.f_104203_;
    }

    /** A mob summoned by command at (x, 64, z). */
    private static LivingEntity summon(String type, int x, int z) {
        // The mob is summoned by command, the same way a player would.
        Play.run("/summon minecraft:" + type + " " + x + " 64 " + z);
        // Finds the mob in a 1 × 3 × 1 box at the spot by its registry path. get(0) throws if none
        // matched.
        return (LivingEntity) Play.level().m_6249_(null, new AABB(x - 0.5, 63, z - 0.5, x + 0.5, 66, z + 0.5),
                e -> BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()).m_135815_().equals(type)).get(0);
    }
}
