// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.EndermanModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.PiglinModel;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;

/** The renderer factory registered for each entity type. */
public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> f_174031_ = new HashMap<>();

    // The vanilla mobs whose models the mod poses, and a pig; the others are not drawn by the stand-in.
    static {
        mob(EntityType.f_20501_, "zombie", ZombieModel::new);
        mob(EntityType.f_20458_, "husk", ZombieModel::new);
        mob(EntityType.f_20497_, "wither_skeleton", SkeletonModel::new);
        mob(EntityType.f_20511_, "piglin", PiglinModel::new);
        mob(EntityType.f_20512_, "piglin_brute", PiglinModel::new);
        mob(EntityType.f_20531_, "zombified_piglin", PiglinModel::new);
        mob(EntityType.f_20566_, "enderman", EndermanModel::new);
        mob(EntityType.f_20493_, "vindicator", IllagerModel::new);
        mob(EntityType.f_20568_, "evoker", IllagerModel::new);
        // A creature too, so that the mod's health tag can be seen to leave non-enemies out.
        m_174036_(EntityType.f_20510_, ctx -> new MobRenderer<Pig, EntityModel<Pig>>(ctx, new EntityModel<>() {
            @Override public void m_6973_(Pig pig, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}
        }, 0.7F) {
            @Override public ResourceLocation m_5478_(Pig pig) { return new ResourceLocation("minecraft", "textures/entity/pig/pig.png"); }
        });
    }

    private static <T extends Mob, M extends EntityModel<T>> void mob(EntityType<T> type, String name, Function<ModelPart, M> model) {
        ResourceLocation texture = new ResourceLocation("minecraft", "textures/entity/" + name + ".png");
        // The game's renderers for these mobs add render layers (armour, held items and others);
        // this plain renderer adds none.
        m_174036_(type, ctx -> new MobRenderer<T, M>(ctx,
                model.apply(ctx.m_174023_(new ModelLayerLocation(new ResourceLocation("minecraft", name), "main"))), 0.5F) {
            @Override public ResourceLocation m_5478_(T entity) { return texture; }
        });
    }

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        f_174031_.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> out = new HashMap<>();
        // The game builds an immutable map and rethrows a failing provider's exception as an
        // IllegalArgumentException naming the type; this stub lets the exception pass as is.
        f_174031_.forEach((type, provider) -> out.put(type, provider.m_174009_(context)));
        return out;
    }
}
