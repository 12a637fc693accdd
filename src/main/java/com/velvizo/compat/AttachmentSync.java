package com.velvizo.compat;

import com.velvizo.VelviZo;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentSyncPredicate;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.MsChannels;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Server-side attachment auto-sync: registers the sync channel and wires the tracking/copy/set hooks. */
public final class AttachmentSync {
	/** {@code velvizo:attach_sync} — the one auto-sync payload (per-type id inside the buffer). */
	public static final ResourceLocation CHANNEL = new ResourceLocation("velvizo", "attach_sync");

	private AttachmentSync() {}

	public static void initServer() {
		MsChannels.channel(CHANNEL);

		// Player copy: copy every type when alive, otherwise only copyOnDeath ones.
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			for (AttachmentType<?> type : AttachmentRegistry.all()) {
				// The casts require every player to implement AttachmentTarget.
				if (alive || type.copyOnDeath()) copy((AttachmentTarget) oldPlayer, (AttachmentTarget) newPlayer, type);
			}
		});

		// When a watcher begins tracking an entity, push its current ALL-predicate synced attachments.
		EntityTrackingEvents.START_TRACKING.register((tracked, observer) -> {
			for (AttachmentType<?> type : AttachmentRegistry.all()) {
				// Only ALL-predicate types go to watchers. Others reach only the holder, through
				// resyncAll and onSet.
				if (type.isSynced() && type.syncPredicate() == AttachmentSyncPredicate.ALL) {
					sendIfPresent(tracked, type, observer);
				}
			}
		});

		// Resend a player's own synced attachments on join, dimension change and respawn.
		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> resyncAll(handler.f_9743_));
		ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD
				.register((player, origin, destination) -> resyncAll(player));
		// Runs on newPlayer, so values copied in COPY_FROM are what gets sent.
		ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> resyncAll(newPlayer));
	}

	/** Push every synced attachment of {@code player} to that player. */
	private static void resyncAll(ServerPlayer player) {
		for (AttachmentType<?> type : AttachmentRegistry.all()) {
			if (!type.isSynced()) continue;
			sendIfPresent(player, type, player);
		}
	}

	/** Copy one attachment type between entities (no-op when the old entity has no value). */
	private static <A> void copy(AttachmentTarget from, AttachmentTarget to, AttachmentType<A> type) {
		A value = from.getAttached(type);
		// A null source never clears a value already on the target.
		if (value != null) to.setAttached(type, value);
	}

	/** Send {@code type}'s current value for {@code holder} to {@code to} when it's set. */
	private static <A> void sendIfPresent(Entity holder, AttachmentType<A> type, ServerPlayer to) {
		AttachmentTarget target = (AttachmentTarget) holder;
		A value = target.getAttached(type);
		if (value != null) {
			// The entity network id is how the client finds which entity receives the value.
			to.f_8906_.m_9829_(ServerPlayNetworking.createS2CPacket(CHANNEL, encode(holder.m_19879_(), type, value)));
		}
	}

	/** Push a freshly-set attachment to the holder (if a player) and, for ALL-predicate types, to its trackers. */
	public static <A> void onSet(Entity holder, AttachmentType<A> type, A value) {
		// Calls on a client-side entity do nothing here.
		if (!(holder.m_9236_() instanceof ServerLevel)) return;
		// Log the sync, except for the bag type.
		if (!type.identifier().m_135815_().contains("bag")) {
			VelviZo.LOGGER.info("[attach] server set+sync {} on {}", type.identifier(), holder.m_6302_());
		}
		// This buffer goes to the holder only. Each watcher packet encodes its own buffer.
		var buf = encode(holder.m_19879_(), type, value);
		// The holder itself first.
		if (holder instanceof ServerPlayer self) {
			self.f_8906_.m_9829_(ServerPlayNetworking.createS2CPacket(CHANNEL, buf));
		}
		// Then everyone that tracks the entity.
		if (type.syncPredicate() == AttachmentSyncPredicate.ALL) {
			for (ServerPlayer watcher : PlayerLookup.tracking(holder)) {
				// The holder was already sent its packet above.
				if (watcher == holder) continue;
				watcher.f_8906_.m_9829_(ServerPlayNetworking.createS2CPacket(CHANNEL,
						encode(holder.m_19879_(), type, value)));
			}
		}
	}

	private static <A> FriendlyByteBuf encode(int entityId, AttachmentType<A> type, A value) {
		FriendlyByteBuf buf = PacketByteBufs.create();
		// Wire order is var-int entity id, then type id string, then the codec payload. The client
		// reads in exactly this order.
		ByteBufCodecs.VAR_INT.encode(buf, entityId);
		ByteBufCodecs.STRING_UTF.encode(buf, type.identifier().toString());
		type.syncCodec().encode(buf, value);
		return buf;
	}
}
