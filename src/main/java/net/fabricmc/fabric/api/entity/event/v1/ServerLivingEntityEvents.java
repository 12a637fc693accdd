package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;

/**
 * Adapts Fabric's {@code ServerLivingEntityEvents} to Forge's {@link LivingAttackEvent} and
 * {@link LivingDeathEvent}, on the server side only.
 */
public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {
    }

    /**
     * The first callback returning false stops the rest and cancels the damage. With no callbacks
     * the invoker returns true.
     */
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(
            AllowDamage.class,
            callbacks -> (entity, source, amount) -> {
                for (AllowDamage callback : callbacks) {
                    if (!callback.allowDamage(entity, source, amount)) {
                        return false;
                    }
                }
                return true;
            }
    );

    /**
     * Runs every callback, in registration order.
     */
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(
            AfterDeath.class,
            callbacks -> (entity, source) -> {
                for (AfterDeath callback : callbacks) {
                    callback.afterDeath(entity, source);
                }
            }
    );

    static {
        MinecraftForge.EVENT_BUS.addListener((LivingAttackEvent event) -> {
            LivingEntity entity = event.getEntity();
            if (!entity.m_9236_().m_5776_() && !ALLOW_DAMAGE.invoker().allowDamage(entity, event.getSource(), event.getAmount())) {
                event.setCanceled(true);
            }
        });
        // Lowest priority and no cancelled events: a death that a listener (ALLOW_DEATH) prevented
        // is not reported. The client also runs die, so client-side deaths are skipped.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, (LivingDeathEvent event) -> {
            LivingEntity entity = event.getEntity();
            if (!entity.m_9236_().m_5776_()) {
                AFTER_DEATH.invoker().afterDeath(entity, event.getSource());
            }
        });
    }

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(LivingEntity entity, DamageSource source, float amount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(LivingEntity entity, DamageSource source);
    }
}
