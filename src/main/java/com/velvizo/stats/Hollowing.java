package com.velvizo.stats;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.sound.VelviZoSounds;
import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public final class Hollowing {
    private Hollowing() {}

    /** Hollow levels run from 0 (human) upward, capped at {@link #MAX}. */
    public static final int MAX = 5;

    /** Maximum health lost per hollow level: 5 levels = a 30% drain. */
    public static final float HP_PER_STACK = 0.06f;

    /** Hollowing level, persisted, kept across death and synced to the owning client. */
    public static final AttachmentType<Integer> HOLLOWING = AttachmentRegistry.<Integer>builder()
            .initializer(() -> 0)
            .persistent(Codec.INT)
            .copyOnDeath()
            .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "hollowing"));

    /** Force-load the class so its static init registers HOLLOWING. */
    public static void init() {}

    public static int get(Player player) {
        int h = ((AttachmentTarget) player).getAttachedOrElse(HOLLOWING, 0);
        return Math.max(0, Math.min(MAX, h));
    }

    /** Multiplier applied to the player's max health. */
    public static float healthFactor(Player player) {
        return 1f - HP_PER_STACK * get(player);
    }

    /** Deepens the hollowing by one level, up to {@link #MAX}. */
    public static void onDeath(ServerPlayer player) {
        int h = get(player);
        if (h < MAX) {
            ((AttachmentTarget) player).setAttached(HOLLOWING, h + 1);
        }
    }

    /** Restore humanity — resets the hollow level back to zero. */
    public static boolean reverse(ServerPlayer player) {
        if (get(player) <= 0) {
            player.m_5661_(Component.m_237113_("You are already human."), true);
            return false;
        }
        ((AttachmentTarget) player).setAttached(HOLLOWING, 0);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_5594_(null, player.m_20183_(), VelviZoSounds.HUMANITY_GAIN, SoundSource.PLAYERS, 0.9f, 1.0f);
            level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    40, 0.4, 0.7, 0.4, 0.06);
        }
        player.m_5661_(Component.m_237113_("Humanity restored."), true);
        return true;
    }
}
