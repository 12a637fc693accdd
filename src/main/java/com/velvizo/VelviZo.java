/*
 * Wires the mod's server side together: onInitialize starts each subsystem, then registers death
 * and damage hooks, client-to-server payload receivers, operator commands, per-tick handlers,
 * join, respawn and disconnect hooks, and server-stop cleanup. Each client request is handed to
 * ctx.server().execute, so the handler methods below run on the server thread, and they re-check
 * distance, block state, list bounds or saved data themselves instead of using what the payload
 * claims. Rest, bonfire warps, homeward warp and quick-item use all work through the equipment
 * quick slot, the bonfire seat entity and Warp's transition state, and several of them refuse a
 * player who is mid-transition. Per-attacker dual-wield timing lives in a static map that the
 * disconnect and server-stop hooks prune, while a persistent per-level flag keeps the tutorial
 * message trail from being laid twice.
 */
package com.velvizo;

import com.velvizo.combat.BlockStaminaPayload;
import com.velvizo.combat.Criticals;
import com.velvizo.combat.MobScaling;
import com.velvizo.combat.RollPayload;
import com.velvizo.combat.Rolls;
import com.velvizo.combat.SoulsJumpPayload;
import com.velvizo.combat.SoulsJumps;
import com.velvizo.compat.AttachmentSync;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.craft.CraftItemPayload;
import com.velvizo.craft.CraftListPayload;
import com.velvizo.craft.Reinforce;
import com.velvizo.craft.ReinforcePayload;
import com.velvizo.craft.RequestCraftListPayload;
import com.velvizo.craft.Stations;
import com.velvizo.entity.MessageStone;
import com.velvizo.entity.SoulsAi;
import com.velvizo.entity.WitherGuards;
import com.velvizo.inv.Bag;
import com.velvizo.inv.CycleSlotPayload;
import com.velvizo.inv.EquipActionPayload;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.UseQuickItemPayload;
import com.velvizo.item.Estus;
import com.velvizo.item.FoodConsume;
import com.velvizo.item.KindlePayload;
import com.velvizo.item.VelviZoItems;
import com.velvizo.item.Resin;
import com.velvizo.loot.Bloodstain;
import com.velvizo.loot.Bloodstains;
import com.velvizo.loot.BonfireSeat;
import com.velvizo.loot.ChestLoot;
import com.velvizo.loot.LootMarker;
import com.velvizo.loot.LootPickedUpPayload;
import com.velvizo.loot.VelviZoEntities;
import com.velvizo.loot.PickupLootPayload;
import com.velvizo.loot.SoulsRecoveredPayload;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.PlayerSounds;
import com.velvizo.stats.Hollowing;
import com.velvizo.stats.LevelUpPayload;
import com.velvizo.stats.RestPayload;
import com.velvizo.stats.StandUpPayload;
import com.velvizo.stats.Stats;
import com.velvizo.warp.BonfireEntry;
import com.velvizo.warp.BonfireLighting;
import com.velvizo.warp.BonfireLitPayload;
import com.velvizo.warp.BonfirePlacement;
import com.velvizo.warp.BonfireScentPayload;
import com.velvizo.warp.Bonfires;
import com.velvizo.warp.LightBonfirePayload;
import com.velvizo.warp.PortalWarp;
import com.velvizo.warp.TransitionStartPayload;
import com.velvizo.warp.UsePortalPayload;
import com.velvizo.warp.Warp;
import com.velvizo.warp.WarpHomewardPayload;
import com.velvizo.warp.WarpToBonfirePayload;
import com.velvizo.world.FloorMessages;
import com.velvizo.world.GhostMessages;
import com.velvizo.world.RateMessagePayload;
import com.velvizo.world.RingAcquisition;
import com.velvizo.world.Showcase;
import com.velvizo.world.WriteMessagePayload;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point whose onInitialize the Fabric loader calls once; every other member is a static
 * helper or piece of state used by the handlers registered there.
 */
public class VelviZo implements ModInitializer {
    /**
     * Shared logger; applyLevelUp writes accepted requests at info level and rejected ones at warn
     * level here.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("velvizo");

    /** Food level pinned every tick — VelviZo has no hunger/starvation. */
    private static final int NO_HUNGER_FOOD = 17;
    /**
     * Duration of a campfire lighting in server ticks. lightBonfire uses it both as the player's
     * stagger and as the delay passed to BonfireLighting.schedule, so at 20 ticks a second the
     * player is locked for the same two seconds the lighting takes.
     */
    private static final int LIGHT_TICKS = 40;

    @Override
    public void onInitialize() {
        // Runs before every other init call. The TUTORIAL_PLACED attachment further down is a
        // static field, so it is built and registered when this class loads, before this method
        // starts.
        AttachmentSync.initServer();
        LOGGER.info("Mine Souls common init (hunger disabled, stats backend online)");
        com.velvizo.MsConfig.init();
        Stats.init();
        VelviZoItems.init();
        VelviZoItems.tuneDurability();
        Bag.init();
        Equipment.init();
        com.velvizo.combat.LightningBuff.init();
        com.velvizo.combat.FoodBuffs.init();
        com.velvizo.dev.DevMode.init();
        VelviZoSounds.init();
        VelviZoEntities.init();
        Bonfires.init();
        Estus.init();
        Warp.init();
        Bloodstains.init();
        Hollowing.init();
        com.velvizo.combat.CombatPose.init();

        // Every non-player death pays souls to the killer: base by max health /
        // boss tier / hostility, times depth, times the killer's ring bonus.
        com.velvizo.compat.ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            // Player deaths are skipped entirely, including the ring hook below; players are kept
            // from dying by the ALLOW_DEATH hook further down.
            if (entity instanceof Player) return;
            // Only a ServerPlayer credited with the kill is paid. Worked case: a hostile mob with
            // 20 max health killed under open sky pays 20 x 4 = 80 base, depth 1.0, so 80; with a
            // ring multiplier of 1.25 the ceiling of 100.0 awards 100.
            if (entity.m_21232_() instanceof ServerPlayer killer) {
                // soulReward is already a whole number, so the ceiling only matters once the ring
                // multiplier adds a fraction: 85 x 1.1 = 93.5 pays 94.
                long reward = (long) Math.ceil(soulReward(entity)
                        * com.velvizo.inv.RingEffects.soulGainMultiplier(killer));
                Stats.awardSouls(killer, reward);
            }
            // Called for every non-player death, whether or not a player made the kill.
            RingAcquisition.onDeath(entity, source);
        });

        com.velvizo.compat.ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Returning false cancels the damage. A player seated on a bonfire or mid-roll takes
            // none; otherwise Afflictions.cancelsTick decides. Non-player entities always fall
            // through to true.
            if (entity instanceof ServerPlayer p) {
                if (p.m_20202_() instanceof BonfireSeat || Rolls.isRolling(p)) return false;
                return !com.velvizo.combat.Afflictions.cancelsTick(p, source);
            }
            return true;
        });

        // Floor message written from the client's writing screen.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(WriteMessagePayload.TYPE, WriteMessagePayload.CODEC);
        // Receivers are called off the server thread, so each one hands its work to the server
        // executor; writeMessage then range-checks every index in the payload itself.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(WriteMessagePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> writeMessage(ctx.player(), p)));
        // Rating a player-written message
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(RateMessagePayload.TYPE, RateMessagePayload.CODEC);
        // Only the entity id and the good flag are read; rateMessage checks range and message kind
        // on the server.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(RateMessagePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> rateMessage(ctx.player(), p.entityId(), p.good())));

        // Roll request from the client.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(RollPayload.TYPE, RollPayload.CODEC);
        // fromJump is forwarded as sent; Rolls.roll decides what it changes.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(RollPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Rolls.roll(ctx.player(), p.fromJump())));

        // Dual wielding two tagged weapons: invulnerability frames are cleared so
        // both hands land. Every second hit within a second counts as the
        // off-hand strike: the main hand's durability loss is refunded and the
        // off-hand is worn instead.
        com.velvizo.compat.ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, dmg, blocked) -> {
            // Only hits whose source entity is a ServerPlayer with a tagged weapon in both hands
            // take part; with just one tagged weapon the invulnerability frames are kept and the
            // phase map is not touched.
            if (!(source.m_7639_() instanceof ServerPlayer atk)) return;
            if (!(atk.m_21205_().m_220167_(h -> h.m_203656_(net.minecraft.tags.ItemTags.f_271388_))
                    && atk.m_21206_().m_220167_(h -> h.m_203656_(net.minecraft.tags.ItemTags.f_271388_)))) return;
            // let the next hit through
            entity.f_19802_ = 0;
            // Entry created lazily per attacker UUID; the disconnect and server-stop hooks remove
            // it.
            long[] st = DUAL_PHASE.computeIfAbsent(atk.m_20148_(), u -> new long[2]);
            long now = System.currentTimeMillis();
            if (now - st[0] > 1000) st[1] = 0; // reset after a second without hits
            st[0] = now;
            // Trace: the first hit finds a fresh [0,0], more than a second after time 0, so the
            // phase resets, the hit counts as main hand and the phase flips to 1; a hit 600 ms
            // later reads 1, counts as off-hand and flips back to 0; a hit 2000 ms after that is
            // over a second late, so the phase resets and it is a main-hand hit again.
            boolean offhand = st[1] == 1;
            st[1] ^= 1;
            if (offhand) {
                ItemStack main = atk.m_21205_();
                // The main hand's damage value drops by one, floored at 0, only when that stack is
                // damageable; this offsets the one point of main-hand wear the block comment above
                // describes.
                if (main.m_41763_()) main.m_41721_(Math.max(0, main.m_41773_() - 1));
                // The off-hand stack takes one point of wear instead; the callback handed along
                // receives OFF_HAND as the hand the stack was in.
                atk.m_21206_().m_41622_(1, atk, p -> p.m_21190_(net.minecraft.world.InteractionHand.OFF_HAND));
            }
        });

        // Roll movement + i-frames.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(Rolls::tickServer);
        // Criticals and GhostMessages tick once per server tick like Rolls; both also have
        // disconnect and server-stop cleanup below.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(Criticals::tickServer);
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(GhostMessages::tick);

        // Souls jump request: ignored while warping or staggered.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(SoulsJumpPayload.TYPE, SoulsJumpPayload.CODEC);
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(SoulsJumpPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> {
                    var sp = ctx.player();
                    // The ServerLevel match is what jumpFoley receives for the sound. Stagger from
                    // a bonfire lighting (40 ticks) or a locked loot pickup (10) blocks jumps
                    // until the per-player tick counts it back to zero.
                    if (!Warp.isTransitioning(sp) && Stats.getStagger(sp) == 0 && sp.m_9236_() instanceof ServerLevel sl) {
                        SoulsJumps.start(sp);
                        PlayerSounds.jumpFoley(sl, sp);
                    }
                }));
        // Carries each started jump forward tick by tick after SoulsJumps.start.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(SoulsJumps::tickServer);

        // Test commands, for operators (permission level 2) only:
        //   /soulscrafter vit <10-99>
        //   /soulscrafter end <10-99>
        //   /soulscrafter souls <amount>   grant test souls
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                dispatcher.register(Commands.m_82127_("soulscrafter")
                        .requires(src -> src.m_6761_(2))
                        .executes(ctx -> helpCommand(ctx.getSource()))
                        .then(Commands.m_82127_("help")
                                .executes(ctx -> helpCommand(ctx.getSource())))
                        .then(Commands.m_82127_("vit")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(10, 99))
                                        .executes(ctx -> setStatCommand(
                                                ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value"), "vit"))))
                        .then(Commands.m_82127_("end")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(10, 99))
                                        .executes(ctx -> setStatCommand(
                                                ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value"), "end"))))
                        .then(Commands.m_82127_("souls")
                                .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                        .executes(ctx -> giveSoulsCommand(
                                                ctx.getSource(), IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(Commands.m_82127_("str")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(10, 99))
                                        .executes(ctx -> setStatCommand(
                                                ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value"), "str"))))
                        .then(Commands.m_82127_("dex")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(10, 99))
                                        .executes(ctx -> setStatCommand(
                                                ctx.getSource(), IntegerArgumentType.getInteger(ctx, "value"), "dex"))))
                        .then(Commands.m_82127_("ring")
                                .then(Commands.m_82127_("gravel")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.GRAVEL_RING, "Gravel Ring")))
                                .then(Commands.m_82127_("vigor")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.VIGOR_RING, "Vigor Ring")))
                                .then(Commands.m_82127_("ironskin")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.IRONSKIN_RING, "Ironskin Ring")))
                                .then(Commands.m_82127_("soulstride")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.SOULSTRIDE_RING, "Soulstride Ring")))
                                .then(Commands.m_82127_("tidal")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.TIDAL_RING, "Tidal Ring")))
                                .then(Commands.m_82127_("champion")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.CHAMPION_RING, "Champion Ring")))
                                .then(Commands.m_82127_("cat")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.CAT_RING, "Cat Ring")))
                                .then(Commands.m_82127_("serpent")
                                        .executes(ctx -> giveRing(ctx.getSource(), VelviZoItems.SILVER_SERPENT_RING, "Silver Serpent Ring")))
                                .then(Commands.m_82127_("all")
                                        .executes(ctx -> giveAllRings(ctx.getSource()))))
                        .then(Commands.m_82127_("message")
                                .then(Commands.m_82129_("id", StringArgumentType.word())
                                        .executes(ctx -> placeMessage(ctx.getSource(), StringArgumentType.getString(ctx, "id"))))
                                .then(Commands.m_82127_("remove")
                                        .executes(ctx -> removeMessage(ctx.getSource()))))
                        .then(Commands.m_82127_("blackwither")
                                .executes(ctx -> summonBlackWither(ctx.getSource())))
                        .then(Commands.m_82127_("sentinel")
                                .executes(ctx -> summonSentinel(ctx.getSource())))
                        .then(Commands.m_82127_("devmode")
                                .executes(ctx -> toggleDevMode(ctx.getSource())))
                        .then(Commands.m_82127_("showcase")
                                .executes(ctx -> buildShowcase(ctx.getSource())))
                        .then(Commands.m_82127_("bag")
                                .executes(ctx -> giveBagTestItems(ctx.getSource()))
                                .then(Commands.m_82127_("clear")
                                        .executes(ctx -> clearBag(ctx.getSource()))))));

        // Mob scaling and AI tweaks, applied whenever an entity loads.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD
                .register((entity, world) -> { MobScaling.onLoad(entity, world); SoulsAi.onLoad(entity, world); });

        // Level-up request from the client.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(LevelUpPayload.TYPE, LevelUpPayload.CODEC);
        // The payload carries requested increases, not final attribute values; applyLevelUp
        // clamps, caps and prices them.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(LevelUpPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> applyLevelUp(ctx.player(), p)));

        // Use the item in the active quick slot.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(UseQuickItemPayload.TYPE, UseQuickItemPayload.CODEC);
        // Nothing in the payload is read: the server looks up the active quick slot in its own
        // equipment data.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(UseQuickItemPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> useQuickItem(ctx.player())));

        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(RestPayload.TYPE, RestPayload.CODEC);
        // p.pos() is a packed BlockPos of the bonfire; rest unpacks it and re-checks range and
        // block type.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(RestPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> rest(ctx.player(), p.pos())));

        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(StandUpPayload.TYPE, StandUpPayload.CODEC);
        // standUp ignores the request unless the player is riding a BonfireSeat.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(StandUpPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> standUp(ctx.player())));
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(KindlePayload.TYPE, KindlePayload.CODEC);
        // Only the player is passed to Estus.kindle; the payload carries nothing that is read.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(KindlePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Estus.kindle(ctx.player())));
        // Join: ensure the soapstone, lay the tutorial message trail once
        // per world, grant the flask if missing and mark the equipment dirty
        // so the client receives it.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // First join: the save version has never been stamped on this player.
            boolean brandNew = !((AttachmentTarget) handler.f_9743_).hasAttached(Stats.SAVE_VERSION);
            // Stamping must come after brandNew is read: doing it first would make every join look
            // like a returning player and skip the starting gear and the intro screen.
            Stats.stampSaveVersion(handler.f_9743_);
            boolean hasSoap = false;
            // The soapstone is searched in both the bag and the equipment, so a worn one is not
            // duplicated; a single new one is added only when neither list holds any.
            for (ItemStack s : Bag.get(handler.f_9743_)) hasSoap |= VelviZoItems.isSoapstone(s);
            for (ItemStack s : Equipment.get(handler.f_9743_)) hasSoap |= VelviZoItems.isSoapstone(s);
            if (!hasSoap) Bag.addItem(handler.f_9743_, new ItemStack(VelviZoItems.SOAPSTONE));
            ServerLevel world = server.m_129783_();
            // The flag is attached to this level, not to a player, so the trail is laid on the
            // first join of any player and never again for that saved world; the flag is set
            // before placing.
            if (!((AttachmentTarget) world).getAttachedOrElse(TUTORIAL_PLACED, false)) {
                ((AttachmentTarget) world).setAttached(TUTORIAL_PLACED, true);
                placeTutorialTrail(world);
            }
            // Warp.onJoin, the flask grant and the equipment dirty mark run on every join, new or
            // returning.
            Warp.onJoin(handler.f_9743_);
            Estus.grantIfMissing(handler.f_9743_);
            Equipment.markDirty(handler.f_9743_);
            // First join: starting gear and the intro screen.
            if (brandNew) {
                // Runs only for brandNew players. IntroPayload is registered as a server-to-client
                // type later in onInitialize, which finishes before any player can join.
                grantStartingGear(handler.f_9743_);
                com.velvizo.compat.ServerPlayNetworking.send(handler.f_9743_, new com.velvizo.hud.IntroPayload());
            }
        });
        // Respawn: refill the flask after a death and resync the equipment.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // newPlayer is the replacement player object, so the equipment is marked dirty for it
            // whether or not the flask was refilled.
            if (!alive) Estus.refill(newPlayer); // death (not end-portal)
            Equipment.markDirty(newPlayer);
        });
        // Estus ticks for drinking run every server tick, separate from the per-player loop at the
        // end of this method.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(Estus::tick);
        // Wither guards: chunk-load hook and tick.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents.CHUNK_LOAD
                .register(com.velvizo.entity.WitherGuards::onChunkLoad);
        // Wither guards are created from the chunk-load hook above and advanced here each server
        // tick.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(com.velvizo.entity.WitherGuards::tick);
        // Ring acquisition spawns.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK
                .register(RingAcquisition::tickSpawns);

        // Runs after each server start, so this game rule is turned off even if a saved world or
        // an operator turned it on before.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STARTED.register(server ->
                // force this game rule off on every server start
                server.m_129900_().m_46170_(net.minecraft.world.level.GameRules.f_46153_).m_46246_(false, server));
        // Static per-server state outlives a server in the same JVM, so each subsystem drops its
        // maps here and the next world starts empty; DUAL_PHASE is cleared the same way.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            Warp.onServerStop();
            Estus.onServerStop();
            Resin.onServerStop();
            BonfireLighting.onServerStop();
            ChestLoot.onServerStop();
            WitherGuards.onServerStop();
            RingAcquisition.onServerStop();
            BonfirePlacement.onServerStop();
            Rolls.onServerStop();
            SoulsJumps.onServerStop();
            com.velvizo.world.GhostMessages.onServerStop();
            Criticals.onServerStop();
            DUAL_PHASE.clear();
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Only per-UUID entries are dropped on disconnect; Warp, Estus and the other
            // subsystems are cleared at server stop instead.
            Equipment.clearDirty(handler.f_9743_.m_20148_());
            RingAcquisition.onDisconnect(handler.f_9743_.m_20148_());
            com.velvizo.world.GhostMessages.onDisconnect(handler.f_9743_.m_20148_());
            com.velvizo.combat.Criticals.onDisconnect(handler.f_9743_.m_20148_());
            DUAL_PHASE.remove(handler.f_9743_.m_20148_());
        });
        // Clear a player's light when the player unloads.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_UNLOAD
                .register((entity, world) -> {
                    // Only players are handled; other entities unloading are ignored.
                    if (entity instanceof ServerPlayer player) com.velvizo.world.PlayerLight.clear(player);
                });
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(Resin::tick);

        // Inventory panel actions from the client.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(EquipActionPayload.TYPE, EquipActionPayload.CODEC);
        // equipAction re-validates both indices before either list is touched.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(EquipActionPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> equipAction(ctx.player(), p.equipSlot(), p.bagIndex())));
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(CycleSlotPayload.TYPE, CycleSlotPayload.CODEC);
        // Group and direction are forwarded as sent to Equipment.cycle.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(CycleSlotPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Equipment.cycle(ctx.player(), p.group(), p.dir())));
        // Loot pickup from a loot marker or bloodstain
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(PickupLootPayload.TYPE, PickupLootPayload.CODEC);
        // lock selects whether a marker pickup also staggers the player for half a second.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(PickupLootPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> pickupLoot(ctx.player(), p.entityId(), p.lock())));
        // Server -> client: "you picked up ..." log line.
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(LootPickedUpPayload.TYPE, LootPickedUpPayload.CODEC);
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(SoulsRecoveredPayload.TYPE, SoulsRecoveredPayload.CODEC);

        // Crafting stations.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(RequestCraftListPayload.TYPE, RequestCraftListPayload.CODEC);
        // The station id from the client is passed through; Stations.sendList builds and sends the
        // list for it.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(RequestCraftListPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Stations.sendList(ctx.server(), ctx.player(), p.station())));
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(CraftItemPayload.TYPE, CraftItemPayload.CODEC);
        // Station, recipe id and amount are passed through as sent, together with the server, to
        // Stations.make.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(CraftItemPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Stations.make(ctx.server(), ctx.player(), p.station(), p.id(), p.amount())));
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(CraftListPayload.TYPE, CraftListPayload.CODEC);
        // Reinforce
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(ReinforcePayload.TYPE, ReinforcePayload.CODEC);
        // inBag and index pick the stack to reinforce and are forwarded to Reinforce.apply.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(ReinforcePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> Reinforce.apply(ctx.player(), p.inBag(), p.index())));
        // Server -> client: warp transition start
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(TransitionStartPayload.TYPE, TransitionStartPayload.CODEC);
        // Server -> client: block stamina
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(BlockStaminaPayload.TYPE, BlockStaminaPayload.CODEC);
        // Server -> client: first-join intro screen
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(com.velvizo.hud.IntroPayload.TYPE, com.velvizo.hud.IntroPayload.CODEC);
        // Vanilla death never happens: a death starts the respawn warp instead,
        // and a player already mid-transition is held at 1 HP.
        ServerPlayerEvents.ALLOW_DEATH.register((player, source, amount) -> {
            // A player who is already warping cannot die a second time: health is set to 1 and the
            // death is cancelled.
            if (Warp.isTransitioning(player)) { player.m_21153_(1); return false; }
            // Every path returns false, so the vanilla death never runs; if the level reports no
            // server, the death is still cancelled but no respawn warp starts.
            MinecraftServer server = player.m_9236_().m_7654_();
            if (server != null) Warp.deathRespawn(server, player);
            return false;
        });
        // Warp transitions
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(Warp::tick);
        // Portal use request.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(UsePortalPayload.TYPE, UsePortalPayload.CODEC);
        // PortalWarp.use gets only the player; the payload carries nothing that is read.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(UsePortalPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> PortalWarp.use(ctx.player())));

        // Bonfire warp menu selection.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(WarpToBonfirePayload.TYPE, WarpToBonfirePayload.CODEC);
        // dimension and campfire are used only as a lookup key into the player's saved bonfire
        // list.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(WarpToBonfirePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> warpToBonfire(ctx.player(), p.dimension(), p.campfire())));
        // Homeward bone: back to the last rested bonfire.
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(WarpHomewardPayload.TYPE, WarpHomewardPayload.CODEC);
        // warpHomeward reads the bone from the server's own quick slot; the payload carries
        // nothing that is read.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(WarpHomewardPayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> warpHomeward(ctx.player())));
        // Server -> client: nearest bonfire for the flower scent.
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(BonfireScentPayload.TYPE, BonfireScentPayload.CODEC);
        // Bonfire placement
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(BonfirePlacement::tick);
        // Lighting an unlit campfire: 2s delay.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(BonfireLighting::tick);
        com.velvizo.compat.PayloadTypeRegistry.playC2S().register(LightBonfirePayload.TYPE, LightBonfirePayload.CODEC);
        // The packed position is unpacked and re-checked in lightBonfire before anything is
        // scheduled.
        com.velvizo.compat.ServerPlayNetworking.registerGlobalReceiver(LightBonfirePayload.TYPE, (p, ctx) ->
                ctx.server().execute(() -> lightBonfire(ctx.player(), p.pos())));
        com.velvizo.compat.PayloadTypeRegistry.playS2C().register(BonfireLitPayload.TYPE, BonfireLitPayload.CODEC);
        // Campfires cannot be broken by players.
        net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) ->
                !(state.m_60734_() instanceof net.minecraft.world.level.block.CampfireBlock));
        // Chests open their generated loot instead of the vanilla screen
        // (dev mode keeps vanilla behaviour).
        net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Checked on both sides: a chest click returns SUCCESS even on the client, so the
            // vanilla chest screen never opens, while only the ServerLevel branch opens the
            // generated loot.
            if (level.m_8055_(hit.m_82425_()).m_60734_() instanceof net.minecraft.world.level.block.ChestBlock) {
                // PASS hands the click back to vanilla handling, so dev mode opens the normal
                // chest.
                if (com.velvizo.dev.DevMode.isOn(player)) return net.minecraft.world.InteractionResult.PASS;
                if (level instanceof ServerLevel server) ChestLoot.open(server, hit.m_82425_());
                return net.minecraft.world.InteractionResult.SUCCESS;
            }
            return net.minecraft.world.InteractionResult.PASS;
        });
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(ChestLoot::tick);

        // Furnace-family blocks and smithing tables: the vanilla screens are suppressed.
        net.fabricmc.fabric.api.event.player.UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // On the client and for off-hand clicks the callback passes, so the interception below
            // happens only in the server's main-hand use.
            if (level.m_5776_() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
            // dev mode explores freely: no block is ever intercepted
            if (!player.m_6144_() && !com.velvizo.dev.DevMode.isOn(player)) {
                // Reached only when the player's m_6144_ check is false and dev mode is off;
                // otherwise PASS leaves the block to vanilla handling.
                Block block = level.m_8055_(hit.m_82425_()).m_60734_();
                // Returning SUCCESS without doing anything consumes the click, so these four block
                // types do nothing when used.
                if (block instanceof net.minecraft.world.level.block.FurnaceBlock
                        || block instanceof net.minecraft.world.level.block.SmokerBlock
                        || block instanceof net.minecraft.world.level.block.BlastFurnaceBlock
                        || block instanceof net.minecraft.world.level.block.SmithingTableBlock)
                    return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        });

        // Remove vanilla hunger: pin the food level each tick so the meter
        // never drains, then run the per-player ticks.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs for each player in the server's player list, every server tick.
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                net.minecraft.world.food.FoodData food = player.m_36324_();
                // The food level is written only when it differs; the next call zeroes another
                // FoodData value on every tick unconditionally.
                if (food.m_38702_() != NO_HUNGER_FOOD) food.m_38705_(NO_HUNGER_FOOD);
                food.m_38717_(0f);
                // max health from Vitality and Hollowing
                applyVitalityHealth(player);
                // stagger counts down one tick at a time
                int stagger = Stats.getStagger(player);
                // Values set elsewhere (40 for a bonfire lighting, 10 for a locked pickup) reach
                // zero after that many ticks, which unblocks souls jumps.
                if (stagger > 0) Stats.setStagger(player, stagger - 1);
                // The remaining per-player ticks run in this fixed order after health and stagger,
                // each with only the player.
                com.velvizo.combat.LightningBuff.tick(player);
                com.velvizo.combat.FoodBuffs.tick(player);
                com.velvizo.combat.Afflictions.tick(player);
                com.velvizo.world.PlayerLight.tick(player);
                com.velvizo.entity.Piglins.tick(player);
                com.velvizo.inv.EquipLoad.tickSpeedBonus(player);
                com.velvizo.inv.RingEffects.tick(player);
                // equipment is not mirrored while in dev mode
                if (!com.velvizo.dev.DevMode.isOn(player)) com.velvizo.inv.Equipment.mirror(player);
            }
        });
    }

    /** Max health = Vitality-based health x the Hollowing factor; current
     *  health is clamped down when the maximum drops. */
    private static void applyVitalityHealth(ServerPlayer player) {
        // Max-health attribute instance; with none present the method changes nothing.
        net.minecraft.world.entity.ai.attributes.AttributeInstance maxHp =
                player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
        if (maxHp == null) return;
        // Example: maxHealthHp 30 and a Hollowing factor of 0.5 give a maximum of 15.
        double hp = Stats.get(player).maxHealthHp() * Hollowing.healthFactor(player);
        // Written only when the value differs, so an unchanged maximum costs one comparison per
        // tick; when it drops, say from 30 to 15, a player at 28 health is cut to 15.
        if (maxHp.m_22115_() != hp) {
            maxHp.m_22100_(hp);
            if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
        }
    }

    /** Souls paid to the killer: base reward x depth multiplier. */
    private static long soulReward(LivingEntity entity) {
        // Rounds base times depth: a 20-health hostile mob killed at y = -10 underground in the
        // Overworld gives 80 x 2.75 = 220.
        return Math.round(baseSoulReward(entity) * depthMultiplier(entity));
    }

    /** Overworld kills well below sea level and out of the sky pay more. */
    private static double depthMultiplier(LivingEntity entity) {
        // Any level other than this key pays the plain base with multiplier 1.0.
        if (entity.m_9236_().m_46472_() != net.minecraft.world.level.Level.f_46428_) return 1.0;
        var pos = entity.m_20183_();
        // With a sea level of 63, a kill at y 51 or above, or one where the level's m_45527_ check
        // holds for the position, pays 1.0; at y 50 it pays 2.0 and at any negative y 2.75.
        if (pos.m_123342_() >= entity.m_9236_().m_5736_() - 12
                || entity.m_9236_().m_45527_(pos)) return 1.0;
        return pos.m_123342_() < 0 ? 2.75 : 2.0;
    }

    /** Bosses pay fixed amounts; everything else pays max health (x4 if
     *  hostile), boosted for raiders and by dimension, at least 5. */
    private static long baseSoulReward(LivingEntity entity) {
        // Boss checks come first and return fixed sums, skipping the health, raider and dimension
        // scaling below; the depth multiplier still applies afterwards in soulReward.
        if (entity instanceof com.velvizo.entity.BlackWitherSkeleton) return 10000L;
        if (entity instanceof com.velvizo.entity.StoneSentinel) return 50000L;
        if (entity instanceof net.minecraft.world.entity.monster.warden.Warden) return 5000L;
        if (entity instanceof net.minecraft.world.entity.boss.wither.WitherBoss) return 25000L;
        if (entity instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon) return 50000L;
        boolean hostile = entity instanceof net.minecraft.world.entity.monster.Enemy;
        // Hostility is decided by the Enemy interface; everything else pays its max health once.
        double souls = entity.m_21233_() * (hostile ? 4.0 : 1.0);
        if (entity instanceof net.minecraft.world.entity.raid.Raider) {
            // The raider bonus multiplies after hostility: a raider with 24 max health that is
            // also an Enemy gives 24 x 4 x 6 = 576.
            souls *= 6.0;
        }
        // The dimension boost applies to hostile and passive mobs alike: 2.5 for one level key,
        // 3.5 for the other, unchanged elsewhere.
        if (entity.m_9236_().m_46472_() == net.minecraft.world.level.Level.f_46429_) {
            souls *= 2.5;
        } else if (entity.m_9236_().m_46472_() == net.minecraft.world.level.Level.f_46430_) {
            souls *= 3.5;
        }
        // Truncates, then floors at 5: a passive mob with 4 max health would give 4, so it pays 5.
        return Math.max(5L, (long) souls);
    }

    /** Shared setter for /soulscrafter <vit|end|str|dex> <10-99>. */
    private static int setStatCommand(net.minecraft.commands.CommandSourceStack src, int value, String which)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        com.velvizo.stats.PlayerStats s = Stats.get(player);
        // The default branch keeps the stats unchanged; the command tree only ever passes vit,
        // end, str or dex.
        com.velvizo.stats.PlayerStats updated = switch (which) {
            case "vit" -> s.withVitality(value);
            case "end" -> s.withEndurance(value);
            case "str" -> s.withStrength(value);
            case "dex" -> s.withDexterity(value);
            default -> s;
        };
        Stats.set(player, updated);
        // Vitality changes max health right away and refills it.
        if (which.equals("vit")) {
            net.minecraft.world.entity.ai.attributes.AttributeInstance maxHp =
                    player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
            if (maxHp != null) {
                // Sets the maximum straight from Vitality without the Hollowing factor; the next
                // tick's applyVitalityHealth pass replaces it with the factored value and clamps
                // health if needed.
                maxHp.m_22100_(updated.maxHealthHp());
                player.m_21153_(player.m_21233_());
            }
        }
        String label = switch (which) { case "vit" -> "Vitality"; case "end" -> "Endurance"; case "str" -> "Strength"; case "dex" -> "Dexterity"; default -> which; };
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "SoulsCrafter: " + label + " set to " + value), false);
        // Returning 1 reports one successful execution to Brigadier.
        return 1;
    }

    /** Set once the tutorial message trail has been laid in this world. */
    private static final com.velvizo.compat.attachment.AttachmentType<Boolean> TUTORIAL_PLACED =
            com.velvizo.compat.attachment.AttachmentRegistry.<Boolean>builder()
                    .initializer(() -> false)
                    .persistent(com.mojang.serialization.Codec.BOOL)
                    .buildAndRegister(new net.minecraft.resources.ResourceLocation("velvizo", "tutorial_placed"));

    /** Dual-wield phase per attacker: [last hit time in ms, 1 if the next hit is the off-hand]. */
    private static final java.util.Map<java.util.UUID, long[]> DUAL_PHASE = new java.util.HashMap<>();

    /** Rest-clear: hostiles within 16 blocks dissolve; those within 40
     *  disengage and walk away. */
    private static final int REST_CLEAR_RADIUS = 16;
    /**
     * Half-width of the cube searched when resting; mobs inside it but farther than
     * REST_CLEAR_RADIUS from the bonfire center are told to walk away.
     */
    private static final int REST_FLEE_RADIUS = 40;

    /** Rating a player-written message within 8 blocks; a good rating fully
     *  heals the writer if online and not the rater, and tells them. */
    private static void rateMessage(ServerPlayer player, int entityId, boolean good) {
        // The stone must be a MessageStone in the rater's level, within 8 blocks, with an id
        // starting with "c:"; anything else is ignored without feedback.
        if (!(player.m_9236_().m_6815_(entityId) instanceof MessageStone s) || player.m_20270_(s) > 8
                || !s.messageId().startsWith("c:")) return;
        // The rating is recorded even when it is bad or the rater owns the stone; only the reward
        // below is conditional.
        s.rate(good);
        if (good && s.owner() != null && !s.owner().equals(player.m_20148_())) {
            // Found by UUID in the server's player list, so an offline writer gets neither heal
            // nor message.
            var writer = player.m_9236_().m_7654_().m_6846_().m_11259_(s.owner());
            if (writer != null) {
                // Full heal; newlines in the resolved text are replaced by spaces so the chat line
                // stays on one line.
                writer.m_21153_(writer.m_21233_());
                writer.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                        "Your message \""
                                + com.velvizo.world.FloorMessages.resolve(s.messageId()).replace("\n", " ")
                                + "\" was rated. Praise!"));
            }
        }
    }

    /** Player-written message: the indices are validated against the catalog
     *  sizes before composing. Per-player cap: the oldest of the writer's own
     *  stones nearby crumble away so at most ten remain. */
    private static void writeMessage(ServerPlayer player, WriteMessagePayload m) {
        // Indices come from the client; both halves are range-checked against the catalog arrays
        // before any stone is removed or spawned.
        int nt = com.velvizo.world.FloorMessages.TEMPLATES.length;
        int nw = com.velvizo.world.FloorMessages.WORDS.length;
        // Example: with 10 templates, a template of 10 or -1 drops the request silently.
        if (m.template() < 0 || m.template() >= nt || m.word() < 0 || m.word() >= nw) return;
        // A negative conj means a one-part message and the second template and word are not
        // checked; conj 0 or more requires both of them in range as well.
        if (m.conj() >= 0 && (m.conj() >= com.velvizo.world.FloorMessages.CONJUNCTIONS.length
                || m.template2() < 0 || m.template2() >= nt || m.word2() < 0 || m.word2() >= nw)) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        java.util.List<MessageStone> mine = new java.util.ArrayList<>();
        // Only the writer's own stones inside a box grown by 512 blocks around the player count
        // toward the cap; stones farther away are never removed.
        for (MessageStone s : sl.m_45976_(MessageStone.class,
                player.m_20191_().m_82400_(512)))
            if (player.m_20148_().equals(s.owner())) mine.add(s);
        // Sorted oldest first by placement time, so remove(0) always takes the oldest.
        mine.sort(java.util.Comparator.comparingLong(MessageStone::placedMs));
        // Trimming to nine before spawning leaves ten once the new stone is added; with 12
        // existing stones three crumble, each with its own chat line.
        while (mine.size() >= 10) {
            mine.remove(0).m_146870_();
            player.m_213846_(Component.m_237113_("Your oldest message crumbles away..."));
        }
        MessageStone stone = new MessageStone(com.velvizo.loot.VelviZoEntities.MESSAGE_STONE, sl);
        // Spawned slightly above the writer's feet and turned to the writer's yaw.
        stone.m_6034_(player.m_20185_(), player.m_20186_() + 0.02, player.m_20189_());
        stone.m_146922_(player.m_146908_());
        stone.setMessageId(com.velvizo.world.FloorMessages.compose(
                m.template(), m.word(), m.conj(), m.template2(), m.word2()));
        // Records the writer's UUID as owner, which the cap above and rateMessage both read.
        stone.markWritten(player.m_20148_());
        sl.m_7967_(stone);
    }

    /** /soulscrafter message <id> — place a floor-message stone where you
     *  stand. */
    private static int placeMessage(net.minecraft.commands.CommandSourceStack src, String id)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // Only catalog ids are accepted; the error lists every known id.
        if (!com.velvizo.world.FloorMessages.CATALOG.containsKey(id)) {
            src.m_81352_(net.minecraft.network.chat.Component.m_237113_(
                    "Unknown message. Ids: " + String.join(", ", com.velvizo.world.FloorMessages.CATALOG.keySet())));
            return 0;
        }
        MessageStone stone = new MessageStone(com.velvizo.loot.VelviZoEntities.MESSAGE_STONE,
                player.m_9236_());
        stone.m_6034_(player.m_20185_(), player.m_20186_() + 0.02, player.m_20189_());
        stone.m_146922_(player.m_146908_());
        // The id is stored as given and markWritten is never called here, so writeMessage's
        // owner-based cap does not count these stones for the operator.
        stone.setMessageId(id);
        player.m_9236_().m_7967_(stone);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Placed message '" + id + "'"), false);
        return 1;
    }

    /** /soulscrafter message remove — delete the nearest message within 6 blocks. */
    private static int removeMessage(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        MessageStone best = null;
        // Starts at 6 so only stones within 6 blocks can be picked; the <= lets a later stone at
        // an equal distance replace the current pick.
        double bestD = 6;
        // The box grown by 6 only gathers candidates; the exact distance check below decides.
        for (MessageStone s : player.m_9236_().m_45976_(MessageStone.class, player.m_20191_().m_82400_(6))) {
            double d = player.m_20270_(s);
            if (d <= bestD) { bestD = d; best = s; }
        }
        if (best == null) {
            src.m_81352_(net.minecraft.network.chat.Component.m_237113_("No message within reach."));
            return 0;
        }
        best.m_146870_();
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Message removed."), false);
        return 1;
    }

    /** Fresh world: every catalog message laid out in a zig-zag line every
     *  four blocks east of the world spawn. */
    public static void placeTutorialTrail(net.minecraft.server.level.ServerLevel world) {
        // Laid out from the level's shared spawn position; the order follows the catalog's key
        // iteration order.
        var spawn = world.m_220360_();
        int i = 0;
        for (String id : FloorMessages.CATALOG.keySet()) {
            // x steps 4 blocks east per message, starting 4 out; z alternates sides with a growing
            // offset: i = 0, 1, 2, 3, 4 give z offsets 0, 0, +1, -1, +2.
            int x = spawn.m_123341_() + 4 * (i + 1);
            int z = spawn.m_123343_() + (i % 2 == 0 ? 1 : -1) * (i / 2);
            // Height from the MOTION_BLOCKING heightmap at that column, so each stone sits on the
            // surface there.
            int y = world.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
            MessageStone stone = new MessageStone(com.velvizo.loot.VelviZoEntities.MESSAGE_STONE, world);
            stone.m_6034_(x + 0.5, y + 0.02, z + 0.5);
            // Every trail stone gets the same fixed yaw of 90, unlike player-placed stones which
            // copy the player's yaw.
            stone.m_146922_(90);
            stone.setMessageId(id);
            world.m_7967_(stone);
            i++;
        }
    }

    /** Grant test souls; reports the new total. */
    private static int giveSoulsCommand(net.minecraft.commands.CommandSourceStack src, int amount)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        Stats.awardSouls(player, amount);
        // The total is read back after awarding, so it shows the stored value including whatever
        // awardSouls did.
        long total = Stats.get(player).souls();
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "SoulsCrafter: granted " + amount + " souls (total " + total + ")"), false);
        return 1;
    }

    /** Spawn a geared Black Wither Skeleton three blocks in front of the
     *  commanding player. */
    private static int summonBlackWither(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        ServerLevel world = (ServerLevel) player.m_9236_();
        var bws = new com.velvizo.entity.BlackWitherSkeleton(
                com.velvizo.loot.VelviZoEntities.BLACK_WITHER_SKELETON, world);
        // Three blocks along the facing direction: yaw 0 puts it at z + 3, yaw 90 at x - 3, at the
        // player's own height.
        double rad = Math.toRadians(player.m_146908_());
        bws.m_6034_(player.m_20185_() - Math.sin(rad) * 3.0, player.m_20186_(),
                player.m_20189_() + Math.cos(rad) * 3.0);
        // Gear is given before the entity is added to the level.
        bws.giveGear();
        world.m_7967_(bws);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Summoned a Black Wither Skeleton."), false);
        return 1;
    }

    /** Summon a Stone Sentinel four blocks in front of the commanding player. */
    private static int summonSentinel(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        ServerLevel world = (ServerLevel) player.m_9236_();
        var sentinel = new com.velvizo.entity.StoneSentinel(
                com.velvizo.loot.VelviZoEntities.STONE_SENTINEL, world);
        // Same placement as summonBlackWither but four blocks out; no gear call is made for the
        // sentinel.
        double rad = Math.toRadians(player.m_146908_());
        sentinel.m_6034_(player.m_20185_() - Math.sin(rad) * 4.0, player.m_20186_(),
                player.m_20189_() + Math.cos(rad) * 4.0);
        world.m_7967_(sentinel);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("Summoned a Stone Sentinel."), false);
        return 1;
    }

    /** /soulscrafter [help] — command cheat sheet. */
    private static int helpCommand(net.minecraft.commands.CommandSourceStack src) {
        // Each line is sent as its own feedback message; nothing here looks up a player, so the
        // help works from any command source and always returns 1.
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter commands  (/soulscrafter):"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  vit | end | str | dex <10-99>  — set an attribute"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  souls <n>  — grant souls"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  ring <name | all>  — give a ring (gravel/vigor/ironskin/soulstride/tidal/champion)"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  sentinel  — summon a Stone Sentinel"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  blackwither  — summon a Black Wither"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  devmode  — toggle the dev overlay"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  showcase  — build the test arena"), false);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("  bag [clear]  — give test items / empty the bag"), false);
        return 1;
    }

    /** Give one ring. */
    private static int giveRing(net.minecraft.commands.CommandSourceStack src,
            net.minecraft.world.item.Item ring, String name)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // One unstacked ring goes into the bag via Bag.addItem; the name is only used in the
        // feedback line.
        Bag.addItem(player, new ItemStack(ring));
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter: added the " + name + " to your bag"), false);
        return 1;
    }

    /** All eight rings in one go (test set). */
    private static int giveAllRings(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // The eight rings are added one stack each, in the same order as the ring subcommands.
        Bag.addItem(player, new ItemStack(VelviZoItems.GRAVEL_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.VIGOR_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.IRONSKIN_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.SOULSTRIDE_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.TIDAL_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.CHAMPION_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.CAT_RING));
        Bag.addItem(player, new ItemStack(VelviZoItems.SILVER_SERPENT_RING));
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter: added all eight rings to your bag"), false);
        return 1;
    }

    /** Build the test arena around the commanding player. */
    private static int buildShowcase(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // Showcase.build receives the player and does all placement around them.
        Showcase.build(player);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter: showcase arena built around you."), false);
        return 1;
    }

    /** Level-up request: each delta is clamped to 0-99, every attribute must
     *  stay at most 99 and the cost is checked against the banked souls. */
    private static void applyLevelUp(ServerPlayer player, LevelUpPayload req) {
        // Each requested increase is clamped to 0..99, so a negative value from the client counts
        // as 0 and can never lower an attribute.
        int dVit = Math.min(99, Math.max(0, req.vitality()));
        int dEnd = Math.min(99, Math.max(0, req.endurance()));
        int dStr = Math.min(99, Math.max(0, req.strength()));
        int dDex = Math.min(99, Math.max(0, req.dexterity()));
        // Example: +0/+0/+0/-5 clamps to all zeros and is dropped without a message or log line.
        if (dVit + dEnd + dStr + dDex <= 0) return; // empty request
        var base = Stats.get(player);
        // Checked on the resulting values: a player at Vitality 98 asking +3 would reach 101 and
        // is refused with a chat message.
        if (base.vitality() + dVit > 99 || base.endurance() + dEnd > 99
                || base.strength() + dStr > 99 || base.dexterity() + dDex > 99) {
            LOGGER.warn("[levelup] REJECTED (cap): {} requested +{}/+{}/+{}/+{} at level {}",
                    player.m_6302_(), dVit, dEnd, dStr, dDex, base.derivedLevel());
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "Level up failed: attribute cap."));
            return;
        }
        // The price is computed from the stats before the change, for all four increases together.
        long cost = base.levelUpCost(dVit, dEnd, dStr, dDex);
        if (base.souls() < cost) {
            LOGGER.warn("[levelup] REJECTED (souls): {} has {} souls, needs {} for +{} points at level {}",
                    player.m_6302_(), base.souls(), cost, dVit + dEnd + dStr + dDex, base.derivedLevel());
            player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                    "Level up failed: not enough souls."));
            return;
        }
        // The old stats apply the increases and deduct the cost; the log then reads the stored
        // stats back for the new level and remaining souls.
        Stats.set(player, base.applyLevelUp(dVit, dEnd, dStr, dDex, cost));
        LOGGER.info("[levelup] {}: level {} -> {} (+{}/+{}/+{}/+{}), paid {} souls ({} left)",
                player.m_6302_(), base.derivedLevel(), Stats.get(player).derivedLevel(),
                dVit, dEnd, dStr, dDex, cost, Stats.get(player).souls());
        net.minecraft.world.entity.ai.attributes.AttributeInstance maxHp =
                player.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
        if (maxHp != null) {
            // Same direct max-health update and full heal as the vit command; the tick pass
            // reapplies the Hollowing factor afterwards.
            maxHp.m_22100_(Stats.get(player).maxHealthHp());
            player.m_21153_(player.m_21233_());
        }
    }

    /** Uses the item in the active quick slot. */
    private static void useQuickItem(ServerPlayer player) {
        List<ItemStack> equip = Equipment.get(player);
        int raw = Equipment.getActive(player).quick();
        // The active quick index goes through Equipment.clampIndex with 5 and is offset from
        // Equipment.QUICK to address the full equipment list.
        int slot = Equipment.QUICK + Equipment.clampIndex(raw, 5);
        ItemStack held = equip.get(slot);
        // Checked in order and only the first match acts: estus, resin, flower, humanity, food.
        // Bones are not handled here but by the homeward payload.
        if (VelviZoItems.isEstus(held)) { Estus.startDrink(player); }
        else if (VelviZoItems.isGoldPineResin(held)) Resin.startApply(player);
        else if (VelviZoItems.isFlower(held)) useFlowerScent(player, slot);
        else if (VelviZoItems.isHumanity(held)) {
            // Humanity is consumed only when Hollowing.reverse reports success, so a failed
            // reverse keeps the item.
            if (Hollowing.reverse(player)) consumeQuick(player, slot);
        } else if (VelviZoItems.isFood(held)) FoodConsume.use(player);
    }

    /** Flower in the active quick slot: consumed to send the client the
     *  nearest bonfire position. */
    private static void useFlowerScent(ServerPlayer player, int slot) {
        // Consumed before the lookup, so the flower is spent even when no bonfire is found or the
        // level is not a ServerLevel.
        consumeQuick(player, slot);
        BlockPos fire = null;
        if (player.m_9236_() instanceof ServerLevel sl) {
            fire = BonfirePlacement.nearest(sl, player.m_20183_());
            sl.m_5594_(null, player.m_20183_(), VelviZoSounds.ITEM_USE, SoundSource.PLAYERS, 0.8F, 1.0F);
        }
        // With no bonfire the payload carries false and position 0; the packed position only means
        // something when the flag is true.
        com.velvizo.compat.ServerPlayNetworking.send(player, new BonfireScentPayload(
                fire != null, fire == null ? 0 : fire.m_121878_()));
    }

    /** Bone in the active quick slot: consumed to warp back to the last
     *  rested bonfire. */
    private static void warpHomeward(ServerPlayer player) {
        // Refused while a warp is queued as well as during a transition, so repeated bone requests
        // cannot stack warps.
        if (Warp.isQueuedOrTransitioning(player)) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        int raw = Equipment.getActive(player).quick();
        int slot = Equipment.QUICK + Equipment.clampIndex(raw, 5);
        // The server re-reads its own active slot and ignores the request unless that slot holds a
        // bone.
        if (!VelviZoItems.isBone(Equipment.get(player).get(slot))) return;
        BonfireEntry dest = Bonfires.getLastRested(player);
        // Every refusal before consumeQuick leaves the bone in place; these two tell the player
        // why.
        if (dest == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("You have not yet rested at a bonfire."), true);
            return;
        }
        // The saved dimension string is resolved to a loaded level; if that level is not available
        // the warp is refused.
        ServerLevel destSl = sl.m_7654_().m_129880_(
                net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                        new net.minecraft.resources.ResourceLocation(dest.dimension())));
        if (destSl == null) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_("That bonfire lies beyond reach."), true);
            return;
        }
        // Only now, after every check has passed, is the bone spent.
        consumeQuick(player, slot);
        var origin = player.m_20183_();
        sl.m_5594_(null, origin, VelviZoSounds.BONFIRE_LIT, SoundSource.PLAYERS, 0.8F, 1.15F);
        sl.m_8767_(ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                60, 0.5, 0.6, 0.5, 0.3);
        sl.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                120, 0.5, 0.7, 0.5, 0.35);
        // The destination is the saved rest position centered on the block, with view angles kept;
        // 20 is passed here where the seated bonfire warp passes 30.
        BlockPos rest = BlockPos.m_122022_(dest.rest());
        Warp.scheduleWarp(player, destSl, rest.m_123341_() + 0.5, rest.m_123342_(), rest.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_(), 20, origin);
    }

    /**
     * Works on copies of the list and of the stack, shrinks the copy by one and stores the whole
     * list through Equipment.setList; an empty slot leaves everything untouched.
     */
    private static void consumeQuick(ServerPlayer player, int slot) {
        List<ItemStack> equip = Equipment.get(player);
        ItemStack item = equip.get(slot);
        if (item.m_41619_()) return;
        List<ItemStack> after = new java.util.ArrayList<>(equip);
        ItemStack consumed = item.m_41777_();
        consumed.m_41774_(1);
        after.set(slot, consumed);
        Equipment.setList(player, after);
    }

    /** Light an unlit campfire within 8 blocks: stagger the player for 2s
     *  and schedule the lighting. The block is re-validated here. */
    private static void lightBonfire(ServerPlayer player, long packed) {
        // Refused while this player is already lighting a campfire or is in a warp transition.
        if (BonfireLighting.isLighting(player) || Warp.isTransitioning(player)) return;
        BlockPos pos = BlockPos.m_122022_(packed);
        // The distance is measured from the server's own player position; only the target position
        // comes from the client.
        if (!player.m_20183_().m_123314_(pos, 8)) return;
        var state = player.m_9236_().m_8055_(pos);
        // Only a campfire whose f_51227_ property is false proceeds, so a lit campfire or any
        // other block is ignored.
        if (!(state.m_60734_() instanceof net.minecraft.world.level.block.CampfireBlock)
                || state.m_61143_(net.minecraft.world.level.block.CampfireBlock.f_51227_)) return;
        // The stagger is set before scheduling, so the player is locked for the same 40 ticks the
        // lighting waits.
        Stats.setStagger(player, LIGHT_TICKS);
        BonfireLighting.schedule(player, pos, LIGHT_TICKS);
    }

    /** Stand up from the bonfire: dismount and remove the seat. */
    private static void standUp(ServerPlayer player) {
        // Nothing happens unless the vehicle is a BonfireSeat; the player is dismounted before the
        // seat entity is removed.
        if (!(player.m_20202_() instanceof BonfireSeat seat)) return;
        player.m_8127_();
        seat.m_146870_();
    }

    /** Bonfire menu selection: a seated player warps to one of their known
     *  bonfires. */
    private static void warpToBonfire(ServerPlayer player, String dimension, long packed) {
        // Refused mid-transition or when not seated at a bonfire, so the menu only works while
        // resting.
        if (Warp.isTransitioning(player)) return;
        if (!(player.m_20202_() instanceof BonfireSeat seat)) return;
        // look the entry up in our save by key (never trust packet coordinates)
        BonfireEntry dest = null;
        // Both dimension and packed campfire position must match; the first match wins.
        for (BonfireEntry e : Bonfires.get(player))
            if (e.dimension().equals(dimension) && e.campfire() == packed) { dest = e; break; }
        // An unknown key drops the request without feedback, and the player stays seated.
        if (dest == null) return;
        if (!(player.m_9236_() instanceof ServerLevel sl)) return;
        ServerLevel destSl = sl.m_7654_().m_129880_(
                net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,
                        new net.minecraft.resources.ResourceLocation(dest.dimension())));
        if (destSl == null) return;
        // The departure point is the seat's bonfire, read before the seat is removed.
        BlockPos here = seat.getBonfire();
        // Dismount and seat removal happen only after every check has passed, so a failed lookup
        // leaves the player resting.
        player.m_8127_();
        seat.m_146870_();
        // departure effects at the old bonfire
        sl.m_5594_(null, here, VelviZoSounds.BONFIRE_LIT, SoundSource.PLAYERS, 0.9F, 1.0F);
        double x = here.m_123341_() + 0.5, y = here.m_123342_() + 0.6, z = here.m_123343_() + 0.5;
        sl.m_8767_(ParticleTypes.f_123759_, x, y, z, 70, 0.45, 0.3, 0.45, 0.3);
        sl.m_8767_(ParticleTypes.f_123755_, x, y, z, 150, 0.45, 0.4, 0.45, 0.4);
        sl.m_8767_(ParticleTypes.f_123777_, x, y, z, 100, 0.4, 0.45, 0.4, 0.3);
        // and around the player
        sl.m_8767_(ParticleTypes.f_123755_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 120, 0.55, 0.7, 0.55, 0.35);
        sl.m_8767_(ParticleTypes.f_123777_, player.m_20185_(), player.m_20186_() + 0.7, player.m_20189_(), 80, 0.5, 0.6, 0.5, 0.3);
        BlockPos rest = BlockPos.m_122022_(dest.rest());
        // Warps to the chosen entry's saved rest position centered on the block, keeping view
        // angles, with the old bonfire as origin.
        Warp.scheduleWarp(player, destSl, rest.m_123341_() + 0.5, rest.m_123342_(), rest.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_(), 30, here);
    }

    /** Bonfire rest: full health, refill estus, clear nearby enemies, set
     *  the respawn point here and seat the player at the bonfire. */
    private static void rest(ServerPlayer player, long packed) {
        BlockPos pos = BlockPos.m_122022_(packed);
        if (!player.m_20183_().m_123314_(pos, 8)) return; // not near the bonfire
        // The block at that position must pass the campfire check; otherwise nothing at all
        // happens.
        if (!net.minecraft.world.level.block.CampfireBlock.m_51319_(player.m_9236_().m_8055_(pos))) return;
        // Full heal and flask refill happen before enemies are cleared and the spawn point is set.
        player.m_21153_(player.m_21233_());
        Estus.refill(player);
        // nearby hostiles dissolve, farther ones disengage and walk away
        if (player.m_9236_() instanceof ServerLevel sl) restClearEnemies(sl, pos);
        // The spawn point is the player's current position in the current level, not the campfire
        // block; setLastRested stores both for the homeward bone.
        player.m_9158_(player.m_9236_().m_46472_(), player.m_20183_(), player.m_146908_(), true, false);
        Bonfires.setLastRested(player, pos, player.m_20183_()); // homeward bone destination
        // A seat is created only in a ServerLevel and only when the player's m_20159_ check is
        // false; otherwise the rest completes without a new seat, sound or particles.
        if (player.m_9236_() instanceof ServerLevel sl && !player.m_20159_()) {
            BonfireSeat seat = new BonfireSeat(com.velvizo.loot.VelviZoEntities.BONFIRE_SEAT, sl);
            seat.setBonfire(pos);
            // The seat spawns at the player's position, not on the campfire.
            seat.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            sl.m_7967_(seat);
            player.m_20329_(seat);
            sl.m_5594_(null, pos, VelviZoSounds.BONFIRE_LIT, SoundSource.PLAYERS, 0.9F, 1.0F);
            sl.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.8,
                    pos.m_123343_() + 0.5, 30, 0.3, 0.2, 0.3, 0.05);
        }
        // Shown for every rest that passed the range and block checks, seated or not.
        player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Rested at bonfire."), true);
    }

    /**
     * Removes nearby monsters and turns farther ones away, using the two radii above around the
     * rested bonfire.
     */
    private static void restClearEnemies(ServerLevel sl, BlockPos pos) {
        // All distances are measured from the center of the bonfire block.
        net.minecraft.world.phys.Vec3 origin = net.minecraft.world.phys.Vec3.m_82512_(pos);
        // The box is a cube, so mobs in its corners, up to about 69 blocks away diagonally, are
        // still collected and told to disengage.
        AABB box = new AABB(pos).m_82400_(REST_FLEE_RADIUS); // disengage range is the outer bound
        for (net.minecraft.world.entity.monster.Monster mob : sl.m_6443_(
                net.minecraft.world.entity.monster.Monster.class, box, LivingEntity::m_6084_)) {
            // Mobs for which m_21532_ holds, and the exempt bosses, are skipped entirely.
            if (mob.m_21532_() || restExempt(mob)) continue; // left untouched
            // Within 16 blocks of the center the mob is removed on the spot.
            if (mob.m_20182_().m_82554_(origin) <= REST_CLEAR_RADIUS) {
                dissolve(sl, mob);
            } else {
                // disengage: drop the target and walk away from the bonfire
                mob.m_6710_(null);
                mob.m_6703_(null);
                // The target point lies 16 blocks farther out along the line from the bonfire: a
                // mob 30 blocks east heads for 46 east, keeping its own height.
                net.minecraft.world.phys.Vec3 away = mob.m_20182_().m_82549_(mob.m_20182_().m_82546_(origin)
                        .m_82541_().m_82490_(REST_CLEAR_RADIUS));
                // Movement speed 1.0 toward that point.
                mob.m_21573_().m_26519_(away.f_82479_, mob.m_20186_(), away.f_82481_, 1.0D);
            }
        }
    }

    /** A mob returns to the ether at its own spot. */
    public static void dissolve(ServerLevel sl, net.minecraft.world.entity.Mob mob) {
        // Particles burst at half the mob's height before it is removed from the level.
        sl.m_8767_(ParticleTypes.f_123755_, mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                12, 0.3, 0.4, 0.3, 0.02);
        mob.m_146870_();
    }

    /** Exempt from rest-clearing: two vanilla boss types and the mod's own bosses. */
    public static boolean restExempt(net.minecraft.world.entity.monster.Monster mob) {
        // Compared by exact entity type against two vanilla types and the mod's two boss types.
        var t = mob.m_6095_();
        return t == net.minecraft.world.entity.EntityType.f_20496_
                || t == net.minecraft.world.entity.EntityType.f_217015_
                || t == com.velvizo.loot.VelviZoEntities.BLACK_WITHER_SKELETON
                || t == com.velvizo.loot.VelviZoEntities.STONE_SENTINEL;
    }

    /** Dev testing: fill the bag with a set of test items. */
    private static int giveBagTestItems(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        // Twenty stacks in fixed order, including a flask built with createFlask(5).
        ServerPlayer player = src.m_81375_();
        Bag.addItem(player, new ItemStack(Items.f_42388_));
        Bag.addItem(player, new ItemStack(Items.f_42383_));
        Bag.addItem(player, new ItemStack(Items.f_42386_));
        Bag.addItem(player, new ItemStack(Items.f_42423_));
        Bag.addItem(player, new ItemStack(Items.f_42411_));
        Bag.addItem(player, new ItemStack(Items.f_42740_));
        Bag.addItem(player, new ItemStack(Items.f_42472_));
        Bag.addItem(player, new ItemStack(Items.f_42473_));
        Bag.addItem(player, new ItemStack(Items.f_42470_));
        Bag.addItem(player, new ItemStack(Items.f_42471_));
        Bag.addItem(player, VelviZoItems.createFlask(5));
        Bag.addItem(player, new ItemStack(Items.f_42436_, 3));
        Bag.addItem(player, new ItemStack(Items.f_42410_, 12));
        Bag.addItem(player, new ItemStack(Items.f_42406_, 8));
        Bag.addItem(player, new ItemStack(Items.f_42329_, 64));
        Bag.addItem(player, new ItemStack(Items.f_42594_, 64));
        Bag.addItem(player, new ItemStack(Items.f_41837_, 64));
        Bag.addItem(player, new ItemStack(Items.f_42000_, 32));
        Bag.addItem(player, new ItemStack(Items.f_42412_, 64));
        Bag.addItem(player, new ItemStack(Items.f_42584_, 4));
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter: added test items to your bag"), false);
        return 1;
    }

    /** Dev testing: empty the bag. */
    private static int clearBag(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // Bag.clear empties the bag only; equipment is not touched.
        Bag.clear(player);
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_("SoulsCrafter: bag cleared"), false);
        return 1;
    }

    /** Inventory panel action — the server handler for equipment moves.
     *  bagIndex < 0: move equip[equipSlot] back into the bag.
     *  bagIndex >= 0: equip bag[bagIndex] into equipSlot (the previous
     *  occupant goes back into the bag). Slot acceptance is re-validated
     *  here from the authoritative bag. */
    private static void equipAction(ServerPlayer player, int equipSlot, int bagIndex) {
        // Out-of-range equipment slots are dropped before any list is copied.
        if (equipSlot < 0 || equipSlot >= Equipment.SIZE) return;
        // Both lists are copies, so any early return leaves the stored bag and equipment exactly
        // as they were.
        List<ItemStack> bag = Bag.copyOf(Bag.get(player));
        List<ItemStack> equip = new java.util.ArrayList<>(Equipment.get(player));
        if (bagIndex < 0) {
            ItemStack worn = equip.get(equipSlot);
            // Taking off an item: the worn stack is merged into the bag copy and the slot becomes
            // empty.
            if (worn.m_41619_()) return; // nothing to take off
            Bag.mergeInto(bag, worn);
            equip.set(equipSlot, ItemStack.f_41583_);
        } else {
            // Bag index bounds and slot acceptance are checked against the server's bag, whatever
            // the client showed.
            if (bagIndex >= bag.size()) return;
            ItemStack incoming = bag.get(bagIndex);
            if (!Equipment.accepts(equipSlot, incoming)) return;
            ItemStack worn = equip.get(equipSlot);
            // The incoming stack is copied into the slot and removed from the bag before the old
            // item is merged back, so swapping never needs a free bag slot beforehand.
            equip.set(equipSlot, incoming.m_41777_());
            bag.remove(bagIndex);
            if (!worn.m_41619_()) Bag.mergeInto(bag, worn);
        }
        // Both lists are stored, then marked dirty so the client receives the new equipment.
        Bag.setList(player, bag);
        Equipment.setList(player, equip);
        Equipment.markDirty(player);
    }

    /** First join: the starting gear goes into the bag. */
    private static void grantStartingGear(ServerPlayer player) {
        // Ten single items go into the bag, in this order, on a player's first join only.
        Bag.addItem(player, new ItemStack(Items.f_42464_));
        Bag.addItem(player, new ItemStack(Items.f_42465_));
        Bag.addItem(player, new ItemStack(Items.f_42462_));
        Bag.addItem(player, new ItemStack(Items.f_42463_));
        Bag.addItem(player, new ItemStack(Items.f_42740_));
        Bag.addItem(player, new ItemStack(Items.f_42420_));
        Bag.addItem(player, new ItemStack(Items.f_42422_));
        Bag.addItem(player, new ItemStack(Items.f_42423_));
        Bag.addItem(player, new ItemStack(Items.f_42421_));
        Bag.addItem(player, new ItemStack(Items.f_42424_));
    }

    /** /soulscrafter devmode — toggle dev mode; leaving it resyncs the
     *  stored equipment. */
    private static int toggleDevMode(net.minecraft.commands.CommandSourceStack src)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        ServerPlayer player = src.m_81375_();
        // toggle returns the new state, which picks both the resync and the feedback text.
        boolean on = com.velvizo.dev.DevMode.toggle(player);
        if (!on) Equipment.markDirty(player); // client repaints the stored gear
        src.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "SoulsCrafter: dev mode " + (on ? "ENABLED" : "disabled")), false);
        return 1;
    }

    /**
     * Loot pickup by entity id from the client: a bloodstain or a loot marker, each re-checked for
     * being alive and within 6 blocks on the server.
     */
    private static void pickupLoot(ServerPlayer player, int entityId, boolean lock) {
        // No pickups during a warp transition.
        if (Warp.isTransitioning(player)) return;
        net.minecraft.world.entity.Entity e = player.m_9236_().m_6815_(entityId);
        // Bloodstain: absorb its souls.
        if (e instanceof Bloodstain stain && stain.m_6084_()
                && player.m_20280_(stain) <= 36) {
            // The bloodstain is tried first; within squared distance 36 its souls are absorbed and
            // nothing else happens.
            Bloodstains.absorb(player, stain);
            return;
        }
        if (!(e instanceof LootMarker marker) || !marker.m_6084_()) return;
        if (player.m_20280_(marker) > 36) return; // within 6 blocks
        List<ItemStack> taken = new ArrayList<>();
        for (ItemStack item : marker.items()) {
            // Each stack is copied for the report before Bag.addItem receives the original, so the
            // payload lists the items as they were on the marker.
            taken.add(item.m_41777_());
            Bag.addItem(player, item);
        }
        // The marker is removed after all items are handed over, whatever Bag.addItem did with
        // them.
        marker.m_146870_();
        if (lock) Stats.setStagger(player, 10); // half-second pickup stagger
        // tell the client what was picked up
        com.velvizo.compat.ServerPlayNetworking.send(player,
                new LootPickedUpPayload(taken));
    }
}
