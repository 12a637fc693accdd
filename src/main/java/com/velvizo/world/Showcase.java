package com.velvizo.world;

import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.StoneSentinel;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.VelviZoEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A one-shot creative showcase campus built around the player.
 *
 * <p>Layout (player stands on the floor of the central hub platform — the bonfire is at the
 * centre):
 * <ul>
 *   <li><b>Hub</b> — a 17×18 walled platform with the bonfire, stalls (chests marked by item
 *       frames) along the north and east walls, a forge row to the south and a pool to the west.
 *       Each of the four walls has a 3-wide gate.</li>
 *   <li><b>North</b> — a plaza with a Nether portal and an End portal.</li>
 *   <li><b>East</b> — a dark room and a walled sparring yard seeded with hostile mobs.</li>
 *   <li><b>South</b> — a footstep path of different floor blocks leading to a far bonfire, with an
 *       archery range and a drop tower beside it.</li>
 *   <li><b>West</b> — an animal pen and the elite pit.</li>
 * </ul>
 */
public final class Showcase {
    private Showcase() {}

    /**
     * Flag 2 sends each change to clients and flag 16 skips neighbour shape updates, so blocks
     * that check their surroundings, like portal interiors and ladders, can be set before the
     * blocks they rest on exist.
     */
    private static final int FLAGS = 18; // notify clients (renders), skip neighbor updates

    private static final BlockState BRICK = Blocks.f_50222_.m_49966_();
    private static final BlockState AIR = Blocks.f_50016_.m_49966_();

    public static void build(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        int cx = player.m_20183_().m_123341_();
        int cz = player.m_20183_().m_123343_();
        // The floor y is one below the player's block position, so the player ends up standing on
        // the new floor.
        int fy = player.m_20183_().m_123342_() - 1; // floor level (player's feet block is air; floor is the one below)

        // The walled hub with the bonfire at its centre; each of the four walls leaves a gate.
        hub(level, cx, fy, cz);
        // Stalls: chests with matching item frames above them, along the north and east walls,
        // facing into the hub. Each chest holds the item its frame shows.
        foodChests(level, cx, fy, cz);    // food and consumable stalls, west end of the north wall
        // Every stall and station goes after hub(), because hub() fills fy+1..fy+4 across the
        // whole platform with air and would erase anything placed earlier.
        gearChests(level, cx, fy, cz);    // weapons and rings (north wall), armor (east wall)
        durabilityRack(level, cx, fy, cz); // near-broken gear
        hazardsChest(level, cx, fy, cz);  // splash potions and tipped arrows
        forgeRow(level, cx, fy, cz);      // workstation row along the south side
        // Tiny water pond tucked into the hub's south-west corner.
        waterPool(level, cx, fy, cz);

        // Portal plaza north of the hub.
        pad(level, cx, cz, fy, -8, 8, -17, -10, BRICK, 6);
        // The plaza pad must come before both portals, since pad() clears six blocks of air that
        // would wipe them. The Nether frame spans x -7..-4 and the End ring x 3..7, z -15..-11,
        // both inside the pad.
        netherPortal(level, cx - 7, fy, cz - 14);
        endPortal(level, cx + 5, fy, cz - 13);

        // South: the footstep path to the far bonfire, with the archery range and drop tower beside it.
        int endZ = floorStrip(level, cx, fy, cz);   // +Z is south
        // The far platform is placed relative to the returned offset, so it moves with the path
        // length if materials are added or removed.
        farBonfire(level, cx, fy, cz + endZ);
        // The range (x 5..9), drop tower (x -10..-4) and path (x -3..3) use separate x spans from
        // z 9 on, just south of the hub wall at z=8, so their pads do not overwrite one another.
        archeryRange(level, cx, fy, cz);
        dropTower(level, cx, fy, cz);

        // East wing, reached from the hub's east gate.
        darkRoom(level, cx, fy, cz);
        // The yard (z -22..-9) and the dark room (z -6..6) share the same x start, but their z
        // spans do not overlap.
        sparringYard(level, cx, fy, cz);

        // West wing.
        elitePit(level, cx, fy, cz);
        // The pen (z -7..7) and the pit (z 10..22) do not overlap, and the drop tower pad ends at
        // x=-10, east of the pit's x=-12 wall.
        animalPen(level, cx, fy, cz);

        legend(player);
    }

    /** Points at the wing gates, printed after every build so <i>every</i> wing is discoverable. */
    private static void legend(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("— Showcase campus —"));
        player.m_213846_(Component.m_237113_("Hub: bonfire dais · stalls marked by item frames (N wall: food/quick/hazards + weapons/DURABILITY RACK/rings; E wall: armor) · forge row S · pool W"));
        player.m_213846_(Component.m_237113_("Gates: N portals · E dark room + sparring yard (fence gate!) · S footstep path -> far bonfire, archery, drop tower · W animals + ELITE PIT (fence gate!)"));
    }

    /**
     * The hub platform (17 x 18, clear air above) with the bonfire at its centre, walled in and
     * topped with posts. Each wall has a 3-block-wide gate: north and south at x -1..1, east and
     * west at z -1..1.
     */
    private static void hub(ServerLevel level, int cx, int fy, int cz) {
        // Floor, with everything above floor level cleared.
        for (int x = -8; x <= 8; x++) for (int z = -9; z <= 8; z++) {
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), hubFloor(x, z), FLAGS);
            // Four blocks of air above the floor leave room for the posts at fy+3 and the stall
            // frames at fy+2.
            for (int y = 1; y <= 4; y++) level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), AIR, FLAGS);
        }
        // 5x5 patch under the bonfire.
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), Blocks.f_50470_.m_49966_(), FLAGS);
        }
        // Posts at the patch corners.
        for (int[] pt : new int[][] {{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            level.m_7731_(new BlockPos(cx + pt[0], fy + 1, cz + pt[1]), Blocks.f_50609_.m_49966_(), FLAGS);
            level.m_7731_(new BlockPos(cx + pt[0], fy + 2, cz + pt[1]), Blocks.f_50681_.m_49966_(), FLAGS);
        }
        bonfire(level, new BlockPos(cx, fy + 1, cz));
        // Boundary walls (2 high) on the x = +-8 and z = -9 / z = +8 perimeter, leaving the four gates.
        for (int x = -8; x <= 8; x++) for (int z = -9; z <= 8; z++) {
            boolean perim = (x == -8 || x == 8 || z == -9 || z == 8);
            if (!perim) continue;
            boolean gate = (z == -9 || z == 8) ? (x >= -1 && x <= 1)   // north & south gates
                    : (x == -8 || x == 8) ? (z >= -1 && z <= 1)        // east & west gates
                    : false;
            if (gate) continue; // open the gap
            level.m_7731_(new BlockPos(cx + x, fy + 1, cz + z), BRICK, FLAGS);
            level.m_7731_(new BlockPos(cx + x, fy + 2, cz + z), BRICK, FLAGS);
            // Posts on top of the wall: corners, gate flanks and every few blocks.
            boolean post = (x == -8 || x == 8) && (z == -9 || z == 8); // corners
            // Gate flanks are one block outside each 3-wide gap: x=+-2 on the north and south
            // walls, z=+-2 on the east and west walls.
            post = post || ((z == -9 || z == 8) ? (x == -2 || x == 2) : (z == -2 || z == 2)); // flanks of the gates
            // floorMod keeps negative sums in 0..4, so posts recur every five blocks across the
            // centre lines too. For example x=-8, z=-7 gives -15, which is 0 mod 5.
            if (Math.floorMod(x + z, 5) == 0) post = true;
            if (post) level.m_7731_(new BlockPos(cx + x, fy + 3, cz + z), Blocks.f_50681_.m_49966_(), FLAGS);
        }
    }

    /** A varied, deterministic hub-floor material: bricks with a hashed scatter of two accent blocks. */
    private static BlockState hubFloor(int x, int z) {
        // The ring one block inside the wall gets its own border material.
        if (Math.abs(x) == 7 || z == -8 || z == 7) return Blocks.f_50387_.m_49966_();
        // floorMod keeps h in 0..142 for negative coordinates. 143 is 11 * 13, and the mod-13 test
        // runs first, so h=0 takes the first accent. For example x=3, z=1 gives 110, which is 0
        // mod 11 and so takes the second accent.
        int h = Math.floorMod(x * 31 + z * 17, 143);
        if (h % 13 == 0) return Blocks.f_50224_.m_49966_();
        if (h % 11 == 0) return Blocks.f_50223_.m_49966_();
        return BRICK;
    }

    /**
     * An item frame at {@code pos} facing {@code facing}, holding a copy of {@code icon} — a clear
     * label for what that spot stocks.
     */
    private static void marker(ServerLevel level, BlockPos pos, Direction facing, ItemStack icon) {
        ItemFrame frame = new ItemFrame(level, pos, facing);
        // The frame gets its own copy, so it never shares a stack instance with the chest slot
        // that may hold the same icon.
        frame.m_31789_(icon.m_41777_(), false);
        level.m_7967_(frame);
    }

    /**
     * Levels + clears a rectangular footprint (x0..x1, z0..z1) at floor {@code fy}, with the chosen
     * {@code floor} material and {@code clearHeight} blocks of air above it.
     */
    private static void pad(ServerLevel level, int cx, int cz, int fy, int x0, int x1, int z0, int z1,
                            BlockState floor, int clearHeight) {
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), floor, FLAGS);
            for (int y = 1; y <= clearHeight; y++) level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), AIR, FLAGS);
        }
    }

    /** A campfire block (the bonfire) at the given position. */
    private static void bonfire(ServerLevel level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false), FLAGS);
    }

    /**
     * Food and consumable stalls along the west end of the north wall (x=-7..-4), each chest facing
     * south into the hub with an item frame above it showing what it holds. The last stall holds
     * the flasks.
     */
    private static void foodChests(ServerLevel level, int cx, int fy, int cz) {
        // The stalls sit in the border-ring row, against the north wall at z=-9.
        int z = cz - 8; // row just inside the north wall
        // x=-7: eight stacks of 16.
        Item[] farming = {
                Items.f_42580_, Items.f_42486_, Items.f_42582_, Items.f_42659_,
                Items.f_42698_, Items.f_42530_, Items.f_42531_, Items.f_42583_,
        };
        ItemStack[] farmingStacks = new ItemStack[farming.length];
        for (int i = 0; i < farming.length; i++) farmingStacks[i] = new ItemStack(farming[i], 16);
        stall(level, new BlockPos(cx - 7, fy + 1, z), Direction.SOUTH, new ItemStack(Items.f_42580_), farmingStacks);
        // x=-6: eight more stacks of 16.
        Item[] passive = {
                Items.f_42410_, Items.f_42406_, Items.f_42619_, Items.f_42620_,
                Items.f_42674_, Items.f_42575_, Items.f_42780_, Items.f_42572_,
        };
        ItemStack[] passiveStacks = new ItemStack[passive.length];
        for (int i = 0; i < passive.length; i++) passiveStacks[i] = new ItemStack(passive[i], 16);
        stall(level, new BlockPos(cx - 6, fy + 1, z), Direction.SOUTH, new ItemStack(Items.f_42410_), passiveStacks);
        // x=-5: smaller stacks.
        ItemStack[] quick = {
                new ItemStack(Items.f_42677_, 8), new ItemStack(Items.f_42546_, 8),
                new ItemStack(Items.f_42436_, 4), new ItemStack(Items.f_42437_, 2),
        };
        stall(level, new BlockPos(cx - 5, fy + 1, z), Direction.SOUTH, new ItemStack(Items.f_42677_), quick);
        // x=-4: a five-charge flask plus assorted consumables.
        ItemStack[] consumables = {
                VelviZoItems.createFlask(5), new ItemStack(Items.f_42539_, 16),
                new ItemStack(Items.f_42500_, 8), new ItemStack(Items.f_41940_, 8),
                new ItemStack(Items.f_42586_, 8), new ItemStack(Items.f_151049_, 64),
        };
        // The frame shows a separate one-charge flask; the five-charge flask is the one stored in
        // the chest.
        stall(level, new BlockPos(cx - 4, fy + 1, z), Direction.SOUTH, VelviZoItems.createFlask(1), consumables);
    }

    /** Gear row: each chest has an item frame labeling what it contains. */
    private static void gearChests(ServerLevel level, int cx, int fy, int cz) {
        int nz = cz - 8;
        // x=+3: the weapon stall — weapons and ammo, plus the wither blade.
        stall(level, new BlockPos(cx + 3, fy + 1, nz), Direction.SOUTH, new ItemStack(Items.f_42383_),
                new ItemStack[] {
                        new ItemStack(Items.f_42420_), new ItemStack(Items.f_42425_),
                        new ItemStack(Items.f_42383_), new ItemStack(Items.f_42388_),
                        new ItemStack(Items.f_42393_), new ItemStack(Items.f_42386_),
                        new ItemStack(Items.f_42391_), new ItemStack(Items.f_42713_),
                        new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_),
                        new ItemStack(Items.f_42412_, 64), VelviZoItems.createWitherBlade(),
                });
        // x=+5: the ring satchel — all seven rings side by side.
        stall(level, new BlockPos(cx + 5, fy + 1, nz), Direction.SOUTH, new ItemStack(VelviZoItems.GRAVEL_RING),
                new ItemStack[] {
                        new ItemStack(VelviZoItems.GRAVEL_RING), new ItemStack(VelviZoItems.VIGOR_RING),
                        new ItemStack(VelviZoItems.IRONSKIN_RING), new ItemStack(VelviZoItems.SOULSTRIDE_RING),
                        new ItemStack(VelviZoItems.TIDAL_RING), new ItemStack(VelviZoItems.CHAMPION_RING),
                        new ItemStack(VelviZoItems.CAT_RING),
                });
        // East wall (x=+7), facing west — armor stalls at z+2..z+5, marked by a frame above each
        // chest, ordered by tier (leather → netherite).
        int ex = cx + 7;
        stall(level, new BlockPos(ex, fy + 1, cz + 2), Direction.WEST, piece("leather_chestplate"), armorSet("leather"));
        stall(level, new BlockPos(ex, fy + 1, cz + 3), Direction.WEST, piece("chainmail_chestplate"), armorSet("chainmail"));
        // The iron and golden sets share one chest, 8 pieces in all.
        stall(level, new BlockPos(ex, fy + 1, cz + 4), Direction.WEST, piece("iron_chestplate"), merge(armorSet("iron"), armorSet("golden")));
        stall(level, new BlockPos(ex, fy + 1, cz + 5), Direction.WEST, piece("netherite_chestplate"),
                merge3(armorSet("diamond"), armorSet("netherite"), new ItemStack[] {
                        new ItemStack(Items.f_42354_), new ItemStack(Items.f_42740_),
                }));
    }

    /** A full four-piece slice of one armor tier (helmet, chest, legs, boots). */
    private static ItemStack[] armorSet(String mat) {
        return new ItemStack[] {
                piece(mat + "_helmet"), piece(mat + "_chestplate"), piece(mat + "_leggings"), piece(mat + "_boots")
        };
    }

    /** Resolve a vanilla item by its registry path. */
    private static ItemStack piece(String id) {
        // A path with no namespace resolves under minecraft. An unknown path resolves to the
        // registry's default, air, which gives an empty stack rather than an error.
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)));
    }

    private static ItemStack[] merge(ItemStack[] a, ItemStack[] b) {
        ItemStack[] out = new ItemStack[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static ItemStack[] merge3(ItemStack[] a, ItemStack[] b, ItemStack[] c) {
        return merge(merge(a, b), c);
    }

    /** Places a south-facing chest at {@code pos} filled with {@code items}. */
    private static void chest(ServerLevel level, BlockPos pos, ItemStack[] items) {
        chest(level, pos, Direction.SOUTH, items);
    }

    /**
     * Places a chest at {@code pos} facing {@code facing} and fills it with {@code items}; items
     * beyond the chest's capacity are left out.
     */
    private static void chest(ServerLevel level, BlockPos pos, Direction facing, ItemStack[] items) {
        level.m_7731_(pos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing), FLAGS);
        if (level.m_7702_(pos) instanceof ChestBlockEntity be) {
            // A chest has 27 slots, so the longest list here (12 in the weapon stall) fits.
            // Longer arrays are silently cut at the chest size.
            for (int i = 0; i < items.length && i < be.m_6643_(); i++) {
                be.m_6836_(i, items[i]);
            }
            // Marks the block entity changed so the filled contents are saved with the chunk.
            be.m_6596_();
        }
    }

    /**
     * Durability rack: a stall of near-broken gear at x=+4 on the north wall. Every item is a few
     * hits from breaking, and some carry an upgrade level.
     */
    private static void durabilityRack(ServerLevel level, int cx, int fy, int cz) {
        int x = cx + 4, z = cz - 8;
        stall(level, new BlockPos(x, fy + 1, z), Direction.SOUTH, nearlyBroken(Items.f_42420_, 7, 5),
                new ItemStack[] {
                        nearlyBroken(Items.f_42420_, 0, 4),
                        nearlyBroken(Items.f_42420_, 7, 5),
                        nearlyBroken(Items.f_42383_, 0, 6),
                        nearlyBroken(Items.f_42386_, 3, 6),
                        nearlyBroken(Items.f_42388_, 0, 3),
                        nearlyBroken(Items.f_42740_, 0, 8),
                        nearlyBroken(Items.f_42411_, 0, 5),
        });
    }

    /** An item worn down to {@code hitsUntilRisk} uses above the last 10% of its durability; with
     *  {@code plus} > 0 it also gets that upgrade level and a matching " +N" name. */
    private static ItemStack nearlyBroken(Item item, int plus, int hitsUntilRisk) {
        ItemStack s = new ItemStack(item);
        String base = s.m_41786_().getString(); // capture before renaming
        int max = s.m_41776_();
        // The last 10% is rounded up and the wear allowance added on top, with at least 1 use
        // kept. For max 1561: 1561 * 0.10 = 156.1 rounds up to 157, plus 5 gives 162 remaining, so
        // damage is 1399.
        int remaining = Math.max(1, (int) Math.ceil(max * 0.10F) + hitsUntilRisk);
        // An item with no durability has max 0, so damage clamps to 0 and the stack stays unworn.
        s.m_41721_(Math.max(0, max - remaining));
        if (plus > 0) {
            VelviZoItems.setUpgrade(s, plus);
            s.m_41714_(Component.m_237113_(base + " +" + plus).m_130938_(st -> st.m_131155_(false)));
        }
        return s;
    }

    /**
     * Hazards chest at x=-3 on the north wall: four single splash potions and a stack of 16 tipped
     * arrows, all of the same potion.
     */
    private static void hazardsChest(ServerLevel level, int cx, int fy, int cz) {
        ItemStack splash = new ItemStack(Items.f_42736_);
        PotionUtils.m_43549_(splash, Potions.f_43584_);
        splash.m_41764_(1);
        ItemStack tipped = new ItemStack(Items.f_42738_, 16);
        PotionUtils.m_43549_(tipped, Potions.f_43584_);
        stall(level, new BlockPos(cx - 3, fy + 1, cz - 8), Direction.SOUTH, splash,
                new ItemStack[] { splash, splash.m_41777_(), splash.m_41777_(), splash.m_41777_(), tipped });
    }

    /**
     * A second, small platform at the far end of the footstep path ({@code czEnd}), with its own
     * campfire.
     */
    private static void farBonfire(ServerLevel level, int cx, int fy, int czEnd) {
        // The pad spans z 0..4 from czEnd, so the campfire at czEnd+2 is centred on it.
        pad(level, cx, czEnd, fy, -3, 3, 0, 4, BRICK, 4);
        bonfire(level, new BlockPos(cx, fy + 1, czEnd + 2));
    }

    /**
     * Workstation row near the hub's south wall: six blocks in a line at x+1..x+6, z+6.
     */
    private static void forgeRow(ServerLevel level, int cx, int fy, int cz) {
        int z = cz + 6;
        level.m_7731_(new BlockPos(cx + 1, fy + 1, z), Blocks.f_50091_.m_49966_(), FLAGS);
        level.m_7731_(new BlockPos(cx + 2, fy + 1, z), Blocks.f_50625_.m_49966_(), FLAGS);
        level.m_7731_(new BlockPos(cx + 3, fy + 1, z), Blocks.f_50322_.m_49966_(), FLAGS);
        level.m_7731_(new BlockPos(cx + 4, fy + 1, z), Blocks.f_50094_.m_49966_(), FLAGS);
        level.m_7731_(new BlockPos(cx + 5, fy + 1, z), Blocks.f_50620_.m_49966_(), FLAGS);
        level.m_7731_(new BlockPos(cx + 6, fy + 1, z), Blocks.f_50619_.m_49966_(), FLAGS);
    }

    /**
     * A tiny water pond in the hub's south-west corner — a 3x3 water pool (x -6..-4, z 3..5, flush
     * with the floor) on a brick bed, framed by a one-block rim of the hub's border material.
     */
    private static void waterPool(ServerLevel level, int cx, int fy, int cz) {
        for (int x = -6; x <= -4; x++) for (int z = 3; z <= 5; z++) {
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), Blocks.f_49990_.m_49966_(), FLAGS);
            // The brick bed under the water gives the pool a solid bottom whatever lies below the
            // floor.
            level.m_7731_(new BlockPos(cx + x, fy - 1, cz + z), BRICK, FLAGS); // pool floor
        }
        for (int x = -7; x <= -3; x++) for (int z = 2; z <= 6; z++) {
            if (x == -7 || x == -3 || z == 2 || z == 6) {
                // The rim's x=-7 side is already border material from hubFloor, so only the other
                // three sides change.
                level.m_7731_(new BlockPos(cx + x, fy, cz + z), Blocks.f_50387_.m_49966_(), FLAGS);
            }
        }
    }

    /** A stall: the chest, and an item frame in the block above it showing {@code icon} so the
     *  player sees what the stall holds without opening anything. */
    private static void stall(ServerLevel level, BlockPos chestPos, Direction facing, ItemStack icon, ItemStack[] items) {
        chest(level, chestPos, facing, items);
        // The frame hangs on the block behind it at fy+2, which is the wall's second course, so a
        // stall must sit against solid wall and never in a gate span (x -1..1 on the north wall, z
        // -1..1 on the east).
        marker(level, chestPos.m_7494_(), facing, icon); // frame above the chest, same facing
    }

    /**
     * The east wing: a 13x13 brick room (x 9..21, z -6..6) with 5 blocks of air inside under a
     * solid ceiling at fy+6, and no light sources.
     */
    private static void darkRoom(ServerLevel level, int cx, int fy, int cz) {
        for (int x = 9; x <= 21; x++) for (int z = -6; z <= 6; z++) {
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), BRICK, FLAGS);
            boolean rim = (x == 9 || x == 21 || z == -6 || z == 6);
            for (int y = 1; y <= 5; y++) {
                // The rim goes up all five courses to meet the ceiling, so the room is fully
                // closed apart from the doorway.
                level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), rim ? BRICK : AIR, FLAGS);
            }
            level.m_7731_(new BlockPos(cx + x, fy + 6, cz + z), BRICK, FLAGS); // ceiling
        }
        // Doorway facing the hub's east gate: a 3-wide, 3-tall opening in the west wall.
        for (int z = -1; z <= 1; z++) for (int y = 1; y <= 3; y++) {
            // The doorway lines up with the hub's east gate at z -1..1. The hub wall is at x=8 and
            // the room's west wall at x=9.
            level.m_7731_(new BlockPos(cx + 9, fy + y, cz + z), AIR, FLAGS);
        }
    }

    /**
     * The sparring yard: a brick-walled yard (x 9..25, z -22..-9) north of the dark room, with a
     * fence-gate entry in its south wall, seeded with hostile mobs.
     */
    private static void sparringYard(ServerLevel level, int cx, int fy, int cz) {
        int x0 = 9, x1 = 25, z0 = -22, z1 = -9;
        // The pad comes before the walls and the spawns so the mobs are placed into cleared air
        // rather than into terrain.
        pad(level, cx, cz, fy, x0, x1, z0, z1, BRICK, 4);
        // Wall rim (2 high) with a fence-gate entry in the south rim.
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            if (x != x0 && x != x1 && z != z0 && z != z1) continue;
            // The gate spans x 11..12 on the south rim at z=-9.
            if (z == z1 && (x == x0 + 2 || x == x0 + 3)) {
                // 2-wide fence-gate opening in the south rim, facing the hub
                level.m_7731_(new BlockPos(cx + x, fy + 1, cz + z), Blocks.f_50192_.m_49966_(), FLAGS);
                level.m_7731_(new BlockPos(cx + x, fy + 2, cz + z), AIR, FLAGS);
            } else {
            for (int y = 1; y <= 2; y++) {
                level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), BRICK, FLAGS);
            }
            }
        }
        // Hostiles spread across the yard.
        hostile(level, EntityType.f_20458_, new BlockPos(cx + 13, fy + 1, cz - 18));
        hostile(level, EntityType.f_20458_, new BlockPos(cx + 20, fy + 1, cz - 12));
        hostile(level, EntityType.f_20497_, new BlockPos(cx + 17, fy + 1, cz - 19));
        hostile(level, EntityType.f_20493_, new BlockPos(cx + 22, fy + 1, cz - 17));
        hostile(level, EntityType.f_20531_, new BlockPos(cx + 12, fy + 1, cz - 12));
        hostile(level, EntityType.f_20518_, new BlockPos(cx + 23, fy + 1, cz - 13));
    }

    /** The ELITE PIT: a brick-walled arena (x -25..-12, z 10..22, walls 3 high) with a fence-gate
     *  entry in its north wall and two elite mobs: a stone sentinel and a geared black wither
     *  skeleton. */
    private static void elitePit(ServerLevel level, int cx, int fy, int cz) {
        int x0 = -25, x1 = -12, z0 = 10, z1 = 22;
        pad(level, cx, cz, fy, x0, x1, z0, z1, BRICK, 5);
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) {
            if (x != x0 && x != x1 && z != z0 && z != z1) continue;
            // The gate spans x -15..-14 on the north rim at z=10. Air is set above it so no brick
            // sits over the gate.
            if (z == z0 && (x == x1 - 2 || x == x1 - 3)) {
                // 2-wide north-wall fence gate (open air above; facing the hub)
                level.m_7731_(new BlockPos(cx + x, fy + 1, cz + z), Blocks.f_50192_.m_49966_(), FLAGS);
                for (int y = 2; y <= 3; y++) level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), AIR, FLAGS);
            } else {
                for (int y = 1; y <= 3; y++) level.m_7731_(new BlockPos(cx + x, fy + y, cz + z), BRICK, FLAGS);
            }
        }
        // Stone sentinel on the west half + black wither skeleton on the east half, both kept from
        // despawning.
        StoneSentinel sentinel = new StoneSentinel(VelviZoEntities.STONE_SENTINEL, level);
        // Adding 0.5 centres the mob on the block. The sentinel stands at x -21, z 18 and the
        // skeleton at x -16, z 15, both on the floor inside the walls.
        sentinel.m_6034_(cx + x0 + 4 + 0.5, fy + 1, cz + z0 + 8 + 0.5);
        sentinel.m_21530_();
        level.m_7967_(sentinel);
        BlackWitherSkeleton wither = new BlackWitherSkeleton(VelviZoEntities.BLACK_WITHER_SKELETON, level);
        wither.m_6034_(cx + x1 - 4 + 0.5, fy + 1, cz + z0 + 5 + 0.5);
        wither.giveGear();
        wither.m_21530_();
        level.m_7967_(wither);
    }

    /** Spawn one mob as a command spawn and keep it from despawning. */
    private static void hostile(ServerLevel level, EntityType<?> type, BlockPos pos) {
        // instanceof is false on a null result, so a failed spawn is skipped.
        Entity e = type.m_262496_(level, pos, MobSpawnType.COMMAND);
        if (e instanceof Mob mob) mob.m_21530_();
    }

    /** A 4-wide × 5-tall portal frame along X, filled with X-axis Nether portal blocks placed
     *  directly, so it needs no ignition. */
    private static void netherPortal(ServerLevel level, int x0, int fy, int z) {
        for (int i = 0; i <= 3; i++) for (int j = 0; j <= 4; j++) {
            BlockPos p = new BlockPos(x0 + i, fy + j, z);
            boolean rim = (i == 0 || i == 3 || j == 0 || j == 4);
            // The rim's bottom row (j == 0) sits at fy and replaces the plaza floor. The portal
            // fill is the inner 2 x 3 block (i 1..2, j 1..3).
            level.m_7731_(p, rim ? Blocks.f_50080_.m_49966_()
                    : Blocks.f_50142_.m_49966_().m_61124_(NetherPortalBlock.f_54904_, Direction.Axis.X), FLAGS);
        }
    }

    /**
     * An End portal: a 3×3 portal pool at floor level around ({@code cx}, {@code cz}), ringed by
     * eye-filled frames facing inward.
     */
    private static void endPortal(ServerLevel level, int cx, int fy, int cz) {
        for (int x = -1; x <= 1; x++) for (int z = -1; z <= 1; z++) {
            // The portal pool sits at fy in place of the floor, flush with the plaza, and the
            // frame ring below is also at floor level.
            level.m_7731_(new BlockPos(cx + x, fy, cz + z), Blocks.f_50257_.m_49966_(), FLAGS);
        }
        for (int d = -1; d <= 1; d++) {
            frame(level, new BlockPos(cx + d, fy, cz - 2), Direction.SOUTH);
            frame(level, new BlockPos(cx + d, fy, cz + 2), Direction.NORTH);
            frame(level, new BlockPos(cx - 2, fy, cz + d), Direction.EAST);
            frame(level, new BlockPos(cx + 2, fy, cz + d), Direction.WEST);
        }
    }

    /** A filled (eye-bearing) end-portal frame block. */
    private static void frame(ServerLevel level, BlockPos pos, Direction facing) {
        level.m_7731_(pos, Blocks.f_50258_.m_49966_()
                .m_61124_(EndPortalFrameBlock.f_53042_, facing).m_61124_(EndPortalFrameBlock.f_53043_, true), FLAGS);
    }

    /**
     * The footstep path: a 7-wide path heading south from the hub's south gate, laid in 3-deep,
     * 5-wide bands of different floor blocks, then a closing brick band. Returns the z offset (from
     * the hub centre) where the far bonfire platform starts.
     */
    private static int floorStrip(ServerLevel level, int cx, int fy, int cz) {
        Block[] mats = {
                Blocks.f_50069_, Blocks.f_50652_, Blocks.f_50705_, Blocks.f_49999_, Blocks.f_49994_,
                Blocks.f_49992_, Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50127_, Blocks.f_50041_, Blocks.f_50134_,
                Blocks.f_152550_, Blocks.f_220843_, Blocks.f_152544_, Blocks.f_50197_, Blocks.f_50075_, Blocks.f_50453_,
                Blocks.f_50135_, Blocks.f_50136_, Blocks.f_50195_,
        };
        // With 20 materials this is 20 * 3 + 3 = 63 rows, so the path covers z 9..71.
        int len = mats.length * 3 + 3; // tiles plus the three-row closing band
        pad(level, cx, cz, fy, -3, 3, 9, 9 + len - 1, BRICK, 3);
        for (int i = 0; i < mats.length; i++) {
            BlockState s = mats[i].m_49966_();
            for (int w = 0; w < 3; w++) {
                int z = 9 + (i * 3) + w;
                // The tiles are 5 wide inside the 7-wide brick pad, leaving a brick edge at
                // dx=+-3.
                for (int dx = -2; dx <= 2; dx++) level.m_7731_(new BlockPos(cx + dx, fy, cz + z), s, FLAGS);
            }
        }
        // Closing band: three brick rows past the last tile, each topped with a row of blocks.
        for (int w = 0; w < 3; w++) {
            int z = 9 + (mats.length * 3) + w;
            for (int dx = -2; dx <= 2; dx++) {
                level.m_7731_(new BlockPos(cx + dx, fy, cz + z), BRICK, FLAGS);
                level.m_7731_(new BlockPos(cx + dx, fy + 1, cz + z), Blocks.f_50336_.m_49966_(), FLAGS);
            }
        }
        // With 20 materials this returns 9 + 63 = 72, so the far bonfire pad spans z 72..76
        // with its campfire at z 74.
        return 9 + len; // one block past the end of the path
    }

    /**
     * Archery range: a strip east of the footstep path (x 5..9, z 9..38) with a chest of ranged
     * gear and 64 ammo at its near end and three two-high targets downrange.
     */
    private static void archeryRange(ServerLevel level, int cx, int fy, int cz) {
        pad(level, cx, cz, fy, 5, 9, 9, 38, BRICK, 4);
        // three targets downrange
        for (int d : new int[]{19, 27, 35}) {
            level.m_7731_(new BlockPos(cx + 7, fy + 1, cz + d), Blocks.f_50716_.m_49966_(), FLAGS);
            level.m_7731_(new BlockPos(cx + 7, fy + 2, cz + d), Blocks.f_50716_.m_49966_(), FLAGS);
        }
        chest(level, new BlockPos(cx + 5, fy + 1, cz + 10),
                new ItemStack[] {
                        new ItemStack(Items.f_42411_), new ItemStack(Items.f_42717_),
                        new ItemStack(Items.f_42412_, 64),
                });
    }

    /**
     * Drop tower: a 12-block brick column with a ladder on its north face, west of the footstep
     * path. Climb to the 3x2 top platform and step off to test fall damage.
     */
    private static void dropTower(ServerLevel level, int cx, int fy, int cz) {
        int tx = cx - 7, tz = cz + 12;
        pad(level, cx, cz, fy, -10, -4, 9, 15, BRICK, 3);
        // brick column with a ladder on its north face
        for (int dy = 1; dy <= 12; dy++) {
            level.m_7731_(new BlockPos(tx, fy + dy, tz), BRICK, FLAGS);
            // A north-facing ladder rests against the block to its south, which is the column
            // placed on the line before.
            level.m_7731_(new BlockPos(tx, fy + dy, tz - 1), Blocks.f_50155_.m_49966_()
                    .m_61124_(LadderBlock.f_54337_, Direction.NORTH), FLAGS);
        }
        // top platform, 3x2, at the column's top
        for (int dx = -1; dx <= 1; dx++) for (int dz = 0; dz <= 1; dz++) {
            // The platform at fy+12 replaces the column top and spans tz..tz+1, so the ladder at
            // tz-1 ends against its north edge. The pad only clears 3 blocks of air, so the jump
            // is from open air about 12 blocks up.
            level.m_7731_(new BlockPos(tx + dx, fy + 12, tz + dz), BRICK, FLAGS);
        }
    }

    /**
     * The animal pen west of the hub (x -23..-9, z -7..7): a rim with a gate block facing the hub's
     * west gate, and a 4x4 grid of animals.
     */
    private static void animalPen(ServerLevel level, int cx, int fy, int cz) {
        pad(level, cx, cz, fy, -23, -9, -7, 7, Blocks.f_50440_.m_49966_(), 3);
        for (int x = -23; x <= -9; x++) for (int z = -7; z <= 7; z++) {
            if (x != -23 && x != -9 && z != -7 && z != 7) continue;
            // The gate block sits at z=0, the middle of the hub's west gate, right outside the hub
            // wall at x=-8. The rim is a single course at fy+1.
            boolean gate = x == -9 && z == 0;
            level.m_7731_(new BlockPos(cx + x, fy + 1, cz + z),
                    (gate ? Blocks.f_50192_ : Blocks.f_50132_).m_49966_(), FLAGS);
        }
        EntityType<?>[] animals = {
                EntityType.f_20557_, EntityType.f_20520_, EntityType.f_20510_, EntityType.f_20555_,
                EntityType.f_20517_, EntityType.f_20457_, EntityType.f_20499_, EntityType.f_20452_,
                EntityType.f_147035_, EntityType.f_20557_, EntityType.f_20520_, EntityType.f_20510_,
                EntityType.f_20555_, EntityType.f_20517_, EntityType.f_20457_, EntityType.f_20452_,
        };
        int i = 0;
        // Four columns (-21, -18, -15, -12) by four rows (-5, -2, 1, 4) give 16 spots, one per
        // entry. The index checks stop early if the array is shorter.
        for (int ax = -21; ax <= -11 && i < animals.length; ax += 3) {
            for (int az = -5; az <= 5 && i < animals.length; az += 3) {
                animals[i++].m_262496_(level, new BlockPos(cx + ax, fy + 1, cz + az), MobSpawnType.COMMAND);
            }
        }
    }
}
