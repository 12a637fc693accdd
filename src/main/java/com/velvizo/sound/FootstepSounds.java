package com.velvizo.sound;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Data-driven footstep manifest. Each step plays up to three layered movement cues looked up
 * through {@link VelviZoSounds#movement}; a cue that isn't registered is skipped.
 *
 * <ul>
 *   <li>a surface cue {@code ds.step.<surface>.<gait>} (walk/run);</li>
 *   <li>a metal cue {@code ds.step.metal.<gait>} when wearing metal boots; and</li>
 *   <li>an armour rustle {@code ds.armor.<weight>} for the heavier of chest and legs.</li>
 * </ul>
 *
 * <p>Bucket map:
 * surfaces &rarr; grass / soil / wood / carpet / stone(default), water when in water;
 * armor weight &rarr; plate (iron/diamond/netherite/turtle) / chain (+gold, +unknown) / leather.
 */
public final class FootstepSounds {

    /**
     * Worked volumes for running: 0.22 base, 0.11 when sneaking, metal layer 0.22 × 0.4 = 0.088,
     * armour 0.22 × 0.8 = 0.176. All are then scaled by MsAudio.volume().
     */
    private static final float WALK_VOL = 0.15F;
    private static final float RUN_VOL = 0.22F;
    private static final float METAL_MIX = 0.4F;
    private static final float ARMOR_MIX = 0.80F;

    private FootstepSounds() {}

    /**
     * Plays the footstep layers for one step of the player on the given block; sneaking
     * halves the volume.
     */
    public static void onStep(AbstractClientPlayer p, BlockState ground) {
        boolean run = p.m_20142_();
        String gait = run ? "run" : "walk";
        // Being in water overrides the block surface for the surface cue only. The metal and
        // armour layers still play.
        String surface = p.m_20069_() ? "water" : surfaceOf(ground);
        RandomSource rng = p.m_217043_();
        // A sneaking walk gives 0.15 × 0.5 = 0.075.
        float base = (run ? RUN_VOL : WALK_VOL) * (p.m_6047_() ? 0.5F : 1.0F);

        play(p, "ds.step." + surface + "." + gait, base, rng);
        // Metal boots add a metal layer over the surface cue.
        if (isMetal(p.m_6844_(EquipmentSlot.FEET))) {
            play(p, "ds.step.metal." + gait, base * METAL_MIX, rng);
        }
        // One armour rustle for the heavier of chest and legs.
        String body = armorClass(p);
        if (body != null) {
            play(p, "ds.armor." + body, base * ARMOR_MIX, rng);
        }
    }

    /** Movement cue at the player, volume scaled by {@link MsAudio#volume()}, ±5% pitch jitter. */
    private static void play(AbstractClientPlayer p, String id, float volume, RandomSource rng) {
        // A missing id plays nothing, so water or metal layers without a registered cue are
        // silent.
        SoundEvent e = VelviZoSounds.movement(id);
        if (e == null) return;
        p.m_9236_().m_7785_(p.m_20185_(), p.m_20186_(), p.m_20189_(), e,
                SoundSource.PLAYERS, volume * MsAudio.volume(), 0.95F + rng.m_188501_() * 0.1F, false);
    }

    // ── Resolution (ordered, first match wins) ──────────────────────────────

    /** Surface bucket from the block's sound-type id. */
    private static String surfaceOf(BlockState state) {
        // The checks run in order and the first match wins. "moss_carpet" hits "moss" before
        // "carpet", so it counts as grass.
        String s = state.m_60827_().m_56776_().m_11660_().m_135815_();
        if (has(s, "grass", "moss", "roots", "nether_sprouts", "crop", "vine", "azalea",
                "flowering", "hanging_sign", "lily")) return "grass";
        if (has(s, "sand", "gravel", "dirt", "farmland", "soul", "snow", "powder", "mud", "slime"))
            return "soil";
        if (has(s, "wood", "bamboo", "ladder", "scaffold", "cherry", "nether_wood", "stem"))
            return "wood";
        if (has(s, "wool", "carpet")) return "carpet";
        // Any sound type matching none of the keys falls back to stone.
        return "stone";
    }

    private static boolean isMetal(ItemStack boots) {
        if (boots.m_41619_()) return false;
        String id = itemId(boots);
        // This uses the same metal keys as CombatSounds.metal.
        return has(id, "iron", "gold", "chain", "diamond", "netherite", "turtle");
    }

    /** Armor weight layered per step: heaviest of chest/legs, or null for no armor. */
    private static String armorClass(AbstractClientPlayer p) {
        return heavier(weightOf(p.m_6844_(EquipmentSlot.CHEST)),
                weightOf(p.m_6844_(EquipmentSlot.LEGS)));
    }

    private static String weightOf(ItemStack stack) {
        if (stack.m_41619_()) return null;
        String id = itemId(stack);
        if (has(id, "iron", "diamond", "netherite", "turtle")) return "plate";
        if (has(id, "chain", "gold")) return "chain";
        if (has(id, "leather")) return "leather";
        // Unrecognised pieces rank as chain, above leather.
        return "chain"; // anything else rustles like chain
    }

    private static String heavier(String first, String second) {
        // Ties go to the first argument (chest). When both are null, the result is null.
        return rank(first) >= rank(second) ? first : second;
    }

    private static int rank(String weight) {
        // Null is mapped to "" because switching on a null String throws NullPointerException.
        return switch (weight == null ? "" : weight) {
            case "plate" -> 2;
            case "chain" -> 1;
            case "leather" -> 0;
            default -> -1; // null / unknown
        };
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
    }

    private static boolean has(String s, String... keys) {
        // This matches substrings, not whole words.
        for (String k : keys) if (s.contains(k)) return true;
        return false;
    }
}
