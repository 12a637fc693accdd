package com.velvizo.mixin;

import com.velvizo.combat.Melee;
import com.velvizo.combat.SoulsJump;
import com.velvizo.hud.Transition;
import com.velvizo.hud.WalkableScreen;
import com.velvizo.inv.EquipLoad;
import com.velvizo.stats.Stats;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the player walk while a {@link WalkableScreen} is open: after the
 * vanilla tick the movement keys are sampled straight from the window and the
 * movement vector is normalised. Afterwards the final movement vector is
 * scaled for attacks, equip load, freezes and stagger.
 */
@Mixin(KeyboardInput.class)
public abstract class KeyboardInputMixin {

    /**
     * At TAIL the vanilla tick has already filled the input, so this can override it for menus and
     * then scale the result.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void velvizo$postTick(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // (1) Movement bridge into a walkable screen.
        if (player != null && mc.f_91080_ instanceof WalkableScreen) {
            // With a screen open the key mappings are not read, so movement is sampled from the
            // raw window state.
            velvizo$walkInMenu(mc);
        }

        // (2) Movement suppression: scale or zero this frame's final movement vector.
        float factor = Melee.moveFactor();
        // Factors multiply: a melee factor of 0.5 and a load factor of 0.8 give 0.4 of normal
        // movement.
        if (player != null) factor *= EquipLoad.moveFactor(player);
        // Any one of these forces zero, whatever the other factors are.
        if (Transition.isFrozen() || SoulsJump.active() || (player != null && Stats.getStagger(player) > 0)) factor = 0.0F; // frozen / souls-jump / hurt-stagger
        // A factor of 1 or more leaves the vector alone, so nothing here can speed movement up.
        if (factor < 1.0F) {
            Input self = (Input) (Object) this;
            self.f_108566_ *= factor;
            self.f_108567_ *= factor;
        }
    }

    @Unique
    private void velvizo$walkInMenu(Minecraft mc) {
        Window w = mc.m_91268_();
        boolean fwd   = velvizo$held(mc.f_91066_.f_92085_, w);
        boolean back  = velvizo$held(mc.f_91066_.f_92087_, w);
        boolean left  = velvizo$held(mc.f_91066_.f_92086_, w);
        boolean right = velvizo$held(mc.f_91066_.f_92088_, w);
        boolean jump  = velvizo$held(mc.f_91066_.f_92089_, w);
        boolean shift = velvizo$held(mc.f_91066_.f_92090_, w);

        Input self = (Input) (Object) this;
        self.f_108568_ = fwd;
        self.f_108569_ = back;
        self.f_108570_ = left;
        self.f_108571_ = right;
        self.f_108572_ = jump;
        self.f_108573_ = shift;

        // Both keys of a pair held, or neither, cancel to 0.
        float zza = (fwd == back) ? 0.0F : (fwd ? 1.0F : -1.0F);
        float xxa = (left == right) ? 0.0F : (left ? 1.0F : -1.0F);
        // Normalising keeps diagonal speed equal to straight speed: (1, 1) becomes about (0.707,
        // 0.707).
        Vec2 v = new Vec2(xxa, zza).m_165902_(); // normalised diagonal
        self.f_108566_ = v.f_82470_;
        self.f_108567_ = v.f_82471_;
    }

    @Unique
    private static boolean velvizo$held(KeyMapping km, Window w) {
        InputConstants.Key key = ((KeyMappingAccessor) km).velvizo$getBoundKey();
        // Only keyboard bindings can be polled this way; a null or non-keyboard binding reads as
        // not held.
        return key != null && key.m_84868_() == InputConstants.Type.KEYSYM
                && InputConstants.m_84830_(w.m_85439_(), key.m_84873_());
    }
}
