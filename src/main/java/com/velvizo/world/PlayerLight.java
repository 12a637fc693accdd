package com.velvizo.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The player's own carried light. An invisible light block is kept at the player's position: a faint
 * glow always, brighter when a light-emitting item is held. It moves with the player and is removed
 * when it is no longer wanted.
 */
public final class PlayerLight {

    /** Faint glow that is always there, even bare-handed. */
    private static final int BASE_GLOW = 5;
    /** Block-update flags: send to clients, no neighbour updates (a light block changes nothing else). */
    private static final int FLAGS = 0b10010;

    private PlayerLight() {}

    /** Where this player's light block currently is. */
    private record Lit(ResourceKey<Level> dim, BlockPos pos, int level) {}

    /**
     * At most one light block per player; an entry is the only record of where to remove it.
     */
    private static final Map<UUID, Lit> ACTIVE = new HashMap<>();

    /** Keep this player's light block in step with what they carry and where they stand. */
    public static void tick(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        int desired = desiredLuminance(player);
        // desired is never below BASE_GLOW, so want is null only when neither eye nor feet is
        // free.
        BlockPos want = desired > 0 ? bestLightPos(level, player) : null;

        Lit existing = ACTIVE.get(player.m_20148_());
        if (existing != null) {
            // A new position, dimension or brightness, or no free spot, removes the old block
            // first. So every block moved re-places the light.
            boolean changed = !(want != null
                && existing.dim().equals(level.m_46472_())
                && existing.pos().equals(want)
                && existing.level() == desired);
            if (changed) {
                removeLight(level.m_7654_(), existing);
                ACTIVE.remove(player.m_20148_());
            }
        }

        // An unchanged light keeps its entry and is not placed again.
        if (want != null && !ACTIVE.containsKey(player.m_20148_())) {
            placeLight(level, want, desired);
            ACTIVE.put(player.m_20148_(), new Lit(level.m_46472_(), want.m_7949_(), desired));
        }
    }

    /** Remove a player's light block, so it does not linger in the world. */
    public static void clear(ServerPlayer player) {
        Lit existing = ACTIVE.remove(player.m_20148_());
        if (existing != null) {
            // The server finds the recorded dimension, so a light left in another dimension is
            // still removed.
            removeLight(player.m_9236_().m_7654_(), existing);
        }
    }

    /** The light the player calls for: best of what they carry, floored by a faint ambient glow. */
    private static int desiredLuminance(ServerPlayer player) {
        // Both hands count; the brighter one wins.
        int carried = Math.max(itemLight(player.m_21205_()), itemLight(player.m_21206_()));
        return Math.max(BASE_GLOW, carried);
    }

    /** Light level emitted by an item held in a hand. */
    private static int itemLight(ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        // Matched on this name alone, whatever namespace the item comes from.
        String path = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_();
        return switch (path) {
            case "torch", "end_rod" -> 14;
            case "soul_torch", "soul_lantern" -> 10;
            case "lantern", "jack_o_lantern", "glowstone", "sea_lantern",
                 "shroomlight", "ochre_froglight", "verdant_froglight",
                 "pearlescent_froglight", "froglight" -> 15;
            case "redstone_torch" -> 7;
            case "crying_obsidian" -> 10;
            default -> 0;
        };
    }

    /** A free position to put a light block: eye level if possible, else the feet space. */
    private static BlockPos bestLightPos(ServerLevel level, ServerPlayer player) {
        BlockPos eye = BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_());
        if (canLight(level, eye, player)) {
            return eye;
        }
        BlockPos feet = player.m_20183_();
        if (canLight(level, feet, player)) {
            return feet;
        }
        return null;
    }

    /** We only place where it is reversible: a loaded position holding air or this player's own light block. */
    private static boolean canLight(ServerLevel level, BlockPos pos, ServerPlayer player) {
        // Unloaded positions are refused, and only air or the player's own light block is
        // overwritten. Removal therefore never destroys a real block or another light.
        if (!level.m_46805_(pos)) {
            return false;
        }
        BlockState state = level.m_8055_(pos);
        Lit own = ACTIVE.get(player.m_20148_());
        return state.m_60795_() || (state.m_60713_(Blocks.f_152480_) && own != null
                && own.dim().equals(level.m_46472_()) && own.pos().equals(pos));
    }

    private static void placeLight(ServerLevel level, BlockPos pos, int luminance) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60795_() || state.m_60713_(Blocks.f_152480_))) {
            return;
        }
        // Light level is clamped to 1..15; desired already starts at 5.
        level.m_7731_(pos, Blocks.f_152480_.m_49966_()
            .m_61124_(LightBlock.f_153657_, Mth.m_14045_(luminance, 1, 15)), FLAGS);
    }

    private static void removeLight(MinecraftServer server, Lit lit) {
        ServerLevel level = server.m_129880_(lit.dim());
        // Left alone when the dimension is gone or the block is no longer a light block.
        if (level != null && level.m_8055_(lit.pos()).m_60713_(Blocks.f_152480_)) {
            level.m_7731_(lit.pos(), Blocks.f_50016_.m_49966_(), FLAGS);
        }
    }
}
