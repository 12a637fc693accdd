package com.velvizo.combat;

/** Hurt-stagger ticks of a living entity; every LivingEntity implements it (LivingEntityCombatMixin). */
public interface Staggerable {
    int velvizo$getStaggerTicks();

    void velvizo$setStaggerTicks(int ticks);

    default boolean velvizo$isStaggered() {
        return velvizo$getStaggerTicks() > 0;
    }
}
