package com.velvizo.combat;

import com.velvizo.inv.EquipLoad;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;
import com.velvizo.stats.Stats;
import com.velvizo.warp.Warp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Dodge registry: how many roll ticks each player has left, kept separately
 * for the client and the server side.
 */
public final class Rolls {
    private Rolls() {}

    // Roll length in ticks per equip-load tier.
    public static final int IFRAMES_FAST = 13;
    public static final int IFRAMES_MEDIUM = 11;
    public static final int IFRAMES_FAT = 8;

    /**
     * Two maps keep a client and a server on one JVM from sharing timers; map() picks one by the
     * level's side flag.
     */
    private static final Map<UUID, Integer> SERVER = new HashMap<>();
    private static final Map<UUID, Integer> CLIENT = new HashMap<>();
    /** Server roll-cooldown ticks left per player, the client's cooldown (Roll.COOLDOWN_TICKS) kept again. */
    private static final Map<UUID, Integer> COOLDOWN = new HashMap<>();
    private static final int COOLDOWN_TICKS = 16;

    private static Map<UUID, Integer> map(Player player) {
        return player.m_9236_().m_5776_() ? CLIENT : SERVER;
    }

    /** The roll length in ticks for a player's current equipped-load tier
     *  (OVER = rolling disabled = 0). */
    public static int rollTicks(Player player) {
        return switch (EquipLoad.tier(player)) {
            case FAST -> IFRAMES_FAST;
            case MEDIUM -> IFRAMES_MEDIUM;
            case FAT -> IFRAMES_FAT;
            case OVER -> 0;
        };
    }

    /** Uses the map of the side the player belongs to. */
    public static boolean isRolling(Player player) {
        // A missing entry counts as 0, meaning not rolling.
        return map(player).getOrDefault(player.m_20148_(), 0) > 0;
    }

    /** Debug: client-side roll ticks left for the player. */
    public static int debugClientTicksLeft(Player player) {
        return CLIENT.getOrDefault(player.m_20148_(), 0);
    }

    /** True while more than the get-up tail of the roll remains. */
    public static boolean isTumbling(Player player) {
        // Fast tier, 13 ticks: the values 13 down to 6 are tumbling and the last 5 are getting up.
        // Fat tier, 8 ticks: only 8, 7 and 6 tumble.
        return map(player).getOrDefault(player.m_20148_(), 0) > GET_UP_TICKS;
    }

    /** Start (or restart) a roll timer on the player's side. */
    public static void start(Player player, int ticks) {
        // Zero or negative lengths are ignored; a restart overwrites the remaining ticks.
        if (ticks > 0) map(player).put(player.m_20148_(), ticks);
    }

    /** Begin a server-side roll: arms the roll timer and plays the roll sound
     *  and dust. Ignored while warping, riding, staggered, over-encumbered or
     *  within the roll cooldown. */
    public static void roll(ServerPlayer player, boolean fromJump) {
        // The server re-checks these gates and the roll cooldown; stamina is kept by the client.
        if (Warp.isQueuedOrTransitioning(player) || player.m_20159_()) return;
        if (COOLDOWN.containsKey(player.m_20148_())) return;
        if (Stats.getStagger(player) > 0) return; // staggered: no roll
        int ticks = rollTicks(player);
        if (ticks <= 0) return; // OVER equip load: rolling disabled
        start(player, ticks);
        COOLDOWN.put(player.m_20148_(), COOLDOWN_TICKS);
        if (player.m_9236_() instanceof ServerLevel level) {
            // Dodge sound picked by armour class; a roll out of a jump plays the
            // landing sound instead.
            String armor = armorClass(player);
            SoundEvent sfx = VelviZoSounds.movement(
                    fromJump ? "ds.jump_land." + armor : "ds.armor." + armor + ".roll");
            // With no sound found, the dust below still spawns.
            if (sfx != null) level.m_5594_(null, player.m_20183_(), sfx, SoundSource.PLAYERS,
                    0.8F * MsAudio.volume(), 0.95F + player.m_217043_().m_188501_() * 0.1F);
            level.m_8767_(ParticleTypes.f_123759_,
                    player.m_20185_(), player.m_20186_() + 0.2, player.m_20189_(), 6, 0.25, 0.05, 0.25, 0.02);
        }
    }
    // Armour class from the worn chest and leg items; the heaviest piece wins.
    // Classified by item id: iron/diamond/netherite/turtle = plate, leather =
    // leather, anything else = chain.
    private static String armorClass(Player player) {
        int best = 0; // 0 leather, 1 chain, 2 plate
        // Helmet and boots never count. With both slots empty the class stays leather.
        for (EquipmentSlot slot : new EquipmentSlot[] {
                EquipmentSlot.CHEST, EquipmentSlot.LEGS}) {
            ItemStack worn = player.m_6844_(slot);
            if (worn.m_41619_()) continue;
            String id = BuiltInRegistries.f_257033_.m_7981_(worn.m_41720_()).m_135815_();
            // A substring match on the id, with the plate words tested first, so an id containing
            // both "iron" and "leather" is plate.
            int tier = (id.contains("iron") || id.contains("diamond") || id.contains("netherite") || id.contains("turtle")) ? 2
                    : (id.contains("leather") ? 0 : 1); // anything else -> chain
            best = Math.max(best, tier);
        }
        return best == 2 ? "plate" : best == 1 ? "chain" : "leather";
    }

    /** Last ticks of a roll that count as getting up rather than tumbling. */
    private static final int GET_UP_TICKS = 5;

    /**
     * An entry started at 13 is visible with the values 13 through 1 and goes on the 13th tick.
     */
    public static void tickServer(MinecraftServer server) {
        // setValue returns the previous value, so an entry is dropped once it
        // counts down to zero.
        SERVER.entrySet().removeIf(e -> e.setValue(e.getValue() - 1) <= 1);
        COOLDOWN.entrySet().removeIf(e -> e.setValue(e.getValue() - 1) <= 1);
    }

    /** Count down the client-side roll timers. */
    public static void tickClient() {
        CLIENT.entrySet().removeIf(e -> e.setValue(e.getValue() - 1) <= 1);
    }

    /** Reset on server stop so entries do not leak across worlds. */
    public static void onServerStop() {
        // Only SERVER is cleared here; CLIENT is cleared in onClientDisconnect.
        SERVER.clear();
        COOLDOWN.clear();
    }

    /** Reset on disconnect so CLIENT entries do not survive into the next world. */
    public static void onClientDisconnect() {
        CLIENT.clear();
    }
}
