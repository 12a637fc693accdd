package com.velvizo;

import com.velvizo.client.ForgeHud;
import com.velvizo.compat.MsRegistries;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.VelviZoEntities;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Forge entry point.
 *
 * <p>Runs the shared initializers first, then installs mod-bus listeners that replay the registrations
 * queued through the Fabric-style helpers.
 */
@Mod("velvizo")
public final class VelviZoForge {
        public VelviZoForge() {
                // Shared initializers; the client ones only on the client dist.
                new VelviZo().onInitialize();
                // Client initializers and client-only listeners are reached only on the client
                // dist, so a dedicated server never runs them from here.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                        new VelviZoClient().onInitializeClient();
                        ForgeHud.init();
                }

                IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
                // Registry flush - the registrations VelviZo.onInitialize() just queued.
                modBus.addListener(VelviZoForge::onRegister);
                // Entity default attributes.
                modBus.addListener(VelviZoForge::onEntityAttributes);
                // Client-only listeners.
                if (FMLEnvironment.dist == Dist.CLIENT) {
                        modBus.addListener(VelviZoForge::onRegisterKeyMappings);
                        modBus.addListener(VelviZoForge::onRegisterRenderers);
                        modBus.addListener(VelviZoForge::onAddPackFinders);
                }
        }

        /** Flushes every queued registration in a fixed order: MsRegistries first, then items,
         *  then entity types. */
        private static void onRegister(RegisterEvent event) {
                // RegisterEvent fires once per registry, so all three calls run for every
                // registry. MsRegistries always flushes before items and entity types.
                MsRegistries.flush(event);
                VelviZoItems.onRegister(event);
                VelviZoEntities.onRegister(event);
        }

        private static void onEntityAttributes(EntityAttributeCreationEvent event) {
                // The type and attribute suppliers are resolved only here, after registration has
                // created the entity types.
                for (var pending : FabricDefaultAttributeRegistry.PENDING) {
                        event.put(pending.type().get(), pending.supplier().get());
                }
        }

        /** Registers every key mapping queued through {@link KeyBindingHelper} on the Forge
         *  key-mapping event. */
        private static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
                KeyBindingHelper.PENDING.forEach(event::register);
        }

        /** Binds every entity type to the renderer its {@code EntityRendererRegistry.register} call
         *  queued. */
        private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
                for (var pending : EntityRendererRegistry.PENDING) {
                        // The raw EntityType cast lets each queued provider be bound without
                        // matching generic parameters.
                        event.registerEntityRenderer((EntityType) pending.type().get(), pending.provider());
                }
        }

        /** Adds each queued built-in resource pack, read from {@code resourcepacks/<name>} in this
         *  mod's jar, to the client pack list. */
        private static void onAddPackFinders(AddPackFindersEvent event) {
                // Only client resource packs are added; data pack discovery receives nothing from
                // here.
                if (event.getPackType() != PackType.CLIENT_RESOURCES) {
                        return;
                }
                for (var pending : ResourceManagerHelper.PENDING_PACKS) {
                        event.addRepositorySource(consumer -> {
                                // The jar path is looked up when the repository source is queried,
                                // not when the listener is added.
                                Path path = ModList.get().getModFileById("velvizo").getFile()
                                                .findResource("resourcepacks/" + pending.id().m_135815_());
                                Pack pack = Pack.m_245429_(pending.id().toString(), pending.displayName(), false,
                                                id -> new PathPackResources(id, path, true), PackType.CLIENT_RESOURCES,
                                                Pack.Position.TOP, PackSource.f_10528_);
                                // A null pack is skipped and never handed to the consumer.
                                if (pack != null) {
                                        consumer.accept(pack);
                                }
                        });
                }
        }
}
