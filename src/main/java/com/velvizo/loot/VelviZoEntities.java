/*
 * Holds the mod's six entity types in static fields that stay null until onRegister runs. Each
 * type is built through a shared helper that names it in the velvizo namespace. onRegister fills
 * all six inside one entity-type registration callback. init then hooks default attributes for the
 * two monster types through suppliers, so those fields are read only when the suppliers are
 * called. Code that reads these fields before registration gets null.
 */
package com.velvizo.loot;

import com.velvizo.entity.BlackWitherSkeleton;
import com.velvizo.entity.MessageStone;
import com.velvizo.entity.StoneSentinel;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegisterEvent;

public final class VelviZoEntities {

    private VelviZoEntities() {}

    /**
     * Set only by onRegister and null until the registration callback has run.
     */
    public static EntityType<LootMarker> LOOT_MARKER;
    public static EntityType<Bloodstain> BLOODSTAIN;

    /** World message stone. */
    public static EntityType<MessageStone> MESSAGE_STONE;

    /** Bonfire sit anchor. */
    public static EntityType<BonfireSeat> BONFIRE_SEAT;

    /** Attributes registered in {@link #init()}. */
    public static EntityType<BlackWitherSkeleton> BLACK_WITHER_SKELETON;

    /** Attributes registered in {@link #init()}. */
    public static EntityType<StoneSentinel> STONE_SENTINEL;

    /** Registers all mod entity types. */
    public static void onRegister(RegisterEvent event) {
        // All six types are built and assigned in this one callback; the last two use the MONSTER
        // category and the others use MISC.
        event.register(Registries.f_256939_, helper -> {
            LOOT_MARKER = reg(helper, "loot_marker",
                    EntityType.Builder.<LootMarker>m_20704_(LootMarker::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.5F));
            BLOODSTAIN = reg(helper, "bloodstain",
                    EntityType.Builder.<Bloodstain>m_20704_(Bloodstain::new, MobCategory.MISC)
                            .m_20699_(0.5F, 0.3F)
                            .m_20719_());
            MESSAGE_STONE = reg(helper, "message_stone",
                    EntityType.Builder.<MessageStone>m_20704_(MessageStone::new, MobCategory.MISC)
                            .m_20699_(0.8F, 0.1F)
                            .m_20719_());
            BONFIRE_SEAT = reg(helper, "bonfire_seat",
                    EntityType.Builder.<BonfireSeat>m_20704_(BonfireSeat::new, MobCategory.MISC)
                            .m_20699_(0.1F, 0.1F));
            BLACK_WITHER_SKELETON = reg(helper, "black_wither_skeleton",
                    EntityType.Builder.<BlackWitherSkeleton>m_20704_(BlackWitherSkeleton::new,
                                    MobCategory.MONSTER)
                            .m_20699_(0.98F, 3.36F));
            STONE_SENTINEL = reg(helper, "stone_sentinel",
                    EntityType.Builder.<StoneSentinel>m_20704_(StoneSentinel::new, MobCategory.MONSTER)
                            .m_20699_(1.82F, 3.51F)
                            .m_20719_());
        });
    }

    /**
     * The lambdas read the fields when a supplier is called, not when init runs, so onRegister
     * must have assigned them before those suppliers are evaluated.
     */
    public static void init() {
        FabricDefaultAttributeRegistry.register(() -> BLACK_WITHER_SKELETON, BlackWitherSkeleton::m_32166_);
        FabricDefaultAttributeRegistry.register(() -> STONE_SENTINEL, StoneSentinel::m_28883_);
    }

    private static <T extends Entity> EntityType<T> reg(
            RegisterEvent.RegisterHelper<EntityType<?>> helper,
            String name, EntityType.Builder<T> builder) {
        // Every id is in the velvizo namespace. For example, "loot_marker" becomes
        // velvizo:loot_marker, and that full string is also passed to the builder.
        ResourceLocation id = new ResourceLocation("velvizo", name);
        EntityType<T> type = builder.m_20712_(id.toString());
        // Registering under the same id and returning the very type object lets the caller store
        // exactly the instance the registry holds.
        helper.register(id, type);
        return type;
    }
}
