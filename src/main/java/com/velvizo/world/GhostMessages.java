/*
 * Spawns "ghost" MessageStone entities near players, with texts chosen from themed pools according
 * to what lies ahead of them. Every CHECK_EVERY ticks, tick visits each online player and applies
 * a per-player cooldown and a short burst after a change into one of two dimensions. It first
 * tries priority detections, then a shuffled list of ordinary attempts, and stops at the first
 * attempt that places a stone. Each attempt finds a point of interest, picks a text with pick (or
 * composeTwo), and ends in place, which drops the position to the ground, refuses crowded spots
 * and spawns the stone. Per-player state lives in three static maps that onDisconnect and
 * onServerStop clear; LAST_PICK is shared by all players.
 */
package com.velvizo.world;

import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.MessageStone;
import com.velvizo.entity.StoneSentinel;
import com.velvizo.loot.VelviZoEntities;
import com.velvizo.mixin.LootTableAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GhostMessages {
    private GhostMessages() {}

    /**
     * Divisor for the server counter tested in tick, so the whole scan runs on one call in 60
     * rather than on every call.
     */
    private static final int CHECK_EVERY = 60;          
    private static final double POI_MIN = 14.0;
    private static final double POI_MAX = 44.0;
    /**
     * Minimum distance to a point of interest for inPath, as used by the elite and treasure path
     * messages; the upper bound is POI_MAX.
     */
    private static final double MESSAGE_AT = 14.0;
    /**
     * Half-size of the boxes that place searches for existing MessageStones, around both the new
     * position and the point of interest.
     */
    private static final double NO_CROWD = 11.0;
    /**
     * Minimum wall-clock gap, in milliseconds, between ordinary messages for one player, compared
     * against the LAST timestamps.
     */
    private static final long PLAYER_COOLDOWN_MS = 25_000;

    // Per-player cooldown
    private static final Map<UUID, Long> LAST       = new HashMap<>();
    /**
     * Last dimension id seen per player, as a string, used to detect a change of dimension between
     * checks.
     */
    private static final Map<UUID, String> LAST_DIM = new HashMap<>();
    /**
     * Remaining burst attempts per player, granted on entering the Nether or End and spent one per
     * check once the cooldown allows.
     */
    private static final Map<UUID, Integer> BURST   = new HashMap<>();

    /**
     * Drops all per-player state so a reconnecting player starts with no cooldown, no remembered
     * dimension and no burst.
     */
    public static void onDisconnect(UUID id) { LAST.remove(id); LAST_DIM.remove(id); BURST.remove(id); }
    public static void onServerStop() { LAST.clear(); LAST_DIM.clear(); BURST.clear(); }

    public static void tick(MinecraftServer server) {
        // Work only happens when the counter is a multiple of CHECK_EVERY; for example, counts 60
        // and 120 run and 61 to 119 return at once.
        if (server.m_129921_() % CHECK_EVERY != 0) return;
        // Cooldowns use wall-clock milliseconds, not ticks, so they keep counting regardless of
        // how often this method runs.
        long now = System.currentTimeMillis();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ServerLevel level = (ServerLevel) player.m_9236_();
            String dim = level.m_46472_().m_135782_().toString();
            // put returns the previous value, so prev is null on a player's first check and no
            // burst is granted just for joining.
            String prev = LAST_DIM.put(player.m_20148_(), dim);
            // Entered Nether or End → reset cooldown and allow a burst of messages.
            if (prev != null && !prev.equals(dim)
                    && (level.m_46472_() == Level.f_46429_ || level.m_46472_() == Level.f_46430_)) {
                LAST.remove(player.m_20148_());
                // Removing LAST means the cooldown test below passes at once, and four checks in a
                // row may use the 0.9 dimension chance.
                BURST.put(player.m_20148_(), 4);
            }

            // Elite mobs and little or happy ghasts may break the normal quiet period.
            if (tryPriority(level, player)) { LAST.put(player.m_20148_(), now); continue; }
            // A player with no entry counts from 0, which always passes; otherwise, with the stone
            // placed at time 100000, checks before 125000 skip this player.
            if (now - LAST.getOrDefault(player.m_20148_(), 0L) < PLAYER_COOLDOWN_MS) continue;

            int burst = BURST.getOrDefault(player.m_20148_(), 0);
            if (burst > 0) {
                // The burst is spent whether or not tryDimension places a stone; a failed burst
                // attempt still falls through to findAndSpawn.
                BURST.put(player.m_20148_(), burst - 1);
                if (tryDimension(level, player, 0.9f)) { LAST.put(player.m_20148_(), now); continue; }
            }
            // Only a successful placement restarts the cooldown, so a player with nothing nearby
            // is tried again on the next check.
            if (findAndSpawn(level, player)) LAST.put(player.m_20148_(), now);
        }
    }

    // --- priority detections --------------------------------------------------

    private static boolean tryPriority(ServerLevel level, ServerPlayer player) {
        Vec3 feet = player.m_20182_();
        Vec3 look = player.m_20154_();
        // Search box for both elites and ghasts: the player's bounds grown by POI_MAX in every
        // direction.
        AABB box = player.m_20191_().m_82400_(POI_MAX);
        List<LivingEntity> elites = new ArrayList<>();
        elites.addAll(level.m_45976_(BlackWitherSkeleton.class, box));
        elites.addAll(level.m_45976_(StoneSentinel.class, box));
        for (LivingEntity e : elites) {
            // The first elite found within 14 to 44 blocks and roughly ahead wins;
            // BlackWitherSkeletons are checked before StoneSentinels.
            if (inPath(feet, look, e.m_20182_(), MESSAGE_AT)) {
                return spawnPath(level, player, e.m_20182_(), ELITE_POOL);
            }
        }
        // Little or happy ghasts ahead get a message between them and the player.
        for (Mob m : level.m_6443_(Mob.class, box,
                mob -> BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).m_135815_().contains("ghast"))) {
            // Mobs were already filtered to registry paths containing "ghast"; little is true for
            // those with m_6162_ set or whose path also contains "happy".
            Vec3 c = m.m_20182_();
            boolean little = m.m_6162_()
                    || BuiltInRegistries.f_256780_.m_7981_(m.m_6095_()).m_135815_().contains("happy");
            // Ghasts that are not little, that are closer than 4 or farther than 30 blocks, or
            // that are not at least loosely ahead are skipped.
            if (!little || feet.m_82554_(c) < 4.0 || feet.m_82554_(c) > 30.0
                    || !ahead(feet, look, c, 0.2)) continue;
            // Two blocks from the ghast toward the player, at the ghast's height
                    Vec3 toPlayer = feet.m_82546_(c).m_82541_();
                    // The ghast's x and z are moved toward the player by the full 3D unit vector
                    // scaled by 2, so a ghast well above the player gets a horizontal shift under
                    // 2 blocks.
                    Vec3 at = new Vec3(c.f_82479_, 0, c.f_82481_).m_82549_(toPlayer.m_82490_(2.0)).m_82520_(0, c.f_82480_, 0);
            // The stone faces from the player toward the ghast, so a reader looking at it also
            // looks at the ghast.
            float yaw = yawToward(c.m_82546_(feet).m_82541_());
            // The y is reset to the ghast's height, and place then searches for ground from 2
            // above it down 14 blocks, so a ghast floating higher than that over its ground gets
            // no stone.
            return place(level, new Vec3(at.f_82479_, c.f_82480_, at.f_82481_), yaw, c,
                    pick(level.m_213780_(), GHASTLING_POOL), true);
        }
        return false;
    }

    // --- normal spawning ------------------------------------------------------

    private static boolean findAndSpawn(ServerLevel level, ServerPlayer player) {
        // Each lambda captures feet and look, so every shuffled attempt judges against the
        // player's position and view from this moment.
        Vec3 feet = player.m_20182_();
        Vec3 look = player.m_20154_();

        // Each attempt has its own chance gate and returns true only when a stone was placed. feet
        // and look are read once and shared by all attempts.
        List<BooleanSupplier> attempts = new ArrayList<>(List.of(
                () -> tryChests(level, player, feet, look),
                () -> tryAnimals(level, player, feet, look),
                () -> tryDeepDark(level, player),
                () -> tryScenic(level, player),
                () -> tryTree(level, player, feet),
                () -> tryDoor(level, player),
                () -> tryHostiles(level, player, feet, look),
                () -> tryVillagers(level, player, feet, look),
                () -> tryCliff(level, player, feet, look),
                () -> tryDimension(level, player, 0.3f)));

        // Shuffle attempts for variety
        Collections.shuffle(attempts, new Random(level.m_213780_().m_188505_()));

        // Attempts run in shuffled order and stop at the first success, so at most one attempt
        // places its stones per check.
        for (var attempt : attempts) {
            if (attempt.getAsBoolean()) return true;
        }
        return false;
    }

    /**
     * Each pool entry is a template containing "#" and a word, passed as a pair to
     * FloorMessages.composeByText by pick.
     */
    private static final String[][] TREASURE_PATH = {
            {"# ahead","treasure"}, {"# ahead","chest"}, {"Amazing # ahead","chest"},
            {"Seek #","treasure"}, {"Could this be a #?","secret"}, {"Likely #","treasure"}};
    private static final String[][] TREASURE_AT = {
            {"#","chest"}, {"#","treasure"}, {"#!","treasure"}, {"Amazing # ahead","chest"}};

    private static boolean tryChests(ServerLevel level, ServerPlayer player, Vec3 feet, Vec3 look) {
        BlockPos p = player.m_20183_();
        // The shifts by 4 turn block coordinates into chunk coordinates, so block entities in a 5
        // by 5 chunk area centred on the player's chunk are scanned.
        for (int cx = -2; cx <= 2; cx++) for (int cz = -2; cz <= 2; cz++) {
            for (BlockEntity be : level.m_6325_((p.m_123341_() >> 4) + cx, (p.m_123343_() >> 4) + cz)
                    .m_62954_().values()) {
                if (!(be instanceof RandomizableContainerBlockEntity chest)) continue;
                // Only containers whose loot table, read through the accessor mixin, is not null
                // count as treasure.
                if (((LootTableAccessor) chest).velvizo$getLootTable() == null) continue;
                Vec3 c = Vec3.m_82512_(chest.m_58899_());
                // Containers more than 12 blocks above or below the player's feet are ignored.
                if (Math.abs(c.f_82480_ - feet.f_82480_) > 12) continue;
                // A coin flip decides whether a chest 14 to 44 blocks ahead gets a message on the
                // path to it rather than beside it.
                if (level.m_213780_().m_188499_() && inPath(feet, look, c, MESSAGE_AT)) {
                    return spawnPath(level, player, c, TREASURE_PATH);
                }
                // When the coin or inPath fails, the same chest may still get a message beside it
                // if it is 6 to 44 blocks away and ahead.
                if (feet.m_82554_(c) >= 6.0 && feet.m_82554_(c) <= POI_MAX && ahead(feet, look, c, 0.2)) {
                    return spawnAtChest(level, player, c);
                }
            }
        }
        return false;
    }

    /**
     * Pools share the template-and-word format; repeated entries, as in TREE_POOL or CLIFF_POOL,
     * make that text likelier to be picked.
     */
    private static final String[][] ELITE_POOL = {
            {"Be wary of #","boss"}, {"Be wary of #","monster"}, {"Imminent #...","death"},
            {"Visions of #...","death"}, {"Why is it always #?","death"}, {"Need #","courage"},
            {"Huh. It's a #...","monster"}, {"If only I had a #...","friend"}};

    private static final String[][] GHASTLING_POOL = {
            {"# ahead","sadness"}, {"Ahh, #...","sorrow"}, {"Could this be a #?","friend"},
            {"Need #","hugging"}, {"Praise the #!","friend"}, {"Weeping # ahead","friend"}};

    private static final String[][] SCENIC_POOL = {
            {"Gorgeous # ahead","view"}, {"Behold, #!","flowers"}, {"Praise the #!","light"},
            {"Amazing # ahead","view"}, {"#!","happiness"}, {"Time for #","resting"}};

    private static final String[][] DEEP_DARK_POOL = {
            {"I want to go #...","home"}, {"Visions of #...","home"}, {"Need #","safety"},
            {"No # ahead","hope"}, {"Why is it always #?","darkness"}, {"Be wary of #","warden"},
            {"If only I had a #...","courage"}, {"#...","despair"}, {"...","silence"},
            {"Try #","fleeing"}, {"# ahead","sadness"}, {"Long way to #...","home"}};

    private static final String[][] TREE_POOL = {
            {"#","tree"}, {"#","tree"}, {"#","tree"}, {"Behold, #!","tree"},
            {"Amazing # ahead","tree"}, {"Praise the #!","tree"}};

    private static final String[][] ANIMAL_POOL = {
            {"Amazing # ahead","friend"}, {"Could this be a #?","friend"}, {"Praise the #!","cow"},
            {"Huh. It's a #...","pig"}, {"Be wary of #","chicken"}, {"Need #","riding"},
            {"Behold, #!","sheep"}};

    private static final String[][] CREEPER_POOL = {
            {"Be wary of #","silence"}, {"Imminent #...","death"}, {"No # ahead","hugging"},
            {"#","creeper"}, {"Didn't expect #...","death"}};

    private static final String[][] SKELETON_POOL = {
            {"#","skeleton"}, {"Be wary of #","arrows"}, {"Huh. It's a #...","skeleton"}};

    private static final String[][] ZOMBIE_POOL = {
            {"#","zombie"}, {"# ahead","monster"}, {"Weeping # ahead","monster"}};

    private static final String[][] VILLAGER_POOL = {
            {"#","villager"}, {"Be wary of #","greed"}, {"# ahead","liar"},
            {"Could this be a #?","friend"}, {"Praise the #!","villager"}};

    private static final String[][] CLIFF_POOL = {
            {"Try #","jumping"}, {"Try #","jumping"}, {"Try #","jumping"},
            {"Try #","flying"}, {"Be wary of #","cliff"}, {"Gorgeous # ahead","view"},
            {"No # ahead","safety"}, {"First off, #","jumping"}};

    private static final String[][] CLIFF_WATER_POOL = {
            {"Try #","jumping"}, {"Try #","jumping"}, {"Try #","swimming"},
            {"Weakness: #","gravity"}, {"Gorgeous # ahead","view"}, {"Need #","swimming"}};

    // Messages placed at the bottom of a dry drop, below the cliff-edge message.
    private static final String[][] CLIFF_BOTTOM_POOL = {
            {"# ahead","liar"}, {"Didn't expect #...","gravity"}, {"...","silence"},
            {"Why is it always #?","death"}, {"Visions of #...","home"}, {"#...","despair"}};

    private static final String[][] NETHER_POOL = {
            {"Why is it always #?","fire"}, {"No # ahead","water"}, {"Need #","water"},
            {"Long way to #...","home"}, {"Time for #","fleeing"}, {"Everything is #","fire"},
            {"Be wary of #","lava"}, {"Why is it always #?","lava"}, {"Ahh, #...","fire"},
            {"# ahead","danger"}, {"No # ahead","safety"}, {"I want to go #...","home"},
            {"Didn't expect #...","fire"}, {"#...","despair"}};

    private static final String[][] END_POOL = {
            {"Why is it always #?","darkness"}, {"Be wary of #","gravity"}, {"Try #","jumping"},
            {"No # ahead","home"}, {"Visions of #...","home"}, {"#...","silence"}};

    // Villager doors
    private static final String[][] DOOR_POOL = {
            {"#","door"}, {"#","door"}, {"#","door"}, {"Try #","door"},
            {"No # ahead","door"}, {"Amazing # ahead","door"}, {"Behold, #!","door"}};

    private static final int KIND_ELITE = 0, KIND_TREASURE = 1, KIND_GHAST = 2, KIND_DOOR = 3;

    /**
     * Keyed by the pool arrays themselves; arrays compare by identity, so each static pool keeps
     * its own last index.
     */
    private static final Map<Object, Integer> LAST_PICK = new HashMap<>();


    private static boolean tryAnimals(ServerLevel level, ServerPlayer player, Vec3 feet, Vec3 look) {
        // 30 percent gate; the other ordinary attempts use their own thresholds, such as 0.25 for
        // hostiles and 0.2 for villagers.
        if (level.m_213780_().m_188501_() >= 0.3f) return false;
        for (Animal a : level.m_45976_(Animal.class, player.m_20191_().m_82400_(20.0))) {
            Vec3 c = a.m_20182_();
            // Only animals 6 to 20 blocks away are used, which also trims the box corners that lie
            // beyond 20.
            if (feet.m_82554_(c) < 6.0 || feet.m_82554_(c) > 20.0) continue;
            if (!ahead(feet, look, c, 0.3)) continue;
            String name = BuiltInRegistries.f_256780_.m_7981_(a.m_6095_()).m_135815_();
            Vec3 toPlayer = feet.m_82546_(c).m_82541_();
            // The stone sits 1.8 blocks from the animal toward the player and faces the animal.
            Vec3 at = c.m_82549_(toPlayer.m_82490_(1.8));
            float yaw = yawToward(c.m_82546_(at).m_82541_());
            float roll = level.m_213780_().m_188501_();
            String id;
            // One roll chooses: below 0.1 the two-part text; below 0.55, if the animal's registry
            // path is a word in FloorMessages.WORDS, that word alone; otherwise ANIMAL_POOL.
            if (roll < 0.1f) {
                id = composeTwo("Try #", "tongue", "but", "#", "hole");
            } else if (roll < 0.55f && Arrays.asList(FloorMessages.WORDS).contains(name)) {
                id = FloorMessages.composeByText("#", name);
            } else {
                id = pick(level.m_213780_(), ANIMAL_POOL);
            }
            // The first animal that passes returns here; if composeTwo gave null or place refused,
            // the attempt fails without trying other animals.
            return place(level, at, yaw, c, id, true);
        }
        return false;
    }

    private static boolean tryHostiles(ServerLevel level, ServerPlayer player, Vec3 feet, Vec3 look) {
        if (level.m_213780_().m_188501_() >= 0.25f) return false;
        for (Mob m : level.m_45976_(Mob.class, player.m_20191_().m_82400_(24.0))) {
            Vec3 c = m.m_20182_();
            // Hostiles must be 9 to 24 blocks away and inside a wider cone than animals (0.35
            // against 0.3).
            if (feet.m_82554_(c) < 9.0 || feet.m_82554_(c) > 24.0) continue;
            if (!ahead(feet, look, c, 0.35)) continue;
            String type = BuiltInRegistries.f_256780_.m_7981_(m.m_6095_()).m_135815_();
            // The registry path picks the pool; any other type yields null and the loop moves on
            // to the next mob.
            String[][] pool = switch (type) {
                case "creeper" -> CREEPER_POOL;
                case "skeleton", "stray", "bogged" -> SKELETON_POOL;
                case "zombie", "husk", "drowned" -> ZOMBIE_POOL;
                default -> null;
            };
            // The path message goes at least 9 blocks out, so a mob at 9 to 12 blocks can have the
            // stone at or next to its own position.
            if (pool != null) return spawnPath(level, player, c, pool);
        }
        return false;
    }

    private static boolean tryVillagers(ServerLevel level, ServerPlayer player, Vec3 feet, Vec3 look) {
        if (level.m_213780_().m_188501_() >= 0.2f) return false;
        for (Villager v : level.m_45976_(Villager.class, player.m_20191_().m_82400_(18.0))) {
            Vec3 c = v.m_20182_();
            // Villagers 5 to 18 blocks away and ahead get a stone 1.8 blocks from them toward the
            // player, facing them.
            if (feet.m_82554_(c) < 5.0 || feet.m_82554_(c) > 18.0) continue;
            if (!ahead(feet, look, c, 0.3)) continue;
            Vec3 toPlayer = feet.m_82546_(c).m_82541_();
            Vec3 at = c.m_82549_(toPlayer.m_82490_(1.8));
            return place(level, at, yawToward(c.m_82546_(at).m_82541_()), c,
                    pick(level.m_213780_(), VILLAGER_POOL), true);
        }
        return false;
    }

    private static boolean tryCliff(ServerLevel level, ServerPlayer player, Vec3 feet, Vec3 look) {
        if (level.m_213780_().m_188501_() >= 0.55f) return false;
        // Only the horizontal part of the view is used, so pitch does not shorten the walk.
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
        // Looking almost straight up or down leaves no horizontal direction, so the attempt gives
        // up.
        if (flat.m_82556_() < 1.0e-4) return false;
        Vec3 dir = flat.m_82541_();
        int feetY = player.m_20183_().m_123342_();

        // Walk forward along the look direction, following the ground within three
        // blocks up or down per step. Where no ground is found after a lip, measure
        // how far the column falls; deep enough drops get a message on the lip.
        BlockPos lip = null;
        int lipGroundY = feetY;
        // Samples run from 2 to 20 blocks ahead, one block apart, starting from the feet position.
        for (int step = 2; step <= 20; step++) {
            Vec3 v = feet.m_82549_(dir.m_82490_(step));
            int bx = Mth.m_14107_(v.f_82479_), bz = Mth.m_14107_(v.f_82481_);
            Integer ground = null;
            // Ground is the highest cell within 3 of the last lip's height that passes the same
            // standing test groundAt uses; following lipGroundY lets the walk climb or descend
            // slopes.
            for (int y = lipGroundY + 3; y >= lipGroundY - 3; y--) {
                BlockPos at = new BlockPos(bx, y, bz);
                if (level.m_8055_(at).m_60795_()
                        && !level.m_8055_(at.m_7495_()).m_60795_()
                        && level.m_8055_(at.m_7495_()).m_60804_(level, at.m_7495_())) {
                    ground = y; break;
                }
            }
            // Each sample with ground moves the lip forward, so the lip is the last standable cell
            // before the gap.
            if (ground != null) { lip = new BlockPos(bx, ground, bz); lipGroundY = ground; continue; }
            // If the very first sample already has no ground, there is no lip to stand on and the
            // attempt ends.
            if (lip == null) return false;
            int drop = 0; BlockPos scan = new BlockPos(bx, lipGroundY - 1, bz);
            // The fall is counted from one below the lip height while cells have neither a block
            // nor fluid, up to 26; a 10-block fall gives drop 10 and leaves scan on the first
            // filled cell.
            while (drop < 26 && level.m_8055_(scan).m_60795_() && level.m_6425_(scan).m_76178_()) {
                scan = scan.m_7495_(); drop++;
            }
            // Gaps shallower than 6 do not count; the walk continues and the lip stays where it
            // was.
            if (drop < 6) continue; // not actually a drop
            // Fluid at the stopping cell selects the water pool; a scan that stopped at the 26
            // limit sees no fluid and counts as dry.
            boolean water = !level.m_6425_(scan).m_76178_();
            Vec3 at = new Vec3(lip.m_123341_() + 0.5, lip.m_123342_() + 0.02, lip.m_123343_() + 0.5);
            String[][] pool = water ? CLIFF_WATER_POOL : CLIFF_POOL;
            // If the lip stone cannot be placed, the attempt fails at once instead of trying
            // farther samples.
            if (!place(level, at, yawToward(dir), null, pick(level.m_213780_(), pool), true)) return false;
            // Sometimes a second message at the bottom of a dry drop, facing back.
            if (!water && level.m_213780_().m_188501_() < 0.45f) {
                // The bottom stone aims one block above the first filled cell and faces back
                // toward the player; it skips the crowd check so it may sit near the lip stone.
                Vec3 bottom = new Vec3(bx + 0.5, scan.m_123342_() + 1.02, bz + 0.5);
                place(level, bottom, yawToward(dir.m_82490_(-1.0)), null,
                        pick(level.m_213780_(), CLIFF_BOTTOM_POOL), false);
            }
            return true;
        }
        return false;
    }


    private static boolean tryDimension(ServerLevel level, ServerPlayer player, float chance) {
        // chance is 0.3 in the shuffled list and 0.9 during a burst; outside the Nether and End
        // this never places a stone.
        if (level.m_213780_().m_188501_() >= chance) return false;
        if (level.m_46472_() == Level.f_46429_) return spawnAhead(level, player, NETHER_POOL);
        if (level.m_46472_() == Level.f_46430_) return spawnAhead(level, player, END_POOL);
        return false;
    }


    private static boolean tryDeepDark(ServerLevel level, ServerPlayer player) {
        // Only in the biome compared here, then a 65 percent gate; the chance is tested before
        // spawnAhead so no placement is tried when it fails.
        return level.m_204166_(player.m_20183_()).m_203565_(Biomes.f_220594_)
                && level.m_213780_().m_188501_() < 0.65f
                && spawnAhead(level, player, DEEP_DARK_POOL);
    }

    private static boolean tryScenic(ServerLevel level, ServerPlayer player) {
        BlockPos p = player.m_20183_();
        boolean scenic = level.m_204166_(p).m_203565_(Biomes.f_271432_)
                || level.m_204166_(p).m_203565_(Biomes.f_48179_)
                || level.m_204166_(p).m_203565_(Biomes.f_48149_)
                || level.m_204166_(p).m_203565_(Biomes.f_48205_)
                || level.m_204166_(p).m_203565_(Biomes.f_186754_);
        // One of five listed biomes at the player's block, then a 10 percent gate.
        return scenic && level.m_213780_().m_188501_() < 0.10f && spawnAhead(level, player, SCENIC_POOL);
    }

    private static boolean tryTree(ServerLevel level, ServerPlayer player, Vec3 feet) {
        if (level.m_213780_().m_188501_() >= 0.3f) return false;
        BlockPos tree = findTree(level, player);
        if (tree == null) return false;
        Vec3 base = Vec3.m_82512_(tree);
        Vec3 toPlayer = feet.m_82546_(base).m_82541_();
        // The stone is 1.6 blocks from the trunk's centre toward the player, facing the trunk.
        Vec3 at = base.m_82549_(toPlayer.m_82490_(1.6));
        return place(level, at, yawToward(base.m_82546_(at).m_82541_()), base,
                pick(level.m_213780_(), TREE_POOL), true);
    }

    private static boolean tryDoor(ServerLevel level, ServerPlayer player) {
        if (level.m_213780_().m_188501_() >= 0.5f) return false;
        // Door messages need at least one villager within 28 blocks, so lone doors away from
        // villages are ignored.
        if (level.m_45976_(Villager.class, player.m_20191_().m_82400_(28.0)).isEmpty())
            return false;
        BlockPos door = findDoor(level, player);
        return door != null && spawnAtDoor(level, door);
    }

    // --- helpers --------------------------------------------------------------

    private static boolean inPath(Vec3 feet, Vec3 look, Vec3 poi, double min) {
        // Distance must lie between min and POI_MAX, and the direction must pass ahead with the
        // 0.35 threshold.
        double d = feet.m_82554_(poi);
        return d >= min && d <= POI_MAX && ahead(feet, look, poi, 0.35);
    }

    private static boolean ahead(Vec3 feet, Vec3 look, Vec3 poi, double minDot) {
        Vec3 dir = poi.m_82546_(feet).m_82541_();
        // Horizontal dot product of the view with the unit direction to the point; looking due
        // north at a point due north on level ground gives 1, at a point due east gives 0, so 0.2
        // to 0.35 allows a wide cone.
        return look.f_82479_ * dir.f_82479_ + look.f_82481_ * dir.f_82481_ >= minDot;
    }

    private static boolean spawnAhead(ServerLevel level, ServerPlayer player, String[][] pool) {
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
        // Same rule as tryCliff: no horizontal view direction, no stone.
        if (flat.m_82556_() < 1.0e-4) return false;
        Vec3 dir = flat.m_82541_();
        // A horizontal unit vector at right angles to the view, used to shift candidates sideways.
        Vec3 side = new Vec3(-dir.f_82481_, 0, dir.f_82479_);
        // The text is picked once, so every candidate spot below tries the same message.
        String id = pick(level.m_213780_(), pool);
        // Nine candidates, farthest first, then straight ahead before 1.5 blocks to either side;
        // the first that place accepts wins.
        for (double along : new double[]{16.0, 13.0, 10.0}) {
            for (double off : new double[]{0.0, 1.5, -1.5}) {
                Vec3 at = player.m_20182_().m_82549_(dir.m_82490_(along)).m_82549_(side.m_82490_(off));
                if (place(level, at, yawToward(dir), null, id, true)) return true;
            }
        }
        return false;
    }

    private static BlockPos findTree(ServerLevel level, ServerPlayer player) {
        Vec3 feet = player.m_20182_();
        Vec3 look = player.m_20154_();
        BlockPos base = player.m_20183_();
        // Scans a 29 by 5 by 29 volume around the player in iteration order and returns the first
        // match, not the nearest.
        for (BlockPos at : BlockPos.m_121940_(base.m_7918_(-14, -2, -14), base.m_7918_(14, 2, 14))) {
            BlockState st = level.m_8055_(at);
            if (!st.m_204336_(BlockTags.f_13106_)) continue;
            if (!level.m_8055_(at.m_7495_()).m_60804_(level, at.m_7495_())) continue; // grounded
            boolean leaves = false;
            // A candidate trunk block counts only if a block with the second tag appears 2 to 6
            // blocks above it.
            for (int dy = 2; dy <= 6 && !leaves; dy++)
                leaves = level.m_8055_(at.m_6630_(dy)).m_204336_(BlockTags.f_13035_);
            if (!leaves) continue;
            Vec3 c = Vec3.m_82512_(at);
            double d = feet.m_82554_(c);
            // The first match within 5 to 16 blocks and ahead is returned as a copied position.
            if (d >= 5.0 && d <= 16.0 && ahead(feet, look, c, 0.25)) return at.m_7949_();
        }
        return null;
    }

    private static BlockPos findDoor(ServerLevel level, ServerPlayer player) {
        Vec3 feet = player.m_20182_();
        Vec3 look = player.m_20154_();
        BlockPos base = player.m_20183_();
        // A 25 by 7 by 25 volume, in iteration order like findTree.
        for (BlockPos at : BlockPos.m_121940_(base.m_7918_(-12, -3, -12), base.m_7918_(12, 3, 12))) {
            BlockState st = level.m_8055_(at);
            if (!(st.m_60734_() instanceof DoorBlock)) continue;
            // Only the lower half of each door is kept, so one door is not found twice.
            if (st.m_61143_(BlockStateProperties.f_61401_) != DoubleBlockHalf.LOWER) continue;
            Vec3 c = Vec3.m_82512_(at);
            double d = feet.m_82554_(c);
            // Doors must be 5 to 20 blocks away and ahead with the loose 0.2 threshold.
            if (d >= 5.0 && d <= 20.0 && ahead(feet, look, c, 0.2)) return at.m_7949_();
        }
        return null;
    }


    private static boolean spawnPath(ServerLevel level, ServerPlayer player, Vec3 poi, String[][] pool) {
        Vec3 feet = player.m_20182_();
        double dist = feet.m_82554_(poi);
        Vec3 dir = poi.m_82546_(feet).m_82541_();
        // Between 45% and 75% of the way to the POI, at least 9 blocks out and,
        // where the distance allows, 3 blocks short of it.
        double along = dist * (0.45 + level.m_213780_().m_188500_() * 0.3);
        // The random share is clamped to at least 9 blocks and, when the distance exceeds 12, to
        // at most 3 short of the point; at 20 blocks with share 0.6, along is 12, but at 10 blocks
        // it is pushed out to 9.
        along = Math.max(9.0, Math.min(along, Math.max(9.0, dist - 3.0)));
        Vec3 at = feet.m_82549_(dir.m_82490_(along));
        float yaw = yawToward(dir);
        // The stone faces along the path toward the point of interest.
        return place(level, at, yaw, poi, pick(level.m_213780_(), pool), true);
    }

    private static boolean spawnAtChest(ServerLevel level, ServerPlayer player, Vec3 chest) {
        Vec3 toPlayer = player.m_20182_().m_82546_(chest).m_82541_();
        // The stone stands 1.4 blocks from the chest centre toward the player, facing the chest.
        Vec3 at = chest.m_82549_(toPlayer.m_82490_(1.4));
        Vec3 facing = chest.m_82546_(at).m_82541_();
        if (!place(level, at, yawToward(facing), chest, pick(level.m_213780_(), TREASURE_AT), true))
            return false;
        // Sometimes add a second message off to one side, pointing right or left.
        if (level.m_213780_().m_188501_() < 0.4f) {
            Vec3 side = new Vec3(-toPlayer.f_82481_, 0, toPlayer.f_82479_);
            boolean right = level.m_213780_().m_188499_();
            // The side stone is 3 blocks to one side of the chest and 0.6 toward the player, which
            // side chosen by the same coin that picks the word.
            Vec3 fpos = chest.m_82549_(side.m_82490_(right ? 3.0 : -3.0)).m_82549_(toPlayer.m_82490_(0.6));
            String id = composeTwo("# ahead", "chest", "by the way", "#", right ? "right" : "left");
            // The side stone skips the crowd check; otherwise the chest stone just placed would
            // always block it.
            if (id != null) place(level, fpos, yawToward(facing), null, id, false);
        }
        // The result reflects only the first stone; the side stone may fail silently.
        return true;
    }

    private static boolean spawnAtDoor(ServerLevel level, BlockPos door) {
        BlockState st = level.m_8055_(door);
        Direction facing = st.m_61143_(BlockStateProperties.f_61374_);
        // Prefer the side under open sky, then try the other.
        BlockPos a = door.m_5484_(facing, 2), b = door.m_5484_(facing.m_122424_(), 2);
        Direction first = facing;
        // The first side is switched only when the facing side lacks open sky two blocks out and
        // the opposite side has it.
        if (!level.m_45527_(a.m_7494_()) && level.m_45527_(b.m_7494_())) first = facing.m_122424_();
        // The first side whose cell next to the door has no block is used; that side's result is
        // returned even if place refuses.
        for (Direction side : new Direction[]{first, first.m_122424_()}) {
            BlockPos front = door.m_5484_(side, 1);
            if (level.m_8055_(front).m_60795_()) {
                Vec3 at = new Vec3(front.m_123341_() + 0.5, front.m_123342_() + 0.02, front.m_123343_() + 0.5);
                // The yaw is taken from the direction opposite to the chosen side, so the stone
                // faces back toward the door.
                float yaw = side.m_122424_().m_122435_();
                return place(level, at, yaw, Vec3.m_82512_(door), pick(level.m_213780_(), DOOR_POOL), true);
            }
        }
        return false;
    }

    private static String pick(RandomSource random, String[][] pool) {
        int last = LAST_PICK.getOrDefault(pool, -1);
        int i = random.m_188503_(pool.length);
        // A repeat of the last index is moved to another one: with 6 entries and last 2, a roll of
        // 2 becomes (3 + r) mod 6 for r in 0 to 4, giving 3, 4, 5, 0 or 1.
        if (pool.length > 1 && i == last) i = (i + 1 + random.m_188503_(pool.length - 1)) % pool.length;
        LAST_PICK.put(pool, i);
        String[] e = pool[i];
        // The result can be null, which place treats as a failed placement.
        return FloorMessages.composeByText(e[0], e[1]);
    }

    private static String composeTwo(String t1, String w1, String conj, String t2, String w2) {
        List<String> ts = Arrays.asList(FloorMessages.TEMPLATES);
        List<String> ws = Arrays.asList(FloorMessages.WORDS);
        List<String> cs = Arrays.asList(FloorMessages.CONJUNCTIONS);
        int a = ts.indexOf(t1), b = ws.indexOf(w1), c = cs.indexOf(conj),
                d = ts.indexOf(t2), e = ws.indexOf(w2);
        // Any template, word or conjunction missing from the FloorMessages arrays yields null
        // instead of an id.
        return (a < 0 || b < 0 || c < 0 || d < 0 || e < 0)
                ? null : FloorMessages.compose(a, b, c, d, e);
    }

    private static float yawToward(Vec3 dir) {
        // Degrees from the horizontal direction: (0, 0, 1) gives 0, (1, 0, 0) gives -90 and (-1,
        // 0, 0) gives 90.
        return (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
    }
    private static boolean place(ServerLevel level, Vec3 at, float yaw, Vec3 poi, String id,
                                 boolean crowdCheck) {
        if (id == null) return false;
        // The ground search starts 2 blocks above the requested height, so slightly buried or
        // floating targets still land on a surface.
        Integer y = groundAt(level, BlockPos.m_274561_(at.f_82479_, at.f_82480_ + 2.0, at.f_82481_));
        if (y == null) return false;
        // The stone rests 0.02 above the floor cell found by groundAt; only the height changes,
        // not x or z.
        Vec3 pos = new Vec3(at.f_82479_, y + 0.02, at.f_82481_);
        if (crowdCheck) {
            // With no point of interest, both boxes are the same box around the stone.
            AABB near = new AABB(BlockPos.m_274446_(pos)).m_82400_(NO_CROWD);
            AABB nearPoi = poi == null ? near
                    : new AABB(BlockPos.m_274446_(poi)).m_82400_(NO_CROWD);
            if (!level.m_45976_(MessageStone.class, near).isEmpty()
                    || !level.m_45976_(MessageStone.class, nearPoi).isEmpty()) return false;
        }
        MessageStone stone = new MessageStone(VelviZoEntities.MESSAGE_STONE, level);
        stone.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        stone.m_146922_(yaw);
        stone.setMessageId(id);
        // The ghost marker gets a random value from 0 to 3.
        stone.markGhost(level.m_213780_().m_188503_(4));
        level.m_7967_(stone);
        return true;
    }

    private static Integer groundAt(ServerLevel level, BlockPos near) {
        // Checks 14 cells from the given height downward and returns the first cell with no block
        // whose lower neighbour passes both tests; none found gives null.
        for (int y = near.m_123342_(); y > near.m_123342_() - 14; y--) {
            BlockPos at = new BlockPos(near.m_123341_(), y, near.m_123343_());
            if (level.m_8055_(at).m_60795_()
                    && !level.m_8055_(at.m_7495_()).m_60795_()
                    && level.m_8055_(at.m_7495_()).m_60804_(level, at.m_7495_())) {
                return y;
            }
        }
        return null;
    }
}
