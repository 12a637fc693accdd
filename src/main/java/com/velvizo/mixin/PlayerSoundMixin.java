package com.velvizo.mixin;

import com.velvizo.sound.CombatSounds;
import com.velvizo.sound.PlayerSounds;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Player voice: the vanilla hurt sound is replaced by a server-side incoming-hit sound
 *  and pain voice, and the death sound depends on whether the last damage was a fall. */
@Mixin(Player.class)
public abstract class PlayerSoundMixin {

    /**
     * Written at the start of every hurt call and read by the death sound. It reflects the latest
     * hurt attempt, even one that dealt no damage.
     */
    @Unique private boolean velvizo$lastFall;

    @Inject(method = "hurt", at = @At("HEAD"))
    private void velvizo$captureFall(DamageSource source, float amount,
                                  CallbackInfoReturnable<Boolean> cir) {
        velvizo$lastFall = source.m_276093_(DamageTypes.f_268671_);
    }

    @Inject(method = "getHurtSound", at = @At("HEAD"), cancellable = true)
    private void velvizo$noVanillaHurt(DamageSource source,
                                    CallbackInfoReturnable<SoundEvent> cir) {
        // Returns null for every source, including falls. Pain and incoming sounds come from the
        // RETURN hook instead.
        cir.setReturnValue(null); // the pain voice replaces the vanilla hurt sound
    }

    @Inject(method = "getDeathSound", at = @At("HEAD"), cancellable = true)
    private void velvizo$deathSound(CallbackInfoReturnable<SoundEvent> cir) {
        cir.setReturnValue(PlayerSounds.death(velvizo$lastFall));
    }

    @Inject(method = "hurt", at = @At("RETURN"))
    private void velvizo$painVoice(DamageSource source, float amount,
                                     CallbackInfoReturnable<Boolean> cir) {
        Player p = (Player) (Object) this;
        // Skips refused hits, a true m_21224_, and the client side. Only the server plays these
        // sounds.
        if (!cir.getReturnValueZ() || p.m_21224_() || !(p.m_9236_() instanceof ServerLevel level)) return;
        // No pain sounds for fall damage or silent drain damage.
        if (source.m_276093_(DamageTypes.f_268671_)) return;
        if (PlayerSounds.silentDrain(source, amount)) return;
        CombatSounds.playIncoming(level, p, source);
        PlayerSounds.painVoice(level, p, source, amount);
    }

    /** Shield block: play the block sound and report the blocked amount to the
     *  blocking player's client.
     *
     *  @param amount damage taken by the shield */
    @org.spongepowered.asm.mixin.injection.Inject(method = "hurtCurrentlyUsedShield", at = @At("HEAD"))
    private void velvizo$blockStamina(float amount,
                                        org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if ((Object) this instanceof net.minecraft.server.level.ServerPlayer sp
                && sp.m_9236_() instanceof net.minecraft.server.level.ServerLevel blockLevel
                && amount > 0.05f) {
            blockLevel.m_5594_(null, sp.m_20183_(),
                    com.velvizo.sound.VelviZoSounds.SHIELD_BLOCK,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.7f * com.velvizo.sound.MsAudio.volume(), 1.0f);
            com.velvizo.compat.ServerPlayNetworking.send(sp,
                    new com.velvizo.combat.BlockStaminaPayload(amount, false));
        }
    }
}
