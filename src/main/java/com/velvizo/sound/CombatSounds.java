package com.velvizo.sound;

import com.velvizo.item.VelviZoItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The weapon sound manifest. Every swing and impact cue is decided from
 * the <em>held weapon</em> (its class) and the struck <em>material</em>, mapped onto the
 * {@link VelviZoSounds} we own. The Wither blade uses vanilla wither sounds instead.
 */
public final class CombatSounds {

    /**
     * Static helpers only; never instantiated.
     */
    private CombatSounds() {}

    /** Swing cue for the player's held weapon. */
    public static void swing(Level level, Player p, ItemStack weapon) {
        // The Wither blade is checked first, so it never gets a class swing sound.
        if (VelviZoItems.isWitherBlade(weapon)) {
            Vec3 wp = p.m_20182_();
            level.m_7785_(wp.f_82479_, wp.f_82480_, wp.f_82481_, SoundEvents.f_12232_,
                    SoundSource.PLAYERS, 1.0F * MsAudio.volume(), witherPitch(p), false);
            return;
        }
        SoundEvent e = swingFor(weapon);
        if (e == null) return;
        Vec3 pos = p.m_20182_();
        level.m_7785_(pos.f_82479_, pos.f_82480_, pos.f_82481_, e,
                SoundSource.PLAYERS, 0.8F * MsAudio.volume(), pitch(p), false);
    }

    /** Impact cue for a player's hit on a living target, played at the target's mid-height. */
    public static void impact(Level level, Player p, ItemStack weapon, LivingEntity target) {
        // Mid-height example: a target at y = 64 with height 1.8 sounds at y = 64.9.
        double x = target.m_20185_(), y = target.m_20186_() + target.m_20206_() * 0.5D, z = target.m_20189_();
        if (VelviZoItems.isWitherBlade(weapon)) {
            level.m_7785_(x, y, z, SoundEvents.f_12228_, SoundSource.PLAYERS, 0.9F * MsAudio.volume(), witherPitch(p), false);
            return;
        }
        String mat = materialOf(target);
        SoundEvent e = impactEvent(verbFor(weapon), mat);
        // The impact cue and the heavy layer each call pitch(p), so each gets its own random
        // pitch.
        if (e != null) level.m_7785_(x, y, z, e, SoundSource.PLAYERS, 0.9F * MsAudio.volume(), pitch(p), false);
        // Axes (the heavy class) add a heavy-hit layer.
        if (isHeavy(weapon)) {
            level.m_7785_(x, y, z, VelviZoSounds.HIT_HEAVY,
                    SoundSource.PLAYERS, 0.6F * MsAudio.volume(), pitch(p), false);
        }
    }

    /**
     * Impact cue at a damaged entity (server-side), chosen from the damage type, the
     * attacker's held weapon (or a thrust for projectiles) and the victim's material.
     */
    public static void playIncoming(ServerLevel level, LivingEntity victim, DamageSource source) {
        // One random pitch from 0.95 to under 1.05 is shared by both cues in this method.
        float pitch = 0.95F + victim.m_217043_().m_188501_() * 0.1F;
        // These damage types get a single heavy-hit cue.
        if (source.m_276093_(DamageTypes.f_268565_)
                || source.m_276093_(DamageTypes.f_268448_)
                || source.m_276093_(DamageTypes.f_268679_)) {
            // This cue uses a fixed pitch of 0.90 and no material lookup.
            level.m_5594_(null, victim.m_20183_(), VelviZoSounds.HIT_HEAVY,
                    SoundSource.PLAYERS, 0.9F * MsAudio.volume(), 0.90F);
            return;
        }
        // These damage types get no combat cue.
        if (source.m_276093_(DamageTypes.f_268515_)
                || source.m_276093_(DamageTypes.f_268530_)) {
            return;
        }
        // With neither a causing nor a direct entity, nothing is played.
        if (source.m_7639_() == null && source.m_7640_() == null) return; // no weapon to name
        // A projectile is a direct entity that differs from the causing entity. An arrow has the
        // arrow as direct and the shooter as causer. A direct entity with no causer also counts.
        boolean projectile = source.m_7640_() != null && source.m_7640_() != source.m_7639_();
        // Even for projectiles, this reads the attacker's main-hand item. A non-living or absent
        // attacker gives an empty stack, whose verb is "hit".
        ItemStack weapon = source.m_7639_() instanceof LivingEntity att ? att.m_21205_() : ItemStack.f_41583_;
        String verb = projectile ? "thrust" : verbFor(weapon);
        SoundEvent e = impactEvent(verb, materialOf(victim));
        if (e != null) level.m_5594_(null, victim.m_20183_(), e,
                SoundSource.PLAYERS, 0.9F * MsAudio.volume(), pitch);
        // Projectiles never add the heavy layer, even when the shooter holds an axe.
        if (!projectile && isHeavy(weapon)) {
            level.m_5594_(null, victim.m_20183_(), VelviZoSounds.HIT_HEAVY,
                    SoundSource.PLAYERS, 0.6F * MsAudio.volume(), pitch);
        }
    }

    // ── Class tables (held weapon -> sounds we own). ────

    private static float pitch(Player p) {
        // The range runs from 0.95 to under 1.05.
        return 0.95F + p.m_217043_().m_188501_() * 0.1F;
    }

    private static float witherPitch(Player p) {
        // The range runs from 1.4 to under 1.6.
        return 1.4F + p.m_217043_().m_188501_() * 0.2F;
    }

    private static SoundEvent swingFor(ItemStack w) {
        // An empty hand is checked first, so fists never reach the tag or item tests.
        if (w.m_41619_()) return VelviZoSounds.SWING_FIST;
        if (isAxe(w)) return VelviZoSounds.SWING_HEAVY;
        if (w.m_41720_() == Items.f_42713_) return VelviZoSounds.SWING_THRUST;
        return VelviZoSounds.SWING_LIGHT;
    }

    private static String verbFor(ItemStack w) {
        if (w.m_41720_() == Items.f_42713_) return "thrust";
        return "hit";
    }

    /** Axes count as the heavy weapon class. */
    private static boolean isHeavy(ItemStack w) {
        return isAxe(w);
    }

    private static SoundEvent impactEvent(String verb, String mat) {
        // Any verb other than thrust or strike uses the hit row. Any material not listed uses the
        // flesh sound.
        return switch (verb) {
            case "thrust" -> switch (mat) {
                case "iron" -> VelviZoSounds.THRUST_IRON;
                case "stone" -> VelviZoSounds.THRUST_STONE;
                case "wood" -> VelviZoSounds.THRUST_WOOD;
                default -> VelviZoSounds.THRUST_FLESH;
            };
            case "strike" -> switch (mat) {
                case "iron" -> VelviZoSounds.STRIKE_IRON;
                case "stone" -> VelviZoSounds.STRIKE_STONE;
                case "wood" -> VelviZoSounds.STRIKE_WOOD;
                default -> VelviZoSounds.STRIKE_FLESH;
            };
            default -> switch (mat) {
                case "iron" -> VelviZoSounds.HIT_IRON;
                case "stone" -> VelviZoSounds.HIT_STONE;
                case "wood" -> VelviZoSounds.HIT_WOOD;
                default -> VelviZoSounds.HIT_FLESH;
            };
        };
    }

    /** Coarse struck material: iron for iron golems or metal chest armour, otherwise flesh. */
    private static String materialOf(LivingEntity t) {
        // This is a substring test on the id path only, so any entity type whose path contains
        // "iron_golem" counts as iron.
        String id = BuiltInRegistries.f_256780_.m_7981_(t.m_6095_()).m_135815_();
        if (id.contains("iron_golem")) return "iron";
        ItemStack chest = t.m_6844_(EquipmentSlot.CHEST);
        // Only the chest slot is examined; helmet, leggings and boots never change the material.
        if (!chest.m_41619_() && metal(chest)) return "iron";
        return "flesh";
    }

    private static boolean metal(ItemStack s) {
        String id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_();
        // These are substring tests, so a name such as "golden_chestplate" matches "gold".
        return id.contains("iron") || id.contains("gold") || id.contains("chain")
                || id.contains("diamond") || id.contains("netherite") || id.contains("turtle");
    }

    /** True for items in the axe item tag. */
    private static boolean isAxe(ItemStack w) {
        return w.m_220167_(h -> h.m_203656_(ItemTags.f_271207_));
    }

}
