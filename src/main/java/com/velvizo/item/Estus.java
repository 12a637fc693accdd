package com.velvizo.item;

import com.velvizo.VelviZo;
import com.velvizo.MsConfig;
import com.velvizo.compat.Attrib;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;
import com.velvizo.dev.DevMode;
import com.velvizo.inv.Bag;
import com.velvizo.inv.Equipment;
import com.velvizo.loot.BonfireSeat;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.stats.PlayerStats;
import com.velvizo.stats.Stats;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The Estus Flask: a charged flask kept in the quickslots. Drinking is a 1.6s
 * channel during which the drinker is slowed; when it completes, one charge is
 * spent and 40% of max health is restored. Max charges start at 5 and can be
 * raised to 10 by kindling at a bonfire.
 */
public final class Estus {
    private Estus() {}

    /** Highest max charge count kindling can reach. */
    public static final int MAX_KINDLED = 10;
    /** Configured base cost plus 1000 souls per charge above the starting count. */
    public static long kindleCost(int current) {
        // Example: at 5 charges the cost is the base cost; at 9 it is base + 4000. Callers pass
        // maxCharges, which is never below 5, so the added term is never negative.
        return MsConfig.kindleBaseCost() + (current - START_CHARGES) * 1000L;
    }

    /** Players start with 5 charges; kindling raises the per-player max. */
    public static final int START_CHARGES = 5;

    /** Force-load the class so its static init registers the attachments. */
    public static void init() {}

    /**
     * Per-player max charges, persisted, kept on death and synced to the player.
     * Stored raw; reads clamp to [5, 10].
     */
    public static final AttachmentType<Integer> MAX_CHARGES = AttachmentRegistry
            .<Integer>builder()
            .initializer(() -> START_CHARGES)
            .persistent(Codec.INT)
            .copyOnDeath()
            .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
            .buildAndRegister(new ResourceLocation("velvizo", "estus_max"));

    public static int maxCharges(Player player) {
        int v = ((AttachmentTarget) player).getAttachedOrElse(MAX_CHARGES, START_CHARGES);
        // The raw stored value is clamped on read. A stored 3 reads as 5, and a stored 12 reads as
        // 10.
        return Math.max(START_CHARGES, Math.min(MAX_KINDLED, v));
    }

    /**
     * Kindle the bonfire the player is seated at: spends souls to raise the max
     * Estus charges by one (only below 10) and refills the flask.
     */
    public static void kindle(ServerPlayer player) {
        // Kindling only works while seated on a bonfire seat, which also supplies the bonfire
        // position for the effects.
        if (!(player.m_20202_() instanceof BonfireSeat seat)) return;
        int current = maxCharges(player);
        // At the cap nothing is spent or changed.
        if (current >= MAX_KINDLED) return;
        long cost = kindleCost(current);
        PlayerStats s = Stats.get(player);
        // Without enough souls nothing is spent or changed.
        if (s.souls() < cost) return;
        Stats.set(player, s.withSouls(s.souls() - cost));
        ((AttachmentTarget) player).setAttached(MAX_CHARGES, current + 1);
        // This must come after the new max is stored, because refill reads maxCharges to fill the
        // flask.
        refill(player);
        Equipment.markDirty(player); // sync quickslots immediately
        if (player.m_9236_() instanceof ServerLevel sl) {
            BlockPos fire = seat.getBonfire();
            sl.m_5594_(null, fire, VelviZoSounds.BONFIRE_LIT, SoundSource.PLAYERS, 1.0f, 1.0f);
            // The +0.5 offsets centre the particles over the bonfire block.
            sl.m_8767_(ParticleTypes.f_123744_, fire.m_123341_() + 0.5, fire.m_123342_() + 0.6,
                    fire.m_123343_() + 0.5, 40, 0.3, 0.4, 0.3, 0.04);
            sl.m_8767_(ParticleTypes.f_123755_, fire.m_123341_() + 0.5, fire.m_123342_() + 0.8,
                    fire.m_123343_() + 0.5, 30, 0.3, 0.3, 0.3, 0.05);
        }
        player.m_5661_(Component.m_237113_("Bonfire kindled — Estus "
                + (current + 1) + "/" + MAX_KINDLED), true);
    }

    /** Heal on drink: 40% of max HP, applied when the channel completes. */
    public static final float HEAL_FRACTION = 0.40f;
    /** 32 ticks = 1.6s channel. */
    private static final int DRINK_TICKS = 32;
    private static final float SLOW_FRACTION = 0.40f; // speed is reduced by 40% while drinking

    private static final ResourceLocation SLOW_ID = new ResourceLocation("velvizo", "estus_drink_slow");

    private static final class Drink {
        int timer;
        final int slot;
        Drink(int timer, int slot) { this.timer = timer; this.slot = slot; }
    }
    /**
     * Keyed by player UUID, so each player has at most one drink in progress.
     */
    private static final Map<UUID, Drink> ACTIVE = new HashMap<>();

    /** Starts a drink channel on the highlighted quickslot if it holds a charged flask. */
    public static void startDrink(ServerPlayer player) {
        if (ACTIVE.containsKey(player.m_20148_())) return; // already drinking
        // A player already at full health cannot start a drink.
        if (player.m_21223_() >= player.m_21233_()) return; // already full
        // The slot is fixed now. The charge is later spent from this slot, even if the highlight
        // moves during the channel.
        int slot = highlightedFlaskSlot(player);
        if (slot < 0) return; // the highlighted quickslot isn't a charged Estus flask
        // The slow is added here and removed only in finish.
        applySlow(player);
        if (!DevMode.isOn(player)) {
            // A one-charge flask in the off hand shows the drinking animation.
            player.m_8061_(EquipmentSlot.OFFHAND, VelviZoItems.createFlask(1));
            player.m_6672_(InteractionHand.OFF_HAND);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11911_, SoundSource.PLAYERS, 0.8f, 1.0f);
        ACTIVE.put(player.m_20148_(), new Drink(DRINK_TICKS, slot));
    }

    /** Advances drink channels by one tick and finishes those that have counted out. */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Map.Entry<UUID, Drink>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Drink> entry = it.next();
            ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            if (player == null) { it.remove(); continue; } // left the server
            Drink drink = entry.getValue();
            // Pre-decrement: with a 32-tick timer, finish runs on the 32nd call after the start.
            if (--drink.timer > 0) continue;
            finish(player, drink.slot);
            it.remove();
        }
    }

    /** Drops drinks in progress; their charges are not spent. */
    public static void onServerStop() {
        ACTIVE.clear();
    }

    /** Natural completion: the channel counted out → heal + spend the charge. */
    private static void finish(ServerPlayer player, int slot) {
        if (!DevMode.isOn(player)) player.m_5810_();
        // The flask is re-checked at completion. If it was moved or emptied during the channel,
        // there is no heal and no spend, but the slow is still removed.
        if (slot >= 0 && slot < Equipment.SIZE && isCharged(Equipment.get(player).get(slot))) {
            spendCharge(player, slot);
            // Example: a max health of 20 heals 8.
            player.m_5634_(player.m_21233_() * HEAL_FRACTION);
        }
        removeSlow(player);
        Equipment.markDirty(player); // the new charge count must reach the client
    }

    public static boolean isDrinking(ServerPlayer player) {
        return ACTIVE.containsKey(player.m_20148_());
    }

    public static boolean isDrinking(UUID uuid) {
        return ACTIVE.containsKey(uuid);
    }

    /** The equipment slot the highlighted quickslot maps to, if it is a charged Estus flask. */
    private static int highlightedFlaskSlot(ServerPlayer player) {
        // The quickslots are equipment indices 10..14. The highlighted quick index is offset into
        // that range.
        int active = Equipment.QUICK + Equipment.clampIndex(Equipment.getActive(player).quick(), 5);
        return isCharged(Equipment.get(player).get(active)) ? active : -1;
    }

    private static boolean isCharged(ItemStack stack) {
        return VelviZoItems.isEstus(stack) && stack.m_41613_() > 0;
    }

    /** Decrement the charge; at zero the flask leaves its slot. */
    private static void spendCharge(ServerPlayer player, int slot) {
        // Works on a copy and writes the whole list back.
        List<ItemStack> eq = deepCopy(Equipment.get(player));
        ItemStack flask = eq.get(slot);
        flask.m_41774_(1);
        // A flask spent to zero is replaced by an empty slot.
        if (flask.m_41619_()) eq.set(slot, ItemStack.f_41583_);
        Equipment.setList(player, eq);
    }

    // ---- Grant / refill ----------------------------------------------------

    /**
     * Removes any flasks from the regular inventory, then places a full flask in
     * a quickslot if the quickslots hold no charges. True if a flask was granted.
     */
    public static boolean grantIfMissing(ServerPlayer player) {
        // Flasks are stripped first, so flasks in the regular inventory never count toward the
        // check below.
        stripVanillaFlasks(player);
        int have = countQuick(player);
        VelviZo.LOGGER.info("[estus] join check: quick-slot flasks={} for {}",
                have, player.m_6302_());
        // Any charge left in the quickslots, even one, prevents a new flask from being granted.
        if (have > 0) return false;
        placeInQuickSlot(player, VelviZoItems.createFlask(maxCharges(player)));
        VelviZo.LOGGER.info("[estus] granted fresh flask x{}", maxCharges(player));
        return true;
    }

    /**
     * Sets the first flask in the quickslots to the current max charges; if
     * there is none, places a full flask in a quickslot.
     */
    public static void refill(ServerPlayer player) {
        List<ItemStack> eq = deepCopy(Equipment.get(player));
        // Only the first flask found is refilled. Any later flasks keep their counts.
        for (int i = 10; i < 15; i++) {
            if (VelviZoItems.isEstus(eq.get(i))) {
                eq.get(i).m_41764_(maxCharges(player));
                Equipment.setList(player, eq);
                return;
            }
        }
        placeInQuickSlot(player, VelviZoItems.createFlask(maxCharges(player)));
    }

    /**
     * Place into the first empty quickslot (or the first quickslot if none is
     * empty) and move any displaced item to the bag.
     */
    private static void placeInQuickSlot(ServerPlayer player, ItemStack flask) {
        List<ItemStack> eq = deepCopy(Equipment.get(player));
        // If no quickslot is empty, slot 10 is used, and its item goes to the bag.
        int target = 10;
        for (int i = 10; i < 15; i++) {
            if (eq.get(i).m_41619_()) { target = i; break; }
        }
        ItemStack displaced = eq.get(target);
        eq.set(target, flask);
        Equipment.setList(player, eq);
        if (!displaced.m_41619_()) Bag.addItem(player, displaced);
        Equipment.markDirty(player);
    }

    private static int countQuick(ServerPlayer player) {
        List<ItemStack> eq = Equipment.get(player);
        int total = 0;
        for (int i = 10; i < 15; i++) {
            // This sums charges across flasks, not the number of flasks.
            if (VelviZoItems.isEstus(eq.get(i))) total += eq.get(i).m_41613_();
        }
        return total;
    }

    /** Removes every Estus flask from the player's regular inventory. */
    private static void stripVanillaFlasks(ServerPlayer player) {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            if (VelviZoItems.isEstus(inv.m_8020_(i))) {
                inv.m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    private static List<ItemStack> deepCopy(List<ItemStack> src) {
        List<ItemStack> out = new ArrayList<>(src.size());
        for (ItemStack s : src) out.add(s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        return out;
    }

    private static void applySlow(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        // The presence check keeps repeated starts from stacking the slow.
        if (speed != null && speed.m_22111_(Attrib.uuid(SLOW_ID)) == null) {
            // -0.40 on MULTIPLY_TOTAL scales the final speed by 0.6. For example, 0.1 becomes
            // 0.06.
            speed.m_22118_(Attrib.modifier(SLOW_ID, -SLOW_FRACTION, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void removeSlow(ServerPlayer player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22120_(Attrib.uuid(SLOW_ID));
    }
}
