// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values. set() marks a changed value dirty; the server side packs the dirty
 * values (packDirty) for the client copy of the entity, which takes them in with assignValues.
 */
public class SynchedEntityData {
    private static final Map<Class<? extends Entity>, Integer> ENTITY_ID_POOL = new HashMap<>();
    private static final int MAX_ID_VALUE = 254;
    private final Entity entity;
    private final Map<Integer, DataItem<?>> itemsById = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id of the class, after those of its superclasses. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ENTITY_ID_POOL) {
            int id = 0;
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                Integer last = ENTITY_ID_POOL.get(c);
                if (last != null) {
                    id = last + 1;
                    break;
                }
            }
            if (id > MAX_ID_VALUE) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID_VALUE + ")");
            ENTITY_ID_POOL.put(clazz, id);
            return serializer.m_135021_(id);
        }
    }

    /** define: the value's start (and default) value; each id once. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (id > MAX_ID_VALUE) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID_VALUE + ")");
        if (itemsById.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        if (EntityDataSerializers.m_135052_(key.m_135016_()) < 0) throw new IllegalArgumentException("Unregistered serializer " + key.m_135016_() + " for " + id + "!");
        itemsById.put(id, new DataItem<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) itemsById.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Data value " + key.m_135015_() + " was not defined for " + entity.getClass().getSimpleName());
        return item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return getItem(key).m_135403_(); }

    /** set: a changed value becomes dirty and the entity is told. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = getItem(key);
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            entity.m_7350_(key);
            item.dirty = true;
            isDirty = true;
        }
    }

    /** isDirty */
    public boolean m_135352_() { return isDirty; }

    /** packDirty: the changed values, clearing the flags; null when nothing changed. */
    @Nullable public List<DataValue<?>> m_135378_() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : itemsById.values()) {
            if (item.dirty) {
                item.dirty = false;
                out.add(item.m_253123_());
            }
        }
        isDirty = false;
        return out;
    }

    /** getNonDefaultValues: what a newly tracking client needs; null when all are at default. */
    @Nullable public List<DataValue<?>> m_252804_() {
        List<DataValue<?>> out = null;
        for (DataItem<?> item : itemsById.values()) {
            if (!item.m_252838_()) {
                if (out == null) out = new ArrayList<>();
                out.add(item.m_253123_());
            }
        }
        return out;
    }

    /** assignValues: takes in values packed by the other side, telling the entity of each. */
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            DataItem<?> item = itemsById.get(v.id());
            if (item != null) assign(item, v);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataItem<T> item, DataValue<?> v) {
        if (!Objects.equals(v.serializer(), item.accessor.m_135016_()))
            throw new IllegalStateException("Invalid entity data item type for field " + item.accessor.m_135015_() + " on " + entity);
        item.value = (T) v.value();
        entity.m_7350_(item.accessor);
    }

    /** One defined value. */
    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        private final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        /** getValue */
        public T m_135403_() { return value; }
        /** isSetToDefault */
        public boolean m_252838_() { return Objects.equals(initialValue, value); }
        /** value: the wire form */
        public DataValue<T> m_253123_() { return DataValue.m_252847_(accessor, value); }
    }

    /** A value on the wire: id, serializer and value. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        /** create */
        public static <T> DataValue<T> m_252847_(EntityDataAccessor<T> key, T value) {
            EntityDataSerializer<T> s = key.m_135016_();
            return new DataValue<>(key.m_135015_(), s, s.m_7020_(value));
        }

        /** write: id byte, serializer id, value. */
        public void m_252897_(FriendlyByteBuf buf) {
            int sid = EntityDataSerializers.m_135052_(serializer);
            if (sid < 0) throw new IllegalStateException("Unknown serializer type " + serializer);
            buf.writeByte(id);
            buf.m_130130_(sid);
            serializer.m_6856_(buf, value);
        }

        /** read: after the id byte. */
        public static DataValue<?> m_252860_(FriendlyByteBuf buf, int id) {
            int sid = buf.m_130242_();
            EntityDataSerializer<?> s = EntityDataSerializers.m_135047_(sid);
            if (s == null) throw new IllegalStateException("Unknown serializer type " + sid);
            return read(buf, id, s);
        }

        private static <T> DataValue<T> read(FriendlyByteBuf buf, int id, EntityDataSerializer<T> s) {
            return new DataValue<>(id, s, s.m_6709_(buf));
        }
    }
}
