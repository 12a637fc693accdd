package com.velvizo.mixin;

import com.velvizo.loot.LootMarker;
import com.velvizo.loot.VelviZoEntities;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Item drops are absorbed into a live LootMarker within 4 blocks, or into a new
 * marker placed on the ground below the drop. Arrows shot by players play a bow or
 * crossbow shot sound. */
@Mixin(ServerLevel.class)
public class ServerLevelDropMixin {

    @Inject(method = "addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"), cancellable = true)
    private void velvizo$captureDrop(Entity entity,
                                  CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof ItemEntity item)) return;
        ServerLevel level = (ServerLevel) (Object) this;
        double x = item.m_20185_(), y = item.m_20186_(), z = item.m_20189_();
        // The box is the drop point grown by 4 in every direction. It is a cube, so corners up to
        // about 6.9 blocks away diagonally still count.
        List<LootMarker> near = level.m_6443_(
                LootMarker.class,
                new AABB(x, y, z, x, y, z).m_82400_(4.0),
                Entity::m_6084_);
        LootMarker marker;
        if (!near.isEmpty()) {
            // With several markers in range, the first one the lookup returns takes the stack.
            marker = near.get(0);
        } else {
            marker = new LootMarker(VelviZoEntities.LOOT_MARKER, level);
            marker.m_6034_(x, velvizo$groundY(level, x, y, z), z);
            if (!level.m_7967_(marker)) return; // failed spawn — the item spawns normally
        }
        // Merges only after the marker is in the world, so a failed spawn never consumes the
        // stack.
        marker.merge(item.m_32055_());
        // Reports success so callers treat the drop as spawned.
        cir.setReturnValue(true); // absorbed — the item entity is not spawned
    }

    /** Walks down from the drop point while the block below is air, at most 32 blocks. */
    @Unique
    private static double velvizo$groundY(ServerLevel level,
                                                   double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        // The i++ < 32 test runs before each step, so at most 32 steps down. Example: a drop at y
        // 70.6 above a solid top block at 64 steps from 70 to 65 and returns 65.0, a whole-block
        // Y.
        for (int i = 0; i++ < 32 && level.m_46859_(pos.m_7495_()); ) pos = pos.m_7495_();
        return pos.m_123342_();
    }

    // Shot sound for arrows fired by a player: crossbow if either hand holds one, else bow.
    @Inject(method = "addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z", at = @At("HEAD"))
    private void velvizo$dsShotSound(Entity entity,
                                  CallbackInfoReturnable<Boolean> cir) {
        // This hook never cancels and sits beside the drop capture at HEAD. Non-arrows, thrown
        // tridents and arrows without a player owner return early.
        if (!(entity instanceof AbstractArrow arrow) || entity instanceof ThrownTrident
                || !(arrow.m_19749_() instanceof ServerPlayer sp)) return;
        ServerLevel level = (ServerLevel) (Object) this;
        boolean crossbow = velvizo$isCrossbow(sp.m_21205_()) || velvizo$isCrossbow(sp.m_21206_());
        level.m_5594_(null, arrow.m_20183_(),
                crossbow ? VelviZoSounds.CROSSBOW_SHOT
                         : VelviZoSounds.BOW_SHOT,
                SoundSource.PLAYERS, 0.7f * MsAudio.volume(), 1.0f);
    }

    @Unique
    private static boolean velvizo$isCrossbow(ItemStack stack) {
        // Empty stacks count as no crossbow.
        return !stack.m_41619_() && stack.m_41720_() instanceof CrossbowItem;
    }
}
