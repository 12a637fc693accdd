/*
 * Builds and registers every sound event for the velvizo namespace as static fields, and indexes
 * the footstep, landing and armor sounds by name in MOVEMENT. Each field goes through register,
 * which creates a ResourceLocation and passes it, with an event built from it, to
 * MsRegistries.register on the sound-event registry. The empty init() only exists to force this
 * class to load, which runs all of those registrations. PlayerSounds reads the fixed constants
 * directly and looks up landing and armor sounds with movement() using composed names.
 */
package com.velvizo.sound;

import com.velvizo.compat.MsRegistries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Sound events for the velvizo namespace. Every constant registers while this class initializes,
 * top to bottom, so a field that reads another must be declared after it. A duplicate name would
 * register twice, and in MOVEMENT the later event would replace the earlier one.
 */
public final class VelviZoSounds {
    /**
     * All members are static, so there is nothing to instantiate.
     */
    private VelviZoSounds() {}

    /**
     * The string is the path half of the id, so "select" becomes velvizo:select and must match
     * the sound definition of that name in the assets.
     */
    public static final SoundEvent SELECT = register("select");
    public static final SoundEvent OK = register("ok");
    public static final SoundEvent CANCEL = register("cancel");
    public static final SoundEvent ITEMGET = register("itemget");
    public static final SoundEvent AREA = register("new_area");
    public static final SoundEvent BONFIRE_REST = register("bonfire_rest");
    public static final SoundEvent BONFIRE_AMBIENT = register("bonfire_ambient");
    public static final SoundEvent YOU_DIED = register("you_died");
    public static final SoundEvent PORTAL_WARP = register("portal_warp");
    public static final SoundEvent BONFIRE_LIT = register("bonfire_lit");

    // Dark Souls
    public static final SoundEvent ESTUS_DRINK = register("ds.estus_drink");
    /**
     * The dotted prefix is only part of the path, so "ds.item_use" becomes velvizo:ds.item_use.
     */
    public static final SoundEvent ITEM_USE = register("ds.item_use");
    /**
     * The "ds2." prefix is still only part of the path, so this event's id is
     * velvizo:ds2.menu_info.
     */
    public static final SoundEvent MENU_INFO = register("ds2.menu_info");
    /**
     * PlayerSounds.jumpFoley plays this at 0.8 times the master volume from MsAudio, followed by
     * an armor rustle looked up in MOVEMENT.
     */
    public static final SoundEvent JUMP = register("ds.jump");
    public static final SoundEvent SOUL_PICKUP = register("ds.soul_pickup");
    public static final SoundEvent SOUL_ABSORB = register("ds.soul_absorb");
    public static final SoundEvent SOUL_LOSE = register("ds.soul_lose");
    public static final SoundEvent SOUL_BONUS = register("ds.soul_bonus");
    public static final SoundEvent HUMANITY_GAIN = register("ds.humanity_gain");
    public static final SoundEvent LEVEL_UP = register("ds.level_up");
    public static final SoundEvent STATUS_POISON = register("ds.status_poison");
    public static final SoundEvent STATUS_BLEED = register("ds.status_bleed");
    public static final SoundEvent STATUS_TOXIC = register("ds.status_toxic");

    public static final SoundEvent PLAYER_HURT_MALE = register("ds.player_hurt_male");
    public static final SoundEvent PLAYER_HURT_FEMALE = register("ds.player_hurt_female");
    public static final SoundEvent PLAYER_DEATH_MALE = register("ds.player_death_male");
    public static final SoundEvent PLAYER_DEATH_FEMALE = register("ds.player_death_female");

    /**
     * PlayerSounds.painVoice picks HURT_HEAVY when damage is 7 or more and HURT_LIGHT otherwise.
     * For example, 7.5 damage uses the heavy grunt, but it is skipped when the random roll exceeds
     * 0.85.
     */
    public static final SoundEvent HURT_LIGHT = register("ds.hurt_light");
    public static final SoundEvent HURT_HEAVY = register("ds.hurt_heavy");
    /**
     * PlayerSounds.death returns FALL_DEATH when the death came from a fall and DEATH otherwise.
     */
    public static final SoundEvent DEATH = register("ds.death");
    public static final SoundEvent FALL_DEATH = register("ds.fall_death");

    public static final SoundEvent SWING_LIGHT = register("ds.swing_light");
    public static final SoundEvent SWING_HEAVY = register("ds.swing_heavy");
    public static final SoundEvent SWING_KATANA = register("ds.swing_katana");
    public static final SoundEvent SWING_THRUST = register("ds.swing_thrust");
    public static final SoundEvent SWING_WHIP = register("ds.swing_whip");
    public static final SoundEvent SWING_THROW = register("ds.swing_throw");
    public static final SoundEvent SWING_FIST = register("ds.swing_fist");

    public static final SoundEvent HIT_FLESH = register("ds.hit_flesh");
    public static final SoundEvent HIT_IRON = register("ds.hit_iron");
    public static final SoundEvent HIT_STONE = register("ds.hit_stone");
    public static final SoundEvent HIT_WOOD = register("ds.hit_wood");
    public static final SoundEvent HIT_HEAVY = register("ds.hit_heavy");
    public static final SoundEvent HIT_HAMMER = register("ds.hit_hammer");

    public static final SoundEvent STRIKE_FLESH = register("ds.strike_flesh");
    public static final SoundEvent STRIKE_IRON = register("ds.strike_iron");
    public static final SoundEvent STRIKE_STONE = register("ds.strike_stone");
    public static final SoundEvent STRIKE_WOOD = register("ds.strike_wood");

    public static final SoundEvent THRUST_FLESH = register("ds.thrust_flesh");
    public static final SoundEvent THRUST_IRON = register("ds.thrust_iron");
    public static final SoundEvent THRUST_STONE = register("ds.thrust_stone");
    public static final SoundEvent THRUST_WOOD = register("ds.thrust_wood");

    public static final SoundEvent CLASH = register("ds.clash");
    public static final SoundEvent SHIELD_BLOCK = register("ds.shield_block");
    public static final SoundEvent SHIELD_BLOCK_WOOD = register("ds.shield_block_wood");
    public static final SoundEvent SHIELD_RAISE = register("ds.shield_raise");
    public static final SoundEvent PARRY = register("ds.parry");
    public static final SoundEvent RIPOSTE = register("ds.riposte");
    public static final SoundEvent RIPOSTE_WINDUP = register("ds.riposte_windup");
    public static final SoundEvent CRITICAL = register("ds.critical");
    public static final SoundEvent HEADSHOT = register("ds.headshot");

    public static final SoundEvent BOW_SHOT = register("ds.bow_shot");
    public static final SoundEvent BOW_DRAW = register("ds.bow_draw");
    public static final SoundEvent CROSSBOW_SHOT = register("ds.crossbow_shot");

    public static final SoundEvent CAST_FIRE = register("ds.cast_fire");
    public static final SoundEvent CAST_SOUL = register("ds.cast_soul");
    public static final SoundEvent MIRACLE_HEAL = register("ds.miracle_heal");
    public static final SoundEvent MIRACLE_CAST = register("ds.miracle_cast");

    /**
     * These are separate registrations from the ds.step.* entries in MOVEMENT, so
     * velvizo:ds.foot_grass and velvizo:ds.step.grass.walk are two distinct events.
     */
    public static final SoundEvent FOOT_GRASS = register("ds.foot_grass");
    public static final SoundEvent FOOT_SOIL = register("ds.foot_soil");
    public static final SoundEvent FOOT_STONE = register("ds.foot_stone");
    public static final SoundEvent FOOT_WOOD = register("ds.foot_wood");

    public static final SoundEvent GAME_START = register("ds.game_start");
    public static final SoundEvent BOSS_VICTORY = register("ds.boss_victory");
    public static final SoundEvent TREASURE = register("ds.treasure");

    /** Surface footsteps + armor movement, keyed by sound name. */
    public static final Map<String, SoundEvent> MOVEMENT = registerAll(
            "ds.step.grass.walk", "ds.step.grass.run", "ds.land.grass",
            "ds.step.soil.walk", "ds.step.soil.run", "ds.land.soil",
            "ds.step.stone.walk", "ds.step.stone.run", "ds.land.stone",
            "ds.step.wood.walk", "ds.step.wood.run", "ds.land.wood",
            "ds.step.carpet.walk", "ds.step.carpet.run", "ds.land.carpet",
            "ds.step.water.walk", "ds.step.water.run",
            "ds.step.metal.walk", "ds.step.metal.run",
            "ds.step.bone.walk", "ds.step.bone.run",
            "ds.armor.plate", "ds.armor.chain", "ds.armor.leather",
            "ds.armor.plate.roll", "ds.armor.chain.roll", "ds.armor.leather.roll",
            "ds.jump_land.plate", "ds.jump_land.chain", "ds.jump_land.leather");

    /**
     * This returns null for a name that is not in MOVEMENT, and PlayerSounds checks for null
     * before playing. PlayerSounds.surfaceOf only yields grass, soil, wood, carpet or stone, and
     * each of those has a ds.land.* entry. Water, metal and bone have step sounds only, with no
     * landing entry.
     */
    public static SoundEvent movement(String id) { return MOVEMENT.get(id); }

    /**
     * The arguments are registered in the order given. The LinkedHashMap keeps that order for
     * iteration, and the unmodifiable wrapper stops callers from adding or replacing entries after
     * class initialization.
     */
    private static Map<String, SoundEvent> registerAll(String... ids) {
        Map<String, SoundEvent> map = new LinkedHashMap<>();
        for (String id : ids) map.put(id, register(id));
        return Collections.unmodifiableMap(map);
    }

    /**
     * The name becomes the path half of the id and "velvizo" the namespace. The event is built
     * from the same id it is registered under, so the two cannot drift apart.
     */
    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("velvizo", name);
        return MsRegistries.register(BuiltInRegistries.f_256894_, id, SoundEvent.m_262824_(id));
    }

    /**
     * Calling this from mod startup makes every registration above run at that point rather than
     * on the first read of any constant.
     */
    public static void init() {}
}
