/*
 * Hooks the player's attack in three places. At its start the target is recorded and, on the
 * server, a melee window is opened according to the held item's tag. At the entity's hurt call the
 * damage argument is replaced for recognised melee weapons. At return the target is cleared and
 * the window is closed. The stored target lets the damage hook, which only receives a float, apply
 * the blade and backstab bonuses.
 */
package com.velvizo.mixin;

import com.velvizo.MsConfig;
import com.velvizo.combat.FoodBuffs;
import com.velvizo.combat.LightningBuff;
import com.velvizo.combat.MeleeCombat;
import com.velvizo.combat.Staggerable;
import com.velvizo.combat.WeaponStats;
import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.SoulsMeleeGoal;
import com.velvizo.item.VelviZoItems;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Melee overhaul. For melee weapons known to {@code WeaponStats}, damage comes from the
 * weapon's attack rating plus buffs instead of the vanilla value; other items keep vanilla
 * damage. Also applies the wither blade bonus and backstabs.
 */
@Mixin(Player.class)
public abstract class PlayerAttackMixin {

    /**
     * Non-null only between the start and return of attack, so a damage call outside an attack
     * gets neither the blade nor the backstab bonus.
     */
    @Unique private Entity velvizo$attackTarget;
    @Unique private static final int BACKSTAB_STAGGER = 20; // 1s of nothing

    // Swords and axes open a server-side melee window with their own parameters.
    @Inject(method = "attack", at = @At("HEAD"))
    private void velvizo$beginMelee(Entity target, CallbackInfo ci) {
        velvizo$attackTarget = target;
        if (target instanceof LivingEntity le && !(le instanceof Player)) le.f_19802_ = 0;
        Player self = (Player) (Object) this;
        if (self.m_9236_().m_5776_()) return; // server side only
        ItemStack main = self.m_21205_();
        if (main.m_41619_()) return;
        // Tags are checked in order, so an item carrying both gets the first parameters; an item
        // in neither opens no window, yet endMelee is still called at return.
        if (main.m_220167_(h -> h.m_203656_(ItemTags.f_271388_))) {
            MeleeCombat.beginMelee(0.25, 8.0);
        } else if (main.m_220167_(h -> h.m_203656_(ItemTags.f_271207_))) {
            MeleeCombat.beginMelee(0.50, 22.0);
        }
    }

    @Inject(method = "attack", at = @At("RETURN"))
    private void velvizo$endMelee(CallbackInfo ci) {
        velvizo$attackTarget = null;
        if (!((Player) (Object) this).m_9236_().m_5776_()) MeleeCombat.endMelee();
    }

    /**
     * Index 1 is the float amount passed to hurt; returning original keeps vanilla damage for
     * items WeaponStats does not count as melee weapons.
     */
    @ModifyArg(method = "attack",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z"),
            index = 1)
    private float velvizo$fixedMeleeDamage(float original) {
        Player self = (Player) (Object) this;
        ItemStack stack = self.m_21205_();
        if (!WeaponStats.isMeleeWeapon(stack)) return original;
        // Lightning buff: its sound plays when the hit lands.
        if (LightningBuff.isActive(self) && !self.m_9236_().m_5776_()) {
            self.m_9236_().m_5594_(null, self.m_20183_(),
                    SoundEvents.f_12089_,
                    SoundSource.PLAYERS, 0.5f, 1.5f);
        }
        // The buff bonus is added to the attack rating before the food multiplier.
        float dmg = (WeaponStats.attackRating(stack, self)
                + LightningBuff.bonusAr(self))
                * FoodBuffs.damageMultiplier(self);
        // Example: an attack rating of 100 plus a 20 bonus, times a 1.1 food multiplier, gives
        // 132; the wither blade makes that 158.4 on a weak target, and a backstab then multiplies
        // by the configured factor.
        if (VelviZoItems.isWitherBlade(stack) && velvizo$attackTarget instanceof LivingEntity le
                && velvizo$weakToBlade(le)) dmg *= 1.2f;
        if (velvizo$attackTarget instanceof LivingEntity victim && velvizo$isBackstab(self, victim)) {
            dmg *= MsConfig.backstabMultiplier();
            // Damage is scaled on both sides, but the stagger, the attack reset and the critical
            // sound happen only on the server.
            if (!self.m_9236_().m_5776_()) {
                ((Staggerable) victim).velvizo$setStaggerTicks(BACKSTAB_STAGGER);
                if (victim instanceof Mob mob) SoulsMeleeGoal.resetAttack(mob);
                // Critical sound on a server-side backstab.
                self.m_9236_().m_5594_(null, victim.m_20183_(), VelviZoSounds.CRITICAL,
                        SoundSource.PLAYERS, 0.9f * MsAudio.volume(), 1.0f);
            }
        }
        return dmg;
    }

    /** A hit from behind (within 60° of directly behind the victim's body facing)
     * on a humanoid that isn't already staggered. */
    @Unique
    private static boolean velvizo$isBackstab(Player attacker, LivingEntity victim) {
        // Player Backstab is reserved exclusively for Zombies, Skeletons, Piglins & Illagers.
        boolean humanoid = victim instanceof Zombie
                || victim instanceof AbstractSkeleton
                || victim instanceof AbstractPiglin
                || victim instanceof AbstractIllager;
        if (!humanoid) return false;
        if (((Staggerable) victim).velvizo$isStaggered()) return false;
        // Body facing as a unit vector: yaw 0 gives (0, 1), facing +z; yaw 90 gives (-1, 0).
        double yaw = Math.toRadians(victim.f_20883_);
        double fx = -Math.sin(yaw);
        double fz = Math.cos(yaw);
        double dx = attacker.m_20185_() - victim.m_20185_();
        double dz = attacker.m_20189_() - victim.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // With attacker and victim at the same horizontal spot there is no direction, so there is
        // no backstab.
        if (len < 0.0001) return false;
        // Cosine of the angle between the facing and the direction to the attacker. Example: a
        // victim at yaw 0 with the attacker 2 blocks toward -z gives -2 / 2 = -1, which is a
        // backstab. An attacker toward +x gives 0, which is not.
        return (fx * dx + fz * dz) / len < -0.5;
    }

    @Unique
    private static boolean velvizo$weakToBlade(LivingEntity e) {
        // Exact EntityType comparison with ==; BlackWitherSkeleton is matched separately by
        // instanceof.
        EntityType<?> t = e.m_6095_();
        return t == EntityType.f_20511_ || t == EntityType.f_20512_
                || t == EntityType.f_20531_ || t == EntityType.f_20456_
                || t == EntityType.f_20500_ || t == EntityType.f_20497_
                || t == EntityType.f_20551_ || t == EntityType.f_20453_
                || t == EntityType.f_20468_ || t == EntityType.f_20482_
                || t == EntityType.f_20496_ || t == EntityType.f_20565_
                || e instanceof BlackWitherSkeleton;
    }
}
