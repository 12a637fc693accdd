package com.velvizo.sound;

import com.velvizo.combat.SoulsJumps;
import com.velvizo.stats.Stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Player vocal and foley sounds: hurt grunts, death, jump and landing.
 */
public final class PlayerSounds {
    private PlayerSounds() {}

    /** Damage at or above this is a heavy blow → heavy grunt. */
    private static final float HARD_HIT = 7f;
    /** Small non-attacker chip at or below this is silent. */
    private static final float SILENT_CHIP = 2f;

    /** A small, attacker-less drain — stay quiet. */
    public static boolean silentDrain(DamageSource source, float amount) {
        return source.m_7639_() == null && amount <= SILENT_CHIP;
    }

    /** Grunt on a hit, light or heavy by damage; sometimes stays silent (more often on light hits). */
    public static void painVoice(ServerLevel level, Player player, DamageSource source, float amount) {
        // 7.0 damage already counts as heavy. 6.9 is light.
        boolean heavy = amount >= HARD_HIT;
        // Heavy hits use the higher threshold, so they grunt more often than light ones.
        if (player.m_217043_().m_188501_() > (heavy ? 0.85f : 0.45f)) return;
        SoundEvent grunt = heavy ? VelviZoSounds.HURT_HEAVY : VelviZoSounds.HURT_LIGHT;
        level.m_5594_(null, player.m_20183_(), grunt, SoundSource.PLAYERS, 0.9f * MsAudio.volume(), 1.0f);
    }

    public static SoundEvent death(boolean wasFall) {
        return wasFall ? VelviZoSounds.FALL_DEATH : VelviZoSounds.DEATH;
    }

    // =======================================================================
    // Jump / landing foley, with armor clatter for heavy armor.
    // =======================================================================

    /** Fall distance (blocks) at or above which heavy armor adds a roll rustle on landing. */
    private static final double FAT_ROLL_MIN = 2.0;
    /** Fall distance (blocks) at or above which a landing staggers the player. */
    private static final double FALL_STAGGER_DIST = 6.0;
    /** Volume factor for landing sounds. */
    private static final float FALL_VOL = 0.45f;

    /** Jump launch — the jump vocal plus an armor rustle (plate for heavy armor, leather otherwise). */
    public static void jumpFoley(ServerLevel level, Player player) {
        level.m_5594_(null, player.m_20183_(), VelviZoSounds.JUMP, SoundSource.PLAYERS, 0.8f * MsAudio.volume(), 1.0f);
        String armor = heavyArmor(player) ? "ds.armor.plate" : "ds.armor.leather";
        SoundEvent rustle = VelviZoSounds.movement(armor);
        if (rustle != null) level.m_5594_(null, player.m_20183_(), rustle, SoundSource.PLAYERS, 0.6f * MsAudio.volume(), 1.0f);
    }

    /** Landing — surface thud scaled by fall height, a heavy-armor roll rustle on bigger falls,
     *  and a stagger on long falls unless mid-jump. */
    public static void landing(ServerLevel level, Player player, double fallDistance) {
        // Falls under one block make no landing sound, armor rustle or stagger.
        if (fallDistance < 1.0) return;  // step-down / nudge onto ground — no land foley
        BlockState ground = level.m_8055_(player.m_20183_().m_7495_());
        SoundEvent land = VelviZoSounds.movement("ds.land." + surfaceOf(ground));
        // Thud volume is 0.3 + 0.12 per block, capped at 1.1. A 3-block fall gives 0.66, and the
        // cap is reached at 6.75 blocks. FALL_VOL and the master volume then scale it down.
        float volume = (float) Math.min(0.3 + fallDistance * 0.12, 1.1);
        if (land != null) level.m_5594_(null, player.m_20183_(), land, SoundSource.PLAYERS, volume * FALL_VOL * MsAudio.volume(), 1.0f);

        // Heavy armor adds a roll rustle under the landing thud.
        if (fallDistance >= FAT_ROLL_MIN && heavyArmor(player)) {
            SoundEvent roll = VelviZoSounds.movement("ds.armor.plate.roll");
            // The roll is capped at 1.0 before scaling, so on large falls it stays below the 1.1
            // thud.
            if (roll != null) level.m_5594_(null, player.m_20183_(), roll, SoundSource.PLAYERS,
                    Math.min(volume + 0.15f, 1.0f) * FALL_VOL * MsAudio.volume(), 1.0f);
        }

        // Long falls stagger the player; jumps in progress never do.
        if (fallDistance >= FALL_STAGGER_DIST && !SoulsJumps.isJumping(player)) {
            // 6 + (d - 6) is just d, truncated and capped at 16 ticks. A 7.9-block fall gives 7,
            // and 20 blocks gives 16.
            int ticks = (int) Math.min(6 + (fallDistance - 6), 16);
            Stats.setStagger(player, ticks);
        }
    }

    /** 'surface' group for the block under the player, matching the ds.land.* events. */
    private static String surfaceOf(BlockState state) {
        // Checks run in order and the first substring hit wins. A name with both "grass" and
        // "dirt" counts as grass, and anything unmatched falls back to stone. Every group returned
        // needs a ds.land.<group> key in MOVEMENT, or landing plays no thud.
        String s = state.m_60827_().m_56776_().m_11660_().m_135815_();
        if (s.contains("grass") || s.contains("moss") || s.contains("roots") || s.contains("crop")
                || s.contains("vine") || s.contains("azalea") || s.contains("nether_sprouts")) return "grass";
        if (s.contains("sand") || s.contains("gravel") || s.contains("dirt") || s.contains("farmland")
                || s.contains("soul") || s.contains("snow") || s.contains("mud")) return "soil";
        if (s.contains("wood") || s.contains("bamboo") || s.contains("ladder") || s.contains("stem")) return "wood";
        if (s.contains("wool") || s.contains("carpet")) return "carpet";
        return "stone";
    }

    /** Chest or legs of iron / gold / diamond / netherite counts as heavy. */
    private static boolean heavyArmor(Player player) {
        // Only chest and legs count; helmet and boots never make armor heavy.
        return heavy(player.m_6844_(EquipmentSlot.CHEST)) || heavy(player.m_6844_(EquipmentSlot.LEGS));
    }

    private static boolean heavy(ItemStack stack) {
        if (stack.m_41619_()) return false;
        String id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        // This is a substring test on the item path, so "golden_leggings" matches "gold".
        // Chainmail matches none of these, so it gets the leather rustle on jumps.
        return id.contains("iron") || id.contains("gold") || id.contains("diamond") || id.contains("netherite");
    }
}
