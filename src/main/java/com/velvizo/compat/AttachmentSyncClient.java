package com.velvizo.compat;

import com.velvizo.VelviZo;
import com.velvizo.compat.attachment.AttachmentRegistry;
import com.velvizo.compat.attachment.AttachmentTarget;
import com.velvizo.compat.attachment.AttachmentType;
import com.velvizo.compat.mc.ByteBufCodecs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Client-side receive for the {@code velvizo:attach_sync} channel: decode by type id and apply
 * to the entity (resolved by network id). */
public final class AttachmentSyncClient {
	private AttachmentSyncClient() {}

	// Attachments may arrive BEFORE the entity exists client-side — entity is null then. Park
	// (entityId, type, value) and re-apply on a later tick once the entity exists.
	private record Pending(int entityId, AttachmentType<Object> type, Object value, long expiresAtMs) {}
	/**
	 * Every access holds the list's own monitor.
	 */
	private static final List<Pending> PENDING = new ArrayList<>();
	private static final long PENDING_TTL_MS = 10_000;

	public static void initClient() {
		// Everything is decoded here, before execute(), because the buffer is only read in this
		// handler. Entity lookup and applying the value happen on the client thread.
		ClientPlayNetworking.registerGlobalReceiver(AttachmentSync.CHANNEL, (client, listener, buf, responseSender) -> {
			int entityId = ByteBufCodecs.VAR_INT.decode(buf);
			ResourceLocation typeId = new ResourceLocation(ByteBufCodecs.STRING_UTF.decode(buf));
			AttachmentType<Object> type = AttachmentRegistry.get(typeId);
			// Unknown or unsynced types are dropped with the rest of the buffer left unread.
			if (type == null || !type.isSynced()) return;
			Object value = type.syncCodec().decode(buf);
			client.execute(() -> {
				// With no world loaded, values are dropped rather than parked.
				if (client.f_91073_ == null) return;
				Entity entity = client.f_91073_.m_6815_(entityId);
				if (entity != null) {
					((AttachmentTarget) entity).setAttached(type, value);
					if (!typeId.m_135815_().contains("bag")) VelviZo.LOGGER.info("[attach] client applied {} to entity {}", typeId, entityId);
				} else {
					synchronized (PENDING) {
						// Re-parking replaces the older value, so at most one pending entry exists
						// per entity and type.
						PENDING.removeIf(p -> p.entityId == entityId && p.type == type); // keep latest per (entity,type)
						PENDING.add(new Pending(entityId, type, value, System.currentTimeMillis() + PENDING_TTL_MS));
					}
					VelviZo.LOGGER.info("[attach] parked {} for entity {} (not spawned yet)", typeId, entityId);
				}
			});
		});

		// Re-apply parked attachments as their entities spawn (or drop them when stale/no world).
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Losing the world discards everything parked.
			if (client.f_91073_ == null) { synchronized (PENDING) { PENDING.clear(); } return; }
			synchronized (PENDING) {
				if (PENDING.isEmpty()) return;
				long now = System.currentTimeMillis();
				Iterator<Pending> it = PENDING.iterator();
				while (it.hasNext()) {
					Pending p = it.next();
					Entity entity = client.f_91073_.m_6815_(p.entityId);
					if (entity != null) {
						((AttachmentTarget) entity).setAttached(p.type, p.value);
						VelviZo.LOGGER.info("[attach] applied parked {} to entity {}", p.type.identifier(), p.entityId);
						it.remove();
					} else if (now > p.expiresAtMs) {
						it.remove();
					}
				}
			}
		});
	}
}
