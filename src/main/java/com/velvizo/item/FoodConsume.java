package com.velvizo.item;

import com.velvizo.combat.FoodBuffs;
import com.velvizo.inv.Equipment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * On-demand food: the food in the highlighted quickslot is eaten and grants
 * food buffs depending on its kind. Non-food items are ignored (no buff, no spend).
 */
public final class FoodConsume {
    private FoodConsume() {}

    // Buff durations in ticks.
    private static final int MEAT = 1_200;
    private static final int FRUIT = 800;
    private static final int RAW_MEAT = 480;
    private static final int ROTTEN = 160;
    private static final int GOLDEN_CARROT = 1_200;
    private static final int GOLDEN_MELON = 500; // shorter, since it also grants the damage buff

    /**
     * Consume the food in the highlighted slot. True if something was eaten.
     */
    public static boolean use(ServerPlayer player) {
        int slot = highlightedFoodSlot(player);
        if (slot < 0) return false;
        // Buffs are read from the stack before spend, because spend can empty the slot.
        applyBuffs(player, Equipment.get(player).get(slot));
        spend(player, slot);
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11912_, SoundSource.PLAYERS, 0.8f, 1.0f);
        return true;
    }

    private static void applyBuffs(ServerPlayer p, ItemStack food) {
        // Kinds are checked in this order and the first match wins. Any food that matches none of
        // them gets the stamina buff.
        if (VelviZoItems.isGoldenMelon(food)) {
            FoodBuffs.grant(p, FoodBuffs.DEFENSE, GOLDEN_MELON);
            FoodBuffs.grant(p, FoodBuffs.REGEN, GOLDEN_MELON);
            FoodBuffs.grant(p, FoodBuffs.STAMINA, GOLDEN_MELON);
            FoodBuffs.grant(p, FoodBuffs.DAMAGE, GOLDEN_MELON);
        } else if (VelviZoItems.isGoldenCarrot(food)) {
            FoodBuffs.grant(p, FoodBuffs.DEFENSE, GOLDEN_CARROT);
            FoodBuffs.grant(p, FoodBuffs.REGEN, GOLDEN_CARROT);
            FoodBuffs.grant(p, FoodBuffs.STAMINA, GOLDEN_CARROT);
        } else if (VelviZoItems.isRottenFood(food)) {
            FoodBuffs.grant(p, FoodBuffs.REGEN, ROTTEN);
        } else if (VelviZoItems.isRawMeat(food)) {
            FoodBuffs.grant(p, FoodBuffs.REGEN, RAW_MEAT);
        } else if (VelviZoItems.isMeat(food)) {
            FoodBuffs.grant(p, FoodBuffs.DEFENSE, MEAT);
            FoodBuffs.grant(p, FoodBuffs.REGEN, MEAT);
        } else {
            FoodBuffs.grant(p, FoodBuffs.STAMINA, FRUIT); // any other edible
        }
    }

    /** Equipment slot of the highlighted quickslot if it holds food with count. */
    private static int highlightedFoodSlot(ServerPlayer player) {
        int active = Equipment.QUICK
                + Equipment.clampIndex(Equipment.getActive(player).quick(), 5);
        ItemStack stack = Equipment.get(player).get(active);
        // Only food with a count above zero qualifies. Otherwise -1 makes use() return false
        // without spending anything.
        return VelviZoItems.isFood(stack) && stack.m_41613_() > 0 ? active : -1;
    }

    private static void spend(ServerPlayer player, int slot) {
        // Like Estus, this edits copied stacks and writes the whole list back.
        List<ItemStack> eq = deepCopy(Equipment.get(player));
        ItemStack food = eq.get(slot);
        food.m_41774_(1);
        if (food.m_41619_()) eq.set(slot, ItemStack.f_41583_);
        Equipment.setList(player, eq);
    }

    private static List<ItemStack> deepCopy(List<ItemStack> src) {
        List<ItemStack> out = new ArrayList<>(src.size());
        for (ItemStack s : src) out.add(s.m_41619_() ? ItemStack.f_41583_ : s.m_41777_());
        return out;
    }
}
