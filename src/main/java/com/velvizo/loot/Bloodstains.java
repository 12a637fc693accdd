package com.velvizo.loot;

import com.velvizo.compat.ServerPlayNetworking;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.Stats;
import com.mojang.serialization.Codec;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/**
 * Bloodstain death-loss handling. On death, the carried souls are scattered as
 * a {@link Bloodstain} at the spot; walking over it awards them back.
 */
public final class Bloodstains {
    private Bloodstains() {}

    /** "dimension|bloodstainUuid" of the player's current stain ("" = none). Persisted. */
    public static final AttachmentType<String> REF = AttachmentRegistry.<String>builder()
            .initializer(() -> "")
            .persistent(Codec.STRING)
            .copyOnDeath()  // track it so we can find the old stain at death
            .buildAndRegister(new ResourceLocation("velvizo", "bloodstain_ref"));

    public static void init() {}

    /** Called on death: drop all carried souls as a fresh stain, discarding any prior one. */
    public static void dropSouls(ServerPlayer player) {
        long carried = Stats.get(player).souls();
        // The old stain is discarded before the souls check, so even a death carrying no souls
        // removes it.
        discardOld(player); // a second death before absorbing the last stain loses it

        // When the level is not a ServerLevel, REF is cleared but the carried souls are not
        // zeroed.
        if (carried <= 0 || !(player.m_9236_() instanceof ServerLevel sl)) {
            ((AttachmentTarget)player).setAttached(REF, ""); // nothing to drop
            return;
        }
        // Souls are zeroed only once a stain is about to hold them.
        Stats.set(player, Stats.get(player).withSouls(0));

        Bloodstain stain = new Bloodstain(VelviZoEntities.BLOODSTAIN, sl);
        stain.setSouls(carried);
        stain.setOwner(player.m_20148_());
        // anchor at the death spot, clamped inside the build height
        double y = Mth.m_14008_(player.m_20186_(), sl.m_141937_() + 1, sl.m_151558_() - 1);
        stain.m_6034_(player.m_20185_(), y, player.m_20189_());
        sl.m_7967_(stain);

        ((AttachmentTarget)player).setAttached(REF,
                sl.m_46472_().m_135782_().toString() + "|" + stain.m_20148_());
        sl.m_5594_(null, net.minecraft.core.BlockPos.m_274561_(player.m_20185_(), y, player.m_20189_()),
                VelviZoSounds.SOUL_LOSE, SoundSource.PLAYERS, 0.9f, 1.0f);
    }

    /** Re-absorb a stain on walk-over. */
    public static void absorb(ServerPlayer player, Bloodstain stain) {
        if (stain.owner() == null || !stain.owner().equals(player.m_20148_())) return; // not yours

        // Only the player's CURRENT stain pays out — picking up an older stain is
        // trash (it neither gives souls nor erases the real one).
        String ref = ((AttachmentTarget)player).getAttachedOrElse(REF, "");
        // Only the "|uuid" suffix is compared; the dimension part of REF is not checked.
        boolean current = ref.endsWith("|" + stain.m_20148_());
        long souls = current ? stain.souls() : 0;
        // The stain is removed for every owner pickup, including stale ones that pay nothing.
        stain.m_146870_();

        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        if (souls > 0) {
            Stats.awardSouls(player, souls);
            ((AttachmentTarget)player).setAttached(REF, "");
            sl.m_5594_(null, player.m_20183_(), VelviZoSounds.SOUL_ABSORB,
                    SoundSource.PLAYERS, 0.9f, 1.0f);
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_235898_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 0.4, 0.6, 0.4, 0.08);
            ServerPlayNetworking.send(player, new SoulsRecoveredPayload());
            // action-bar message
            player.m_5661_(net.minecraft.network.chat.Component
                    .m_237113_("Souls retrieved: " + souls), true);
        } else {
            player.m_5661_(net.minecraft.network.chat.Component
                    .m_237113_("The stain has long faded."), true);
        }
    }

    /** Remove the player's previous (now-stale) bloodstain entity, if it still exists. */
    private static void discardOld(ServerPlayer player) {
        String ref = ((AttachmentTarget)player).getAttachedOrElse(REF, "");
        int sep = ref.lastIndexOf('|');
        // sep <= 0 covers an empty ref (-1) and one with no dimension before the separator.
        if (sep <= 0) return;
        MinecraftServer server = player.m_9236_().m_7654_();
        if (server == null) return;
        ServerLevel old = server.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(
                net.minecraft.core.registries.Registries.f_256858_,
                new ResourceLocation(ref.substring(0, sep))));
        // If the stored dimension is not found, the old stain is left in place.
        if (old == null) return;
        try {
            Entity stale = old.m_8791_(java.util.UUID.fromString(ref.substring(sep + 1)));
            // The type check keeps an unrelated entity sharing that UUID from being removed.
            if (stale instanceof Bloodstain) stale.m_146870_();
        } catch (IllegalArgumentException ignored) {
            // bad uuid string; leave it
        }
    }
}
