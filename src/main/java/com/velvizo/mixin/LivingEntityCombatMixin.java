package com.velvizo.mixin;

import com.velvizo.combat.Defense;
import com.velvizo.combat.FoodBuffs;
import com.velvizo.combat.Staggerable;
import com.velvizo.combat.WeaponStats;

import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Damage-time mechanics: ranged weapon scaling, physical defense, poise
 * stagger, parry/execution criticals, fall damage and flat melee knockback.
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.world.entity.LivingEntity.class)
public abstract class LivingEntityCombatMixin implements Staggerable {

    /** Hurt-stagger ticks remaining, counted down on the server. */
    @Unique private int velvizo$staggerTicks = 0;
    /**
     * Exposed through Staggerable so other code can read or set the count.
     */
    @Override public int velvizo$getStaggerTicks() { return this.velvizo$staggerTicks; }
    @Override public void velvizo$setStaggerTicks(int ticks) { this.velvizo$staggerTicks = ticks; }

    @org.spongepowered.asm.mixin.Shadow
    protected abstract void m_6472_(net.minecraft.world.damagesource.DamageSource source, float amount);

    /** Physical defense replaces vanilla armor absorption for players. */
    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"), cancellable = true)
    private void velvizo$physicalDefense(
            net.minecraft.world.damagesource.DamageSource source, float amount,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Float> cir) {
        // For players the returned value replaces vanilla armor math entirely; other entities keep
        // vanilla absorption. Damage that bypasses armour is left to vanilla, which keeps it whole.
        if ((Object) this instanceof net.minecraft.world.entity.player.Player player
                && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) {
            // The armour still wears, as in the vanilla step this replaces.
            m_6472_(source, amount);
            cir.setReturnValue(Defense.afterArmor(amount,
                    Defense.physicalDefense(player) * FoodBuffs.defenseMultiplier(player)));
        }
    }

    /** Decrement hurt-stagger each tick (server-side). */
    @Inject(method = "tick", at = @At("TAIL"))
    private void velvizo$tickStagger(CallbackInfo ci) {
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        // Only the server counts down, and never below 0.
        if (self.m_9236_().m_5776_()) return;
        if (this.velvizo$staggerTicks > 0) this.velvizo$staggerTicks--;
    }

    /** Arrow damage from a player scales with the shooter's held weapon and food buffs. */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
            method = "hurt", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float velvizo$dexArrowDamage(float amount,
            net.minecraft.world.damagesource.DamageSource source, float amountArg) {
        // At HEAD the amount is replaced before vanilla hurt uses it. Only arrows from a server
        // player qualify.
        if (!(source.m_7640_() instanceof net.minecraft.world.entity.projectile.AbstractArrow)) {
            return amount;
        }
        if (!(source.m_7639_() instanceof net.minecraft.server.level.ServerPlayer shooter)) {
            return amount;
        }
        // Only non-player victims.
        if ((Object) this instanceof net.minecraft.world.entity.player.Player) return amount;
        // The weapon scaling and the food multiplier stack multiplicatively.
        return WeaponStats.rangedArrowDamage(amount, shooter, shooter.m_21205_())
                * FoodBuffs.damageMultiplier(shooter);
    }

    /** Execution shielding, parry and execution start: resolved before the damage lands. */
    @Inject(method = "hurt", at = @At("HEAD"), cancellable = true)
    private void velvizo$criticals(
            net.minecraft.world.damagesource.DamageSource source, float amount,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        // Client copies fall straight through to vanilla.
        if (((net.minecraft.world.entity.LivingEntity) (Object) this).m_9236_().m_5776_()) return;
        // Hits blocked by an ongoing execution.
        if (((Object) this) instanceof net.minecraft.world.entity.LivingEntity living
                && com.velvizo.combat.Criticals.shieldedByExecution(living, source)) {
            // Checks run in order: execution shielding, parry, execution start. A hit cancelled by
            // one never reaches the later ones, and returning false means it deals no damage.
            cir.setReturnValue(false);
            return;
        }
        // Parry.
        if ((Object) this instanceof net.minecraft.server.level.ServerPlayer victim
                && com.velvizo.combat.Criticals.tryParry(victim, source)) {
            // A successful parry cancels the hit for the victim.
            cir.setReturnValue(false);
            return;
        }
        // Execution: a player's direct hit on a non-player target.
        if (source.m_7639_() instanceof net.minecraft.server.level.ServerPlayer attacker
                && source.m_7640_() == attacker
                && (Object) this instanceof net.minecraft.world.entity.LivingEntity victimLe
                && !(victimLe instanceof net.minecraft.world.entity.player.Player)
                && com.velvizo.combat.Criticals.tryBeginExecution(attacker, victimLe)) {
            // The hit that begins an execution deals no damage of its own.
            cir.setReturnValue(false);
        }
    }

    /**
     * Poise stagger on a landed hit: a mob whose attack poise beats the
     * player's armor poise staggers the player; a player's axe- or sword-tagged
     * main-hand weapon that breaks a mob's poise staggers the mob.
     */
    @Inject(method = "hurt", at = @At("RETURN"))
    private void velvizo$applyStagger(
            net.minecraft.world.damagesource.DamageSource source, float amount,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        // Only hits that vanilla hurt accepted can fire listeners or stagger.
        if (!cir.getReturnValueZ()) return;
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        if (self.m_9236_().m_5776_()) return;

        // Notify after-damage listeners once the hit has actually landed.
        com.velvizo.compat.ServerLivingEntityEvents.fireAfterDamage(self, source, amount);

        // ---- Enemy → player ----
        if (self instanceof net.minecraft.world.entity.player.Player victim) {
            if (source.m_7639_() instanceof net.minecraft.world.entity.LivingEntity mob
                    && !(mob instanceof net.minecraft.world.entity.player.Player)
                    && com.velvizo.combat.Poise.mobAttackPoise(mob, source)
                       > com.velvizo.combat.Poise.armorPoise(victim)) {
                // Player stagger goes through Stats; the player's own velvizo$staggerTicks is
                // untouched here.
                com.velvizo.stats.Stats.setStagger(victim, com.velvizo.combat.Poise.PLAYER_STAGGER_TICKS);
            }
            // A player victim never reaches the branch below, even when the hit came from another
            // player.
            return;
        }

        // ---- Player → enemy ----
        if (!(source.m_7640_() instanceof net.minecraft.world.entity.player.Player attacker)) return;
        // The tags are checked in order, so an item in both takes the first branch's values.
        net.minecraft.world.item.ItemStack w = attacker.m_21205_();
        int stun; float attackPoise;
        if (w.m_220167_(h -> h.m_203656_(net.minecraft.tags.ItemTags.f_271388_))) {
            // Does not break a Wither Skeleton's poise.
            if (self instanceof net.minecraft.world.entity.monster.WitherSkeleton) return;
            stun = 8; attackPoise = 8f;
        } else if (w.m_220167_(h -> h.m_203656_(net.minecraft.tags.ItemTags.f_271207_))) {
            stun = 22; attackPoise = 22f;
        } else return;   // other items never break poise
        // Stagger is applied only when the attack poise breaks the target's poise.
        if (!com.velvizo.combat.Poise.breaks(attackPoise, self))
            return;
        // A new stagger can only extend the count, never shorten it: 8 while 15 remain leaves 15.
        if (stun > this.velvizo$staggerTicks) {
            this.velvizo$staggerTicks = stun;
            // The mob's attack is reset only when the stagger actually grew.
            if ((Object) this instanceof net.minecraft.world.entity.Mob mob) com.velvizo.entity.SoulsMeleeGoal.resetAttack(mob);
        }
    }

    /** Fall damage: ×0.15 while souls-jumping, ×0.6 for fast load; a ring softens it further. */
    @org.spongepowered.asm.mixin.injection.ModifyVariable(
            method = "causeFallDamage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private float velvizo$fastFall(float fallDistance) {
        double distance = fallDistance;
        if ((Object) this instanceof net.minecraft.server.level.ServerPlayer sp
                && com.velvizo.combat.SoulsJumps.isJumping(sp)) {
            // 20 blocks counts as 3.
            distance *= com.velvizo.combat.SoulsJumps.FALL_SCALE;
        } else if ((Object) this instanceof net.minecraft.world.entity.player.Player p
                && com.velvizo.inv.EquipLoad.tier(p) == com.velvizo.inv.EquipLoad.Tier.FAST) {
            // else-if, so souls-jump and fast load never stack: 20 blocks counts as 12.
            distance *= 0.6;
        }
        // Ring: halve the fall distance and take a flat amount off.
        if ((Object) this instanceof net.minecraft.world.entity.player.Player p
                && com.velvizo.inv.RingEffects.fallSoftened(p)) {
            // Applied after either reduction: 12 becomes 0.5 × 12 − 0.75 = 5.25. Falls of 1.5 or
            // less become 0.
            distance = Math.max(0.0, 0.5 * distance - 0.75);
        }
        return (float) distance;
    }

    /** Landing noise, based on the fall distance. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "causeFallDamage", at = @At("HEAD"))
    private void velvizo$fallLanding(float fallDistance, float multiplier,
            net.minecraft.world.damagesource.DamageSource source,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable<Boolean> cir) {
        // Server only: the sound is played through a ServerLevel.
        if ((Object) this instanceof net.minecraft.world.entity.player.Player p
                && p.m_9236_() instanceof net.minecraft.server.level.ServerLevel level) {
            com.velvizo.sound.PlayerSounds.landing(level, p, fallDistance);
        }
    }

    /** Flat melee knockback: no upward pop, and the horizontal push is set to the
     *  pending melee knockback, reduced when the attack's poise does not exceed
     *  the defender's. Only during a melee hit; other knockback stays vanilla. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "knockback(DDD)V", at = @At("TAIL"))
    private void velvizo$flatKnockback(
            double strength, double x, double z,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (!com.velvizo.combat.MeleeCombat.inMelee) return;     // not a melee hit — vanilla knockback stands
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        if (self.m_9236_().m_5776_()) return;
        net.minecraft.world.phys.Vec3 dm = self.m_20184_();
        // Never push upward; downward motion stands.
        double yNoPop = Math.min(dm.f_82480_, 0.0);
        // The push runs along −(x, z), the same direction vanilla knockback moves the entity.
        double ax = -x, az = -z;
        double len = Math.sqrt(ax * ax + az * az);
        // A zero-length direction can't be normalised, so horizontal motion stays as it was and
        // only y is flattened.
        if (len < 1.0e-6) {
            self.m_20334_(dm.f_82479_, yNoPop, dm.f_82481_);
        } else {
            double kb = com.velvizo.combat.MeleeCombat.pendingKnockback;
            // On a tie the knockback is cut too: 1.0 becomes 0.4.
            if (com.velvizo.combat.MeleeCombat.pendingPoise
                    <= com.velvizo.combat.Poise.defense(self)) kb *= com.velvizo.combat.Poise.RESISTED_KNOCKBACK_SCALE;
            // Horizontal velocity is replaced, not added to. A direction of (3, 4) with kb 0.5
            // gives (0.3, 0.4).
            self.m_20334_(ax / len * kb, yNoPop, az / len * kb);
        }
        self.f_19864_ = true; // velocity changed on the server; sync it
    }

    /** Players keep their own knockback but never a vertical pop.
     *  Only an upward pop zeroes; falling or level motion stands. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "knockback(DDD)V", at = @At("TAIL"))
    private void velvizo$flatPlayerKnockback(
            double strength, double x, double z,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // This also runs after the melee injection; since that one already leaves y ≤ 0, this one
        // only matters for other knockback.
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        if (self.m_9236_().m_5776_() || !(self instanceof net.minecraft.world.entity.player.Player)) return;
        net.minecraft.world.phys.Vec3 dm = self.m_20184_();
        // Only an upward y is zeroed.
        if (dm.f_82480_ > 0.0) {
            self.m_20334_(dm.f_82479_, 0.0, dm.f_82481_);
            self.f_19864_ = true;
        }
    }

    /** Death blow feedback: a "critical" sound when the entity dies. */
    @org.spongepowered.asm.mixin.injection.Inject(method = "die", at = @At("TAIL"))
    private void velvizo$deathBlow(net.minecraft.world.damagesource.DamageSource source,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        if (self.m_9236_().m_5776_()) return;
        // With a null player the sound goes to everyone nearby. This fires for any living entity,
        // players included.
        self.m_9236_().m_5594_(null, self.m_20183_(),
                com.velvizo.sound.VelviZoSounds.CRITICAL,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.9f * com.velvizo.sound.MsAudio.volume(), 1.0f);
    }
}
