package com.velvizo.item;

import com.velvizo.combat.LightningBuff;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.Attrib;
import com.velvizo.inv.Equipment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/**
 * The Pine Resin core mechanic: apply to a weapon you're holding to grant a
 * temporary lightning buff. Server-authoritative. The apply animation slows
 * the player; the effect fires when it completes and a single resin charge is
 * consumed.
 */
public final class Resin {
    /**
     * Static-only holder; all apply state lives in ACTIVE, keyed by player UUID.
     */
    private Resin() {}

    /** Ticks to channel/apply the resin. */
    private static final int APPLY_TICKS = 20;
    /**
     * The same id is turned into a modifier UUID in both applySlow and removeSlow, so removal
     * finds exactly the modifier that was added.
     */
    private static final ResourceLocation SLOW_ID = new ResourceLocation("velvizo", "resin_apply_slow");
    /** Fractional move-speed reduction while applying (−40%). */
    private static final float SLOW_FRACTION = 0.4f;

    /** per-player ticks remaining until the resin takes effect */
    private static final java.util.Map<UUID, Integer> ACTIVE = new java.util.HashMap<>();

    /** Starts applying the highlighted resin to the active right-hand melee weapon. */
    public static void startApply(ServerPlayer player) {
        // One apply per player at a time; a repeat request while channelling is ignored and
        // neither restarts the timer nor re-adds the slow.
        if (ACTIVE.containsKey(player.m_20148_())) return;
        // Both checks run before the slow is applied, so a rejected request leaves movement
        // untouched.
        if (highlightedResinSlot(player) < 0) return;
        if (!com.velvizo.combat.WeaponStats.isMeleeWeapon(activeRightHand(player))) return;
        applySlow(player);
        player.m_9236_().m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11772_,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.3f);
        // tick decrements before testing, so with 20 here the effect fires on the 20th server tick
        // after this call.
        ACTIVE.put(player.m_20148_(), APPLY_TICKS);
    }

    /** Drop all in-flight applies on server shutdown. */
    public static void onServerStop() { ACTIVE.clear(); }

    /** Counts every in-flight apply down; triggers the effect on finish. */
    public static void tick(net.minecraft.server.MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        java.util.Iterator<java.util.Map.Entry<UUID, Integer>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            // A player no longer on the server is dropped without finish, so no charge is spent
            // and no buff is granted.
            if (p == null) { it.remove(); continue; }
            int left = e.getValue() - 1;
            if (left > 0) { e.setValue(left); continue; }
            finish(p);
            // Removal goes through the iterator so the map can shrink while it is being walked.
            it.remove();
        }
    }

    /** Completes the apply: remove slow, consume a charge, grant the buff. */
    private static void finish(ServerPlayer player) {
        // The slow is lifted before the re-checks, so it goes away even when the apply is
        // cancelled by a swapped slot or weapon.
        removeSlow(player);
        // re-validate: a charge must still be present in the highlighted slot.
        if (highlightedResinSlot(player) < 0) return;
        if (!com.velvizo.combat.WeaponStats.isMeleeWeapon(activeRightHand(player))) return;
        spendCharge(player);
        // 1200 ticks is 60 seconds at 20 ticks per second.
        LightningBuff.set(player, LightningBuff.DURATION);
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175830_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 24, 0.4, 0.6, 0.4, 0.12);
            sl.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12089_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.6f);
        }
    }

    /**
     * True from startApply until the tick that runs finish.
     */
    public static boolean isApplying(UUID uuid) { return ACTIVE.containsKey(uuid); }

    /** The highlighted (quick-access) slot if it holds a resin, else -1. */
    private static int highlightedResinSlot(ServerPlayer player) {
        // Quick-access slots start at equipment index 10; e.g. a quick index of 2 reads slot 12.
        int idx = Equipment.QUICK + Equipment.clampIndex(Equipment.getActive(player).quick(), 5);
        ItemStack s = Equipment.get(player).get(idx);
        return (VelviZoItems.isGoldPineResin(s) && s.m_41613_() > 0) ? idx : -1;
    }

    private static ItemStack activeRightHand(ServerPlayer player) {
        // Right-hand weapon slots start at equipment index 0.
        int idx = Equipment.RIGHT_HAND + Equipment.clampIndex(Equipment.getActive(player).rightHand(), 3);
        return Equipment.get(player).get(idx);
    }

    private static void spendCharge(ServerPlayer player) {
        int idx = highlightedResinSlot(player);
        if (idx < 0) return;
        // The charge is taken from a copy and the whole list is written back through setList, so
        // the stored equipment changes only there.
        List<ItemStack> eq = deepCopy(Equipment.get(player));
        ItemStack s = eq.get(idx);
        s.m_41774_(1);
        // A stack shrunk to nothing is replaced with the empty stack constant rather than kept as
        // a zero-count stack.
        if (s.m_41619_()) eq.set(idx, ItemStack.f_41583_);
        Equipment.setList(player, eq);
    }

    private static List<ItemStack> deepCopy(List<ItemStack> src) {
        List<ItemStack> out = new ArrayList<>(src.size());
        // Empty entries map to the shared empty constant; every other stack is copied.
        for (ItemStack s : src) out.add(s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        return out;
    }

    private static void applySlow(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        // The modifier is added only when absent, so repeated calls never stack the slow or add
        // the same id twice.
        if (speed != null && speed.m_22111_(Attrib.uuid(SLOW_ID)) == null) {
            // MULTIPLY_TOTAL with -0.4 scales final speed by 0.6, e.g. 0.10 becomes 0.06.
            speed.m_22118_(Attrib.modifier(SLOW_ID, -SLOW_FRACTION,
                    AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void removeSlow(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22120_(Attrib.uuid(SLOW_ID));
    }
}
