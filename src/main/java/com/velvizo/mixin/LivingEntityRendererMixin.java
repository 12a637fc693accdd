package com.velvizo.mixin;

/**
 * Hides players in warp transit, and shows a {@code cur / max} health tag
 * (health ×50) over enemies within 32 blocks for a short while after they
 * were hurt.
 */
@org.spongepowered.asm.mixin.Mixin(net.minecraft.client.renderer.entity.LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin extends net.minecraft.client.renderer.entity.EntityRenderer<net.minecraft.world.entity.LivingEntity> {

    /**
     * Needed only to satisfy the superclass constructor; the mixin merges into the target and is
     * never built itself.
     */
    protected LivingEntityRendererMixin(net.minecraft.client.renderer.entity.EntityRendererProvider.Context ctx) { super(ctx); }

    /** Skip rendering players that are in warp transit. */
    @org.spongepowered.asm.mixin.injection.Inject(
            method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @org.spongepowered.asm.mixin.injection.At("HEAD"), cancellable = true)
    private void velvizo$skipTransitBody(net.minecraft.world.entity.LivingEntity entity,
            float entityYaw, float partialTick,
            com.mojang.blaze3d.vertex.PoseStack poseStack,
            net.minecraft.client.renderer.MultiBufferSource buffers, int packedLight,
            org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Cancelling at HEAD also skips the health tag injected at TAIL.
        if (entity instanceof net.minecraft.world.entity.player.Player p
                && com.velvizo.warp.Warp.isInTransit(p)) {
            ci.cancel();
        }
    }

    /** entityId → game time the entity was last seen hurt (client-side memory). */
    private static final java.util.Map<Integer, Long> VELVIZO$LAST_HIT =
            new java.util.HashMap<>();
    private static final long SHOW_TICKS = 100L; // ~5 s after a hit
    private static long velvizo$lastSweep = 0L;

    @org.spongepowered.asm.mixin.injection.Inject(
            method = "render(Lnet/minecraft/world/entity/LivingEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @org.spongepowered.asm.mixin.injection.At("TAIL"))
    private void velvizo$healthNameTag(net.minecraft.world.entity.LivingEntity entity, float entityYaw,
                                         float partialTick,
                                         com.mojang.blaze3d.vertex.PoseStack poseStack,
                                         net.minecraft.client.renderer.MultiBufferSource buffers,
                                         int packedLight,
                                         org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        // Enemies only, when no regular name tag is shown, within 32 blocks.
        if (!(entity instanceof net.minecraft.world.entity.monster.Enemy)
                || m_6512_(entity)) return;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // Squared distance against 32 × 32 = 1024 avoids a square root.
        if (mc.f_91074_ == null || entity.m_20280_(mc.f_91074_) > 32 * 32) return;

        // Uses game time, so the tag lasts a set number of game ticks.
        long now = entity.m_9236_().m_46467_();
        velvizo$sweep(now);
        // The map is static and keyed by entity id, so it is shared by every renderer.
        int id = entity.m_19879_();
        // Each hurt refreshes the tag for SHOW_TICKS more.
        if (entity.f_20916_ > 0) VELVIZO$LAST_HIT.put(id, now);
        Long stamp = VELVIZO$LAST_HIT.get(id);
        if (stamp == null) return;
        long age = now - stamp;
        // A stamp ahead of the current time counts as expired, like one older than SHOW_TICKS.
        if (age < 0 || age > SHOW_TICKS) return;

        // Health is shown ×50 and rounded: 7.3 shows 365 and a max of 20 shows 1000. A negative
        // current value shows as 0.
        int cur = Math.max(0, Math.round(entity.m_21223_() * com.velvizo.stats.PlayerStats.HP_DISPLAY_SCALE));
        int max = Math.round(entity.m_21233_() * com.velvizo.stats.PlayerStats.HP_DISPLAY_SCALE);
        m_7649_(entity,
                net.minecraft.network.chat.Component.m_237113_(cur + " / " + max),
                poseStack, buffers, packedLight);
    }


    /** Drop stale memory entries at most once every 100 ticks (map stays tiny). */
    private static void velvizo$sweep(long now) {
        // A sweep runs once 100 ticks have passed, or whenever time is behind the last sweep.
        if (now >= velvizo$lastSweep && now - velvizo$lastSweep < 100) return;
        velvizo$lastSweep = now;
        // Entries are dropped by the same expiry test the tag uses.
        VELVIZO$LAST_HIT.values().removeIf(stamp -> {
            long age = now - stamp;
            return age < 0 || age > SHOW_TICKS;
        });
    }

}
