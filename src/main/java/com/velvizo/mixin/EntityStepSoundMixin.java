package com.velvizo.mixin;

import com.velvizo.sound.FootstepSounds;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * For client-side players, the vanilla walking step sound is cancelled and
 * handed to {@link FootstepSounds} instead. Other entities keep the vanilla
 * step sound.
 */
@Mixin(Entity.class)
public class EntityStepSoundMixin {

    @Inject(method = "walkingStepSound", at = @At("HEAD"), cancellable = true)
    private void velvizo$dsFootstep(BlockPos pos, BlockState state, CallbackInfo ci) {
        // Only client-side player instances take this branch. The cancel keeps vanilla's step
        // sound from playing alongside FootstepSounds.
        if ((Object) this instanceof AbstractClientPlayer player) {
            FootstepSounds.onStep(player, state);
            ci.cancel();
        }
    }
}
