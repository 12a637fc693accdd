// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * The game's built-in registries. Each one loads its vanilla holder class (Blocks, Items, ...)
 * before its first lookup; that class registers the vanilla entries in its static initialiser.
 */
public class BuiltInRegistries {
    private static final MappedRegistry<Registry<?>> ROOT = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));
    /** REGISTRY: every registry below, by its key. */
    public static final Registry<? extends Registry<?>> f_257047_ = ROOT;
    /** BLOCK */
    public static final DefaultedRegistry<Block> f_256975_ = defaulted(Registries.f_256747_, "air", "net.minecraft.world.level.block.Blocks");
    /** ITEM */
    public static final DefaultedRegistry<Item> f_257033_ = defaulted(Registries.f_256913_, "air", "net.minecraft.world.item.Items");
    /** ENTITY_TYPE */
    public static final DefaultedRegistry<EntityType<?>> f_256780_ = defaulted(Registries.f_256939_, "pig", "net.minecraft.world.entity.EntityType");
    /** SOUND_EVENT */
    public static final Registry<SoundEvent> f_256894_ = simple(Registries.f_256840_, "net.minecraft.sounds.SoundEvents");
    /** MOB_EFFECT */
    public static final Registry<MobEffect> f_256974_ = simple(Registries.f_256929_, "net.minecraft.world.effect.MobEffects");
    /** PARTICLE_TYPE */
    public static final Registry<ParticleType<?>> f_257034_ = simple(Registries.f_256890_, "net.minecraft.core.particles.ParticleTypes");

    private static <T> DefaultedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultKey, String holder) {
        return add(new DefaultedMappedRegistry<>(defaultKey, key), holder);
    }

    private static <T> Registry<T> simple(ResourceKey<? extends Registry<T>> key, String holder) {
        return add(new MappedRegistry<>(key), holder);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R extends MappedRegistry<?>> R add(R registry, String holder) {
        // Here a registry loads its vanilla holder class on its first lookup, whereas in the game
        // the bootstrap registers the vanilla entries before any lookup.
        registry.bootstrap(() -> {
            try {
                Class.forName(holder, true, BuiltInRegistries.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing vanilla holder " + holder, e);
            }
        });
        ROOT.m_255290_((ResourceKey) ResourceKey.m_135785_((ResourceKey) ROOT.m_123023_(), registry.m_123023_().m_135782_()), registry);
        return registry;
    }
}
