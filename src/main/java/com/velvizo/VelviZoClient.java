package com.velvizo;

import com.velvizo.client.BlackWitherRenderer;
import com.velvizo.client.BonfireCampfireRenderer;
import com.velvizo.client.MessageStoneRenderer;
import com.velvizo.client.MobAttackAnim;
import com.velvizo.client.StoneSentinelRenderer;
import com.velvizo.combat.BlockStaminaPayload;
import com.velvizo.combat.Melee;
import com.velvizo.combat.Roll;
import com.velvizo.combat.Rolls;
import com.velvizo.combat.SoulsJump;
import com.velvizo.combat.WeaponStats;
import com.velvizo.compat.AttachmentSyncClient;
import com.velvizo.compat.ClientPlayNetworking;
import com.velvizo.compat.HudElementRegistry;
import com.velvizo.compat.VanillaHudElements;
import com.velvizo.craft.CraftListPayload;
import com.velvizo.craft.Stations;
import com.velvizo.dev.DebugHud;
import com.velvizo.dev.DevMode;
import com.velvizo.hud.AreaTitle;
import com.velvizo.hud.BonfireAmbience;
import com.velvizo.hud.BonfireRest;
import com.velvizo.hud.BonfireRestMenu;
import com.velvizo.hud.BonfireScent;
import com.velvizo.hud.BonfireWarpPrompt;
import com.velvizo.hud.BossBar;
import com.velvizo.hud.CycleFlash;
import com.velvizo.hud.DamageTracker;
import com.velvizo.hud.FloorMessage;
import com.velvizo.hud.IntroPayload;
import com.velvizo.hud.IntroPrompt;
import com.velvizo.hud.LootNotice;
import com.velvizo.hud.PortalPrompt;
import com.velvizo.hud.QuickBar;
import com.velvizo.hud.ReinforceScreen;
import com.velvizo.hud.SoulsBanner;
import com.velvizo.hud.SoulsCraftScreen;
import com.velvizo.hud.SoulsHud;
import com.velvizo.hud.Stamina;
import com.velvizo.hud.StatusScreen;
import com.velvizo.hud.Transition;
import com.velvizo.hud.UiSound;
import com.velvizo.hud.WeaponRisk;
import com.velvizo.hud.WriteMessageScreen;
import com.velvizo.inv.Equipment;
import com.velvizo.inv.UseQuickItemPayload;
import com.velvizo.item.VelviZoItems;
import com.velvizo.loot.LootPickedUpPayload;
import com.velvizo.loot.LootPickup;
import com.velvizo.loot.VelviZoEntities;
import com.velvizo.loot.PickupLootPayload;
import com.velvizo.loot.SoulsRecoveredPayload;
import com.velvizo.sound.VelviZoSounds;
import com.velvizo.sound.MsAudio;
import com.velvizo.stats.RestPayload;
import com.velvizo.stats.Stats;
import com.velvizo.theme.MsTheme;
import com.velvizo.warp.BonfireLitPayload;
import com.velvizo.warp.BonfireScentPayload;
import com.velvizo.warp.LightBonfirePayload;
import com.velvizo.warp.TransitionStartPayload;
import com.velvizo.warp.UsePortalPayload;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BlastFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.SmokerBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client entry point: registers HUD elements, key bindings, renderers and payload receivers.
 *  Everything here is client-only. */
public class VelviZoClient implements ClientModInitializer {

	public static final String MOD_ID = "velvizo";
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static KeyMapping statusKey;
	private static KeyMapping quickUseKey;
	/** Client-side quick-use cooldown in ticks, so rapid key mashing doesn't spam packets. */
	private static final int QUICK_USE_COOLDOWN = 40;
	/**
	 * Counts down once per client tick in the quick-use handler below; 40 ticks is two seconds at
	 * the normal 20 ticks per second.
	 */
	private static int quickUseCooldown = 0;
	private static KeyMapping pickupKey;
	private static KeyMapping rateGoodKey;
	private static KeyMapping ratePoorKey;
	private static KeyMapping rollKey;
	private static KeyMapping soulsJumpKey;

	/** Our own control category so they group together in Options > Controls. */
	private static final String CATEGORY = "key.categories.soulscrafter";

	@Override
	public void onInitializeClient() {
		// Receivers for the synced per-player data.
		AttachmentSyncClient.initClient();
		LOGGER.info("Mine Souls HUD initializing");

		// Register the DS2 texture set as a toggleable (off-by-default) resource pack -- ships in
		// the mod jar but Minecraft's own pack screen must turn it on, same as any other pack.
		ResourceManagerHelper.registerBuiltinResourcePack(
				new ResourceLocation(MOD_ID, "ds2"),
				FabricLoader.getInstance().getModContainer(MOD_ID).orElseThrow(),
				Component.m_237113_("SoulsCrafter: Dark Souls II Theme"),
				ResourcePackActivationType.NORMAL);
		// Reconcile the theme with the pack selection once the client has started.
		ClientLifecycleEvents.CLIENT_STARTED
				.register(c -> MsTheme.reconcile());

		// Marker entities render as nothing.
		EntityRendererRegistry.register(() -> VelviZoEntities.LOOT_MARKER, NoopRenderer::new);
		EntityRendererRegistry.register(() -> VelviZoEntities.BLOODSTAIN, NoopRenderer::new);
		// Invisible seat entity -- never drawn.
		EntityRendererRegistry.register(() -> VelviZoEntities.BONFIRE_SEAT, NoopRenderer::new);
		EntityRendererRegistry.register(() -> VelviZoEntities.MESSAGE_STONE, MessageStoneRenderer::new);
		EntityRendererRegistry.register(() -> VelviZoEntities.BLACK_WITHER_SKELETON, BlackWitherRenderer::new);
		EntityRendererRegistry.register(() -> VelviZoEntities.STONE_SENTINEL, StoneSentinelRenderer::new);
		BlockEntityRenderers.m_173590_(BlockEntityType.f_58911_,
				BonfireCampfireRenderer::new);

		// Vanilla HUD elements are hidden unless dev mode is on.
		hideUnlessDev(VanillaHudElements.HEALTH_BAR);
		hideUnlessDev(VanillaHudElements.HOTBAR);
		hideUnlessDev(VanillaHudElements.FOOD_BAR);
		hideUnlessDev(VanillaHudElements.ARMOR_BAR);
		hideUnlessDev(VanillaHudElements.INFO_BAR);
		hideUnlessDev(VanillaHudElements.EXPERIENCE_LEVEL);
		hideUnlessDev(VanillaHudElements.BOSS_BAR);

		// Our own HUD elements, drawn on top of the vanilla ones.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "souls_hud"),
				(graphics, tickCounter) -> SoulsHud.render(graphics));
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "bonfire_scent"),
				(graphics, tickCounter) -> BonfireScent.render(graphics));
		// Bonfire warp prompt.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "warp_prompt"),
				(graphics, tickCounter) -> BonfireWarpPrompt.render(graphics));
		// Screen transition fade.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "transition"),
				(graphics, tickCounter) -> Transition.render(graphics));
		// Dev-mode debug overlay.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "debug_hud"),
				(graphics, tickCounter) -> DebugHud.render(graphics));
		// Floor messages.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "floor_message"),
				(graphics, tickCounter) -> FloorMessage.render(graphics));

		// Quick bar and melee ticks.
		ClientTickEvents.END_CLIENT_TICK.register(QuickBar::onClientTick);
		ClientTickEvents.END_CLIENT_TICK.register(Melee::tick);

		// Roll key (left Alt).
		rollKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.roll", GLFW.GLFW_KEY_LEFT_ALT, CATEGORY));
		// Souls jump key (C).
		soulsJumpKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.souls_jump", GLFW.GLFW_KEY_C, CATEGORY));
		// END_CLIENT_TICK listeners run in the order they are registered, so this roll and jump
		// handler sees QuickBar and Melee already ticked for this tick.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			Roll.tick(client);
			Rolls.tickClient();
			// Update first so the key handling below sees this tick's state.
			SoulsJump.tick(client);
			// Roll presses are handled before jump presses, so when both arrive in the same tick
			// the roll is attempted first.
			while (rollKey.m_90859_()) {
				Roll.tryRoll(client);
			}
			while (soulsJumpKey.m_90859_()) {
				// A floor message switching focus takes the keypress before the jump does.
				if (FloorMessage.trySwitchFocus(client)) continue;
				SoulsJump.tryJump(client);
			}
		});

		ClientTickEvents.END_CLIENT_TICK.register(Stamina::tick);
		ClientTickEvents.END_CLIENT_TICK.register(DamageTracker::tick);
		ClientTickEvents.END_CLIENT_TICK.register(BossBar::tick);
		ClientTickEvents.END_CLIENT_TICK.register(WeaponRisk::tick);
		ClientTickEvents.END_CLIENT_TICK.register(client -> CycleFlash.tick());
		ClientTickEvents.END_CLIENT_TICK.register(AreaTitle::tick);
		ClientTickEvents.END_CLIENT_TICK.register(BonfireRestMenu::tick);
		ClientTickEvents.END_CLIENT_TICK.register(BonfireAmbience::tick);
		ClientTickEvents.END_CLIENT_TICK.register(Transition::tick);
		ClientTickEvents.END_CLIENT_TICK.register(BonfireWarpPrompt::tick);

		// Status screen hotkey (P), in-world only.
		statusKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.status", GLFW.GLFW_KEY_P, CATEGORY));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (statusKey.m_90859_()) {
				// Opens only with a player present and no screen showing, so pressing P inside
				// another menu never replaces it.
				if (client.f_91074_ != null && client.f_91080_ == null) {
					client.m_91152_(new StatusScreen());
				}
			}
		});

		// Quick-use key (V) for the active quick item.
		quickUseKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.quickuse", GLFW.GLFW_KEY_V, CATEGORY));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The countdown runs every tick, whether or not a key is pressed or a screen is open,
			// so the wait also elapses while in menus.
			if (quickUseCooldown > 0) --quickUseCooldown;
			while (quickUseKey.m_90859_()) {
				LocalPlayer p = client.f_91074_;
				// Quick use needs stagger exactly 0, while the interact key below accepts any
				// value up to 0.
				if (p != null && client.f_91080_ == null && Stats.getStagger(p) == 0) {
					// Soapstone opens the message screen, only while on the ground.
					if (VelviZoItems.isSoapstone(activeQuickItem(p)) && p.m_20096_()) {
						client.m_91152_(new WriteMessageScreen());
						continue;
					}
					// A soapstone used in the air reaches this point and, failing the bone test,
					// goes on to the ordinary usability check and packet send. Soapstone and bone
					// act locally, send nothing and never start the cooldown.
					if (VelviZoItems.isBone(activeQuickItem(p))) {
						// The bone toggles the bonfire warp prompt.
						BonfireWarpPrompt.toggle();
						continue;
					}
					// Don't send packets while the cooldown runs or the item can't be used.
					if (quickUseCooldown == 0 && quickItemUsable(p)) {
						ClientPlayNetworking.send(new UseQuickItemPayload());
						// Set only after a send, so a press refused for cooldown or an unusable
						// item does not restart the wait. If the cooldown is set in tick T, the
						// next send can happen in tick T+40.
						quickUseCooldown = QUICK_USE_COOLDOWN;
					}
				}
			}
		});

		// Interact (R) and message rating (G/B) keys.
		pickupKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.pickup", GLFW.GLFW_KEY_R, CATEGORY));
		rateGoodKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.rate_good", GLFW.GLFW_KEY_G, CATEGORY));
		ratePoorKey = KeyBindingHelper.registerKeyBinding(new KeyMapping(
				"key.velvizo.rate_poor", GLFW.GLFW_KEY_B, CATEGORY));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			LootPickup.tick(client);
			BonfireRest.tick(client);
			PortalPrompt.tick(client);
			FloorMessage.tick(client);
			while (rateGoodKey.m_90859_()) {
				FloorMessage.onRateKey(client, true);
			}
			while (ratePoorKey.m_90859_()) {
				FloorMessage.onRateKey(client, false);
			}
			// Interact key: read, pick up, rest / light a bonfire, or use a portal.
			while (pickupKey.m_90859_()) {
				LocalPlayer p = client.f_91074_;
				// No interaction while staggered or frozen by a transition.
				if (p != null && client.f_91080_ == null && Stats.getStagger(p) <= 0
						&& !Transition.isFrozen()) {
					// Floor messages have first claim on the interact key.
					if (FloorMessage.onReadKey(client)) {
						continue;
					}
					// Only the first matching action runs per press, in this order: loot,
					// bloodstain, dismissing the loot notice, bonfire, portal.
					if (LootPickup.hasNearby()) {
						// The flag pairs with the id source: true goes with nearbyId, false with
						// stainId.
						ClientPlayNetworking.send(new PickupLootPayload(LootPickup.nearbyId(), true));
					} else if (LootPickup.hasNearbyStain()) {
						ClientPlayNetworking.send(new PickupLootPayload(LootPickup.stainId(), false));
					} else if (LootNotice.active()) {
						LootNotice.clear();
						UiSound.play(VelviZoSounds.OK);
					} else if (BonfireRest.hasNearby()) {
						// Rest at a lit bonfire and open its menu; otherwise light it.
						if (BonfireRest.isLit()) {
							// The rest menu opens at once, without waiting for the server to
							// answer the rest packet.
							ClientPlayNetworking.send(new RestPayload(BonfireRest.pos().m_121878_()));
							Minecraft.m_91087_().m_91152_(new BonfireRestMenu());
						} else {
							ClientPlayNetworking.send(new LightBonfirePayload(BonfireRest.pos().m_121878_()));
						}
					} else if (PortalPrompt.hasNearby()) {
						ClientPlayNetworking.send(new UsePortalPayload());
						UiSound.play(VelviZoSounds.PORTAL_WARP, 0.9F);
					}
				}
			}
		});

		// Souls recovered: banner and sound.
		ClientPlayNetworking.registerGlobalReceiver(SoulsRecoveredPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					// Receivers hand their work to client.execute so HUD and screen state is
					// changed on the client thread rather than the network thread.
					SoulsBanner.show();
					UiSound.play(VelviZoSounds.AREA, 0.7F);
				}));
		// Added with addLast after the earlier HUD elements, so the banner comes later in the HUD
		// order and draws over them.
		HudElementRegistry.addLast(new ResourceLocation(MOD_ID, "souls_banner"),
				(graphics, tickCounter) -> SoulsBanner.render(graphics));

		// Loot picked up: notice and item-get sound.
		ClientPlayNetworking.registerGlobalReceiver(LootPickedUpPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					LootNotice.add(payload.items());
					UiSound.play(VelviZoSounds.ITEMGET);
				}));

		// Craft list entries for the craft screen.
		ClientPlayNetworking.registerGlobalReceiver(CraftListPayload.TYPE,
				(payload, context) -> context.client()
						.execute(() -> SoulsCraftScreen.setEntries(payload.station(), payload.entries())));

		// Start the screen transition.
		ClientPlayNetworking.registerGlobalReceiver(
				TransitionStartPayload.TYPE,
				(payload, context) -> context.client()
						.execute(() -> Transition.start(payload.death())));

		// Block events -> stamina.
		ClientPlayNetworking.registerGlobalReceiver(BlockStaminaPayload.TYPE,
				(payload, context) -> context.client()
						.execute(() -> Stamina.onBlock(payload.blocked(), payload.guardBreak())));

		// A bonfire got lit: area title card.
		ClientPlayNetworking.registerGlobalReceiver(BonfireLitPayload.TYPE,
				(payload, context) -> context.client().execute(() -> {
					AreaTitle.flash("Bonfire Lit");
				}));

		ClientPlayNetworking.registerGlobalReceiver(BonfireScentPayload.TYPE,
				(payload, context) -> context.client()
						.execute(() -> BonfireScent.show(payload.found(), payload.pos())));

		// Opening prompt.
		ClientPlayNetworking.registerGlobalReceiver(IntroPayload.TYPE,
				(payload, context) -> context.client().execute(IntroPrompt::show));

		// The smithing table opens the reinforce screen; furnace / blast furnace / smoker open the
		// craft screen. Vanilla stays on sneak.
		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			if (!level.m_5776_()) return InteractionResult.PASS;
			// The use callback can fire once per hand; passing the off hand keeps one click from
			// opening a screen twice. Passing while sneaking leaves the vanilla block menu
			// reachable, as does dev mode (the server opens the vanilla menus then).
			if (hand != InteractionHand.MAIN_HAND || player.m_6144_() || com.velvizo.dev.DevMode.isOn(player)) {
				return InteractionResult.PASS;
			}
			Block block = level.m_8055_(hit.m_82425_()).m_60734_();
			if (block instanceof SmithingTableBlock) {
				Minecraft.m_91087_().m_91152_(new ReinforceScreen());
				// A non-PASS result ends handling of this click, so the vanilla smithing menu does
				// not open as well.
				return InteractionResult.SUCCESS;
			}
			// The station number is handed unchanged to SoulsCraftScreen; any block that is not
			// one of these three passes through to vanilla.
			int station;
			if (block instanceof BlastFurnaceBlock) {
				station = Stations.BLAST;
			} else if (block instanceof SmokerBlock) {
				station = Stations.SMOKER;
			} else if (block instanceof FurnaceBlock) {
				station = Stations.FURNACE;
			} else {
				return InteractionResult.PASS;
			}
			Minecraft.m_91087_().m_91152_(new SoulsCraftScreen(station));
			return InteractionResult.SUCCESS;
		});

		// Transient client state must not leak across disconnects: flush it on every leave so a
		// reconnect starts from a clean slate.
		ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
			Transition.reset();
			Stamina.reset();
			SoulsHud.resetSoulsAnim();
			Rolls.onClientDisconnect();
			MobAttackAnim.reset();
			SoulsBanner.reset();
			DamageTracker.reset();
			BonfireScent.reset();
			SoulsCraftScreen.reset();
			LootNotice.clear();
			MsAudio.flush();
		});
	}

	/** Wraps a vanilla HUD element so it only draws while dev mode is on. */
	private static void hideUnlessDev(ResourceLocation element) {
		HudElementRegistry.replaceElement(element, original -> (graphics, tickCounter) -> {
			// Dev mode is checked on every frame, so toggling it shows or hides the vanilla bars
			// at once, with no re-registration.
			if (DevMode.isOn(Minecraft.m_91087_().f_91074_)) {
				original.extractRenderState(graphics, tickCounter);
			}
		});
	}

	/** The item in the active quick slot. */
	private static ItemStack activeQuickItem(LocalPlayer player) {
		List<ItemStack> eq = Equipment.get(player);
		// Quick slots start at equipment index 10; a clamped quick index of 2 reads entry 12.
		return eq.get(Equipment.QUICK + Equipment.clampIndex(Equipment.getActive(player).quick(), 5));
	}

	/** Client-side pre-check so the quick-use key doesn't send packets for items that can't be used
	 *  right now: estus needs missing health, gold pine resin a melee weapon in the right hand. */
	private static boolean quickItemUsable(LocalPlayer player) {
		ItemStack held = activeQuickItem(player);
		// An empty quick slot never sends a packet.
		if (held.m_41619_()) return false;
		if (VelviZoItems.isEstus(held)) return player.m_21223_() < player.m_21233_();
		if (VelviZoItems.isGoldPineResin(held)) {
			List<ItemStack> eq = Equipment.get(player);
			// Right-hand slots start at index 0 with clamp bound 3; a clamped index of 1 reads
			// entry 1.
			ItemStack rh = eq.get(Equipment.RIGHT_HAND + Equipment.clampIndex(Equipment.getActive(player).rightHand(), 3));
			return WeaponStats.isMeleeWeapon(rh);
		}
		// Any other item is sent, leaving the final decision to the server.
		return true;
	}
}
