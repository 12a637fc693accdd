package com.velvizo.compat;

import com.velvizo.compat.attachment.AttachmentType;
import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** Server-side store backing persistent attachments — a {@link SavedData} in the level's data
 * storage, holding {@code type-id → encoded value}. */
public final class AttachmentPersistence extends SavedData {
	private static final String NAME = "velvizo_attachments";
	private final CompoundTag values;

	private AttachmentPersistence(CompoundTag values) {
		this.values = values;
	}

	private static AttachmentPersistence of(ServerLevel level) {
		// One instance per level storage, created empty when nothing is saved under NAME.
		// Different levels keep separate maps.
		return level.m_8895_().m_164861_(
				tag -> new AttachmentPersistence(tag.m_128469_("values").m_6426_()),
				() -> new AttachmentPersistence(new CompoundTag()),
				NAME);
	}

	@Override
	public CompoundTag m_7176_(CompoundTag tag) {
		// The key "values" must match the one read back in of().
		tag.m_128365_("values", values.m_6426_());
		return tag;
	}

	/** Store {@code value} for {@code type}, or remove the entry when {@code value} is {@code null}. */
	public static <A> void store(ServerLevel level, AttachmentType<A> type, A value) {
		AttachmentPersistence data = of(level);
		// Entries are keyed by the full identifier string, so two types sharing an identifier
		// overwrite each other.
		String key = type.identifier().toString();
		if (value == null) {
			data.values.m_128473_(key);
			// Runs only after the map actually changes. A failed encode below leaves the data
			// unflagged.
			data.m_77762_();
		} else {
			Codec<A> codec = type.persistenceCodec();
			// If encoding fails, the previous stored value stays unchanged.
			codec.encodeStart(NbtOps.f_128958_, value).result().ifPresent(encoded -> {
				data.values.m_128365_(key, encoded);
				data.m_77762_();
			});
		}
	}

	/** The persisted value for {@code type}, or {@code null} when never stored / undecodable. */
	public static <A> A load(ServerLevel level, AttachmentType<A> type) {
		AttachmentPersistence data = of(level);
		String key = type.identifier().toString();
		// A missing key and an undecodable value both give null.
		if (!data.values.m_128441_(key)) return null;
		return type.persistenceCodec().parse(NbtOps.f_128958_, data.values.m_128423_(key)).result().orElse(null);
	}
}
