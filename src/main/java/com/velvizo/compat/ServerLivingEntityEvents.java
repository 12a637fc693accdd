package com.velvizo.compat;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Mirrors of Fabric's {@code ServerLivingEntityEvents}. {@link #AFTER_DAMAGE} is this class's own
 * event; {@link #ALLOW_DAMAGE} and {@link #AFTER_DEATH} <b>alias</b> Fabric's own events.
 */
public final class ServerLivingEntityEvents {

    private ServerLivingEntityEvents() {}

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(LivingEntity entity, DamageSource source, float baseDamageTaken,
                         float damageTaken, boolean blocked);
    }

    /** Fired after a living entity's damage resolves; see {@link AfterDamage}. */
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(
        AfterDamage.class, callbacks -> (entity, source, base, taken, blocked) -> {
            // Callbacks run in registration order, and every one runs. No callback can stop the
            // others.
            for (AfterDamage callback : callbacks) callback.afterDamage(entity, source, base, taken, blocked);
        });

    /** Fire {@link #AFTER_DAMAGE} with equal base/actual values and not blocked. */
    public static void fireAfterDamage(LivingEntity entity, DamageSource source, float amount) {
        // Base and actual damage are both set to amount and blocked is false, so listeners cannot
        // tell blocked hits apart on this path.
        AFTER_DAMAGE.invoker().afterDamage(entity, source, amount, amount, false);
    }

    // Aliases: the same Event instances as Fabric's.
    public static final Event<net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AllowDamage> ALLOW_DAMAGE =
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.ALLOW_DAMAGE;
    /**
     * These are Fabric's own Event instances, so a listener added here is a listener on Fabric's
     * event.
     */
    public static final Event<net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AfterDeath> AFTER_DEATH =
        net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH;
}
