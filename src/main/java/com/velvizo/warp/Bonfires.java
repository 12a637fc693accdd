package com.velvizo.warp;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** Per-player bonfire state. The full discovered list is a persistent attachment
 *  that also syncs to its owner. */
public final class Bonfires {
    private Bonfires() {}

    /** Campfires the player has discovered. Syncs to its owner. */
    public static final AttachmentType<List<BonfireEntry>> BONFIRES = AttachmentRegistry.<List<BonfireEntry>>builder()
            .initializer(ArrayList::new)
            .persistent(BonfireEntry.CODEC.listOf())
            .copyOnDeath()
            .syncWith(BonfireEntry.LIST_STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "bonfires"));

    /** Where the player last rested. Not synced. */
    public static final AttachmentType<BonfireEntry> LAST_RESTED = AttachmentRegistry.<BonfireEntry>builder()
            .initializer(() -> BonfireEntry.NONE)
            .persistent(BonfireEntry.CODEC)
            .copyOnDeath()
            .buildAndRegister(new ResourceLocation("velvizo", "last_rested_bonfire"));

    /** Call once so the attachment types are registered. */
    public static void init() {}

    /** Record {@code player} as resting at {@code campfire} (spawning on {@code rest}). */
    public static void setLastRested(ServerPlayer player, BlockPos campfire, BlockPos rest) {
        // This string is the dimension that remember compares against, so both methods must build
        // it the same way.
        String dim = player.m_9236_().m_46472_().m_135782_().toString();
        // The player must be in a ServerLevel, because the cast is unchecked.
        String biome = biomeName((ServerLevel) player.m_9236_(), campfire);
        ((AttachmentTarget) player).setAttached(LAST_RESTED,
                new BonfireEntry(dim, campfire.m_121878_(), rest.m_121878_(), biome));
    }

    /** The player's last-rested bonfire, or null if they have rested at none. */
    public static BonfireEntry getLastRested(Player player) {
        // A missing attachment and the NONE value both give null.
        BonfireEntry e = ((AttachmentTarget) player).getAttachedOrElse(LAST_RESTED, BonfireEntry.NONE);
        return e.isNone() ? null : e;
    }

    /** The player's discovered bonfires. */
    public static List<BonfireEntry> get(Player player) {
        // The List.of() fallback is immutable, so callers must not add to it. remember builds a
        // new list instead.
        return ((AttachmentTarget) player).getAttachedOrElse(BONFIRES, List.of());
    }

    /** Record {@code player} as discovering {@code campfire} (spawning on {@code rest}). */
    public static void remember(ServerPlayer player, BlockPos campfire, BlockPos rest) {
        String dim = player.m_9236_().m_46472_().m_135782_().toString();
        long campfireKey = campfire.m_121878_();
        List<BonfireEntry> known = get(player);
        for (BonfireEntry e : known) {
            // Entries match on dimension and campfire only, so the rest and biome of the first
            // discovery are kept.
            if (e.dimension().equals(dim) && e.campfire() == campfireKey) return; // already known
        }
        String biome = biomeName((ServerLevel) player.m_9236_(), campfire);
        // A copy is made so the current value, which may be immutable, is never modified and
        // setAttached receives a new list.
        List<BonfireEntry> updated = new ArrayList<>(known);
        updated.add(new BonfireEntry(dim, campfireKey, rest.m_121878_(), biome));
        ((AttachmentTarget) player).setAttached(BONFIRES, updated);
    }

    private static String biomeName(ServerLevel level, BlockPos pos) {
        // Falls back to "Unknown" when the lookup yields no key.
        return level.m_204166_(pos).m_203543_()
                .map(key -> prettify(key.m_135782_().m_135815_()))
                .orElse("Unknown");
    }

    /** "meadow" -> "Meadow", "grove_forest" -> "Grove Forest". */
    public static String prettify(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("_")) {
            // Leading, trailing or doubled underscores make empty parts, which are skipped, so
            // "a__b" gives "A B".
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        // A path that is empty or only underscores, such as "__", is returned unchanged.
        return sb.length() == 0 ? path : sb.toString();
    }
}
