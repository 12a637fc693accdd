package com.velvizo.world;

import com.velvizo.entity.StoneSentinel;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.LootMarker;
import com.velvizo.loot.VelviZoEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;

/**
 * Acquiring a ring: certain foes drop a ring when a player kills them. The ring drops as a
 * {@link LootMarker} at the kill site, unless the killer already owns it.
 *
 * <ul>
 *   <li>stone sentinel → Gravel Ring; elder guardian → Tidal Ring; piglin brute → Ironskin Ring</li>
 *   <li>wither → Champion's Ring; evoker → Vigor Ring; goat → Cat Ring</li>
 *   <li>ghast in one particular biome → Soulstride Ring</li>
 *   <li>any other hostile mob, rarely → Silver Serpent Ring</li>
 * </ul>
 *
 * <p>Stone sentinels also spawn by themselves in caves near players who lack the Gravel Ring.
 */
public final class RingAcquisition {

    private RingAcquisition() {
    }

    /** True if the player has this ring in the bag or the equipment. */
    public static boolean has(Player player, Item ring) {
        // Only the item type is compared; stack size and data are ignored.
        for (ItemStack held : Bag.get(player)) {
            if (held.m_41720_() == ring) return true;
        }
        for (ItemStack worn : Equipment.get(player)) {
            if (worn.m_41720_() == ring) return true;
        }
        return false;
    }

    /** The ring a death earns, or null for mobs that teach no ring. */
    private static Item ringFrom(LivingEntity dead, ServerLevel level) {
        if (dead instanceof StoneSentinel) return VelviZoItems.GRAVEL_RING;
        if (dead instanceof ElderGuardian) return VelviZoItems.TIDAL_RING;
        if (dead instanceof PiglinBrute) return VelviZoItems.IRONSKIN_RING;
        if (dead instanceof WitherBoss) return VelviZoItems.CHAMPION_RING;
        if (dead instanceof Evoker) return VelviZoItems.VIGOR_RING;
        if (dead instanceof Goat) return VelviZoItems.CAT_RING;
        // The biome is read at the ghast's death position.
        if (dead instanceof Ghast
            && level.m_204166_(dead.m_20183_()).m_203565_(Biomes.f_48199_)) {
            return VelviZoItems.SOULSTRIDE_RING;
        }
        return null;
    }

    /** On a player kill, drops the ring the foe earns where it fell, unless the killer has it already. */
    public static void onDeath(LivingEntity dead, DamageSource source) {
        if (!(dead.m_9236_() instanceof ServerLevel level)) return;
        // Deaths not credited to a server player drop nothing.
        if (!(dead.m_21232_() instanceof ServerPlayer killer)) return;

        Item ring = ringFrom(dead, level);
        // 5% roll, only when no specific ring applies. The roll happens before the ownership
        // check, so an owner's lucky roll still yields nothing.
        if (ring == null && dead instanceof Enemy
            && level.m_213780_().m_188501_() < 0.05F) {
            ring = VelviZoItems.SILVER_SERPENT_RING; // rare find from any hostile mob
        }
        if (ring == null || has(killer, ring)) return;

        LootMarker marker = new LootMarker(VelviZoEntities.LOOT_MARKER, level);
        marker.merge(new ItemStack(ring));
        // Marker placed 0.3 above the death position.
        marker.m_6034_(dead.m_20185_(), dead.m_20186_() + 0.3, dead.m_20189_());
        level.m_7967_(marker);
    }

    // ===== Stone sentinel spawning =====

    /** Ticks between spawn checks. */
    private static final int CHECK_EVERY = 40;
    /** No spawn while a stone sentinel is already within this range. */
    private static final double NO_DUP_RANGE = 96.0;
    /** Chance of a spawn per check. */
    private static final float SPAWN_CHANCE = 0.04F;
    /** Checks a player skips after a sentinel spawned near them. */
    private static final int COOLDOWN_CHECKS = 150;
    /**
     * Counts checks, not ticks: 150 checks × 40 ticks = 6000 ticks. Entries are dropped only on
     * disconnect or server stop.
     */
    private static final Map<UUID, Integer> COOLDOWN = new HashMap<>();

    public static void onDisconnect(UUID id) {
        COOLDOWN.remove(id);
    }

    public static void onServerStop() {
        COOLDOWN.clear();
    }

    /** Every few ticks, may spawn a stone sentinel in a cave pocket near each eligible player. */
    public static void tickSpawns(MinecraftServer server) {
        // Runs only when the server tick count is a multiple of 40.
        if (server.m_129921_() % CHECK_EVERY != 0) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID id = player.m_20148_();
            int cooldown = COOLDOWN.getOrDefault(id, 0);
            // A player in cooldown is skipped before any other test; the count drops once per
            // check.
            if (cooldown > 0) { COOLDOWN.put(id, cooldown - 1); continue; }
            if (!(player.m_9236_() instanceof ServerLevel level)) continue;

            // Players who already own the Gravel Ring get no sentinel.
            if (has(player, VelviZoItems.GRAVEL_RING)) continue;
            // Only in one particular biome, or deep below y = -45.
            BlockPos at = player.m_20183_();
            // Position check: y of exactly -45 still qualifies.
            if (!level.m_204166_(at).m_203565_(Biomes.f_220594_)
                && at.m_123342_() > -45) continue;
            // The box is the player's block grown 96 in every direction; any sentinel inside
            // blocks a spawn.
            if (!level.m_45976_(StoneSentinel.class,
                new AABB(at).m_82400_(NO_DUP_RANGE)).isEmpty()) continue;
            // 4% per eligible check, so about one spawn per 25 such checks.
            if (level.m_213780_().m_188501_() > SPAWN_CHANCE) continue;

            BlockPos spot = findCavernSpot(level, at);
            if (spot == null) continue;
            var sentinel = new StoneSentinel(VelviZoEntities.STONE_SENTINEL, level);
            sentinel.m_6034_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
            sentinel.m_146922_(level.m_213780_().m_188501_() * 360F);
            sentinel.setHome(spot);
            level.m_7967_(sentinel);
            // Cooldown starts only after an actual spawn; a failed spot search retries next check.
            COOLDOWN.put(id, COOLDOWN_CHECKS);
        }
    }

    /** A clear three-block-tall pocket with a solid floor, somewhere around the player. */
    private static BlockPos findCavernSpot(ServerLevel level, BlockPos near) {
        // Up to 24 random columns 18 to just under 34 blocks away. Each is scanned from 6 below to
        // 6 above the player, taking the lowest fit.
        for (int tries = 0; tries < 24; tries++) {
            double angle = level.m_213780_().m_188500_() * Math.PI * 2;
            double distance = 18 + level.m_213780_().m_188500_() * 16;
            int x = near.m_123341_() + (int) (Math.cos(angle) * distance);
            int z = near.m_123343_() + (int) (Math.sin(angle) * distance);
            for (int dy = -6; dy <= 6; dy++) {
                var pos = new BlockPos(x, near.m_123342_() + dy, z);
                if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()
                    && level.m_8055_(pos.m_6630_(2)).m_60795_()
                    && level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
                    return pos;
                }
            }
        }
        return null;
    }
}
