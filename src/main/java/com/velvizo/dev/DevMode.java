package com.velvizo.dev;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Per-player developer-mode flag backing the /soulscrafter devmode toggle.
 * When on, {@link DebugHud} renders a live readout of internal combat,
 * stamina, poise, roll, jump and target state.
 */
public final class DevMode {
    private DevMode() {}

    /**
     * Defaults to false, is saved with the player and is synced with a boolean codec, so the
     * client's isOn check in DebugHud sees the server-side toggle.
     */
    public static final AttachmentType<Boolean> ENABLED = AttachmentRegistry.<Boolean>builder()
            .initializer(() -> Boolean.FALSE)
            .persistent(Codec.BOOL)
            .syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "dev_mode"));

    /** Loads this class so that {@link #ENABLED} is registered. */
    public static void init() {}

    public static boolean isOn(Player player) {
        // A null player, or a player without the attachment, counts as off.
        return player != null && ((AttachmentTarget) player).getAttachedOrElse(ENABLED, false);
    }

    /** @return the new state after toggling. */
    public static boolean toggle(Player player) {
        // The player must be non-null: isOn would return false, but the cast and setAttached on
        // the next line would then fail.
        boolean next = !isOn(player);
        ((AttachmentTarget) player).setAttached(ENABLED, next);
        return next;
    }
}
