package com.velvizo.combat;

import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Wind-up / release telegraph for mob attacks, synced to all clients.
 *
 * The int packs phase in the low byte and the duration in the next byte.
 */
public final class CombatPose {
    public static final int NONE = 0;
    public static final int WINDUP = 1;
    public static final int RELEASE = 2;

    private CombatPose() {}

    /**
     * The initial value 0 equals NONE.
     */
    public static final AttachmentType<Integer> POSE = AttachmentRegistry.<Integer>builder()
        .initializer(() -> 0)
        .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.all())
        .buildAndRegister(new ResourceLocation("velvizo", "combat_pose"));

    /** Static init touch so the attachment is registered before any poses fire. */
    public static void init() {}

    public static void set(Mob mob, int phase, int durationTicks) {
        ((AttachmentTarget) mob).setAttached(POSE, (phase & 0xFF) | (Math.max(1, durationTicks) << 8));
    }

    public static void clear(Mob mob) {
        ((AttachmentTarget) mob).setAttached(POSE, NONE);
    }

    /** The packed pose int (0 = none). Use {@link #phaseOf}/{@link #durationOf} to decode. */
    public static int packed(Entity entity) {
        return ((AttachmentTarget) entity).getAttachedOrElse(POSE, NONE);
    }

    public static int phaseOf(int packed) { return packed & 0xFF; }
    /**
     * A packed 0 (NONE) still decodes to duration 1, so the result is never 0.
     */
    public static int durationOf(int packed) { return Math.max(1, (packed >> 8) & 0xFF); }
}
