package com.velvizo.mixin;

import com.velvizo.VelviZo;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.dev.DevMode;
import com.velvizo.hud.CycleFlash;
import com.velvizo.hud.UiSound;
import com.velvizo.inv.CycleSlotPayload;
import com.velvizo.inv.Equipment;
import com.velvizo.sound.VelviZoSounds;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Mouse-wheel slot cycling while no screen is open. Alt cycles the quick slots,
 * Shift cycles group 1, otherwise group 0; the server is told via CycleSlotPayload. */
@Mixin(MouseHandler.class)
public class MouseHandlerScrollMixin {

    @Inject(method = "onScroll(JDD)V", at = @At("HEAD"), cancellable = true)
    private void velvizo$cycleSlots(long window, double xOffset, double yOffset, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        // Menus/inventory own the wheel; so does Dev Mode.
        if (mc.f_91080_ != null || mc.f_91074_ == null || DevMode.isOn(mc.f_91074_)) return;
        // Vertical scroll wins, and horizontal is used only when vertical is zero. Only the sign
        // matters: 3.0 and 0.5 both give dir = 1.
        double amount = yOffset != 0 ? yOffset : xOffset;
        if (amount == 0) return;
        int dir = amount > 0 ? 1 : -1;
        boolean alt   = InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_ALT)
                     || InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_ALT);
        boolean shift = InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT)
                     || InputConstants.m_84830_(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT);
        // Alt outranks Shift, so holding both selects group 2.
        int group = alt ? 2 : shift ? 1 : 0;
        // Quick slots: predict the next slot locally; if there is nowhere to move,
        // swallow the scroll without telling the server.
        if (group == 2) {
            List<ItemStack> store = Equipment.get(mc.f_91074_);
            // Starts from the slot the HUD currently shows, which may be an earlier local
            // prediction, rather than only from the server's active index. That index is clamped
            // against 5 first.
            int shown = CycleFlash.displayedQuick(
                    Equipment.clampIndex(Equipment.getActive(mc.f_91074_).quick(), 5));
            int next = Equipment.nextQuick(store, shown, dir);
            if (next == shown) { ci.cancel(); return; }
            CycleFlash.predictQuick(next);
        }
        VelviZo.LOGGER.info("[cycle] client scroll: group={} dir={}", group, dir);
        // Only the group and direction are sent, never a slot index, so the server works out the
        // new slot itself.
        ClientPlayNetworking.send(new CycleSlotPayload(group, dir));
        // The HUD flashes right away; the server applies the change.
        CycleFlash.flash(group);
        UiSound.play(VelviZoSounds.SELECT);
        ci.cancel();
    }
}
