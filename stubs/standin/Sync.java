// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * What the server sends the client each tick, as the game's packets would, through bytes: the
 * entities in tracking range (created on the client by their type with the server's id, then
 * position, rotation, motion, riding, equipment and dirty synched data, and removal), the player's
 * own synched data, inventory and effects, the level's time and the boss bars the player sees.
 */
final class Sync {
    /** How far from the player entities are tracked, in blocks. */
    private static final double RANGE = 128;
    private final Game game;
    private final Map<Integer, Entity> tracked = new HashMap<>();
    private final Set<Integer> unmade = new HashSet<>();
    /** The attributes last sent, per entity id, as the bytes of the update-attributes packet. */
    private final Map<Integer, byte[]> attributes = new HashMap<>();
    /** The hurt time last seen per entity id, to tell a fresh hit. */
    private final Map<Integer, Integer> hurtTimes = new HashMap<>();
    private ClientLevel level;
    private LocalPlayer local;
    /** The server player the tracked entities are shown to. */
    private ServerPlayer viewer;

    Sync(Game game) { this.game = game; }

    /** A new client level and local player: everything is sent again. */
    void enter(ClientLevel level, LocalPlayer local) {
        for (Entity e : tracked.values()) e.m_6452_(viewer);
        tracked.clear();
        unmade.clear();
        attributes.clear();
        hurtTimes.clear();
        this.level = level;
        this.local = local;
        this.viewer = game.player;
        data(game.player.m_20088_().m_252804_(), local);
    }

    void run() {
        ServerPlayer player = game.player;
        ServerLevel from = player.m_284548_();
        level.m_104637_(from.m_46467_());
        level.m_104746_(from.m_46468_());
        AABB area = new AABB(player.m_20185_() - RANGE, from.m_141937_(), player.m_20189_() - RANGE,
                player.m_20185_() + RANGE, from.m_151558_(), player.m_20189_() + RANGE);
        Set<Integer> seen = new HashSet<>();
        for (Entity e : from.m_6249_(player, area, e -> !e.m_213877_())) {
            int id = e.m_19879_();
            seen.add(id);
            Entity c = level.m_6815_(id);
            if (!tracked.containsKey(id)) {
                if (unmade.contains(id) || (c = add(e)) == null) continue;
                tracked.put(id, e);
                e.m_6457_(player);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, e));
            } else if (c != null) {
                move(e, c);
            }
        }
        for (Integer id : new ArrayList<>(tracked.keySet())) {
            if (seen.contains(id)) continue;
            Entity e = tracked.remove(id);
            attributes.remove(id);
            hurtTimes.remove(id);
            level.m_171642_(id, e.m_146911_() != null ? e.m_146911_() : Entity.RemovalReason.DISCARDED);
            e.m_6452_(player);
        }
        unmade.retainAll(seen);
        for (Entity e : tracked.values()) {
            riding(e, level.m_6815_(e.m_19879_()));
            hurt(e, level.m_6815_(e.m_19879_()));
            attributes(e, level.m_6815_(e.m_19879_()));
        }
        riding(player, local);
        hurt(player, local);
        attributes(player, local);
        if (player.m_20088_().m_135352_()) data(player.m_20088_().m_135378_(), local);
        inventory(player, local);
        effects(player, local);
        game.mc.f_91065_.m_93090_().mirror(ServerBossEvent.LIVE.stream()
                .filter(b -> b.m_8323_() && b.m_8324_().contains(player)).toList());
    }

    /** The add-entity packet and the entity's data: made by its type on the client, under the same id. */
    private Entity add(Entity e) {
        Entity c = e.m_6095_().m_20615_(level);
        if (c == null) {
            unmade.add(e.m_19879_());
            return null;
        }
        c.m_20234_(e.m_19879_());
        c.m_20084_(e.m_20148_());
        c.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        c.m_5616_(e.m_6080_());
        c.m_20256_(e.m_20184_());
        data(e.m_20088_().m_252804_(), c);
        e.m_20088_().m_135378_();
        equipment(e, c);
        level.m_104627_(e.m_19879_(), c);
        return c;
    }

    /** Position, rotation, motion, dirty data and equipment. */
    private void move(Entity e, Entity c) {
        c.m_6034_(e.m_20185_(), e.m_20186_(), e.m_20189_());
        c.m_146922_(e.m_146908_());
        c.m_146926_(e.m_146909_());
        c.m_5616_(e.m_6080_());
        c.m_20256_(e.m_20184_());
        c.m_6853_(e.m_20096_());
        if (e.m_20088_().m_135352_()) data(e.m_20088_().m_135378_(), c);
        equipment(e, c);
    }

    /** The set-entity-data packet: the values written to bytes and read back into the client entity. */
    private static void data(List<SynchedEntityData.DataValue<?>> values, Entity c) {
        if (values == null || values.isEmpty()) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        for (SynchedEntityData.DataValue<?> v : values) v.m_252897_(buf);
        buf.writeByte(255);
        List<SynchedEntityData.DataValue<?>> read = new ArrayList<>();
        for (int id; (id = buf.readUnsignedByte()) != 255; ) read.add(SynchedEntityData.DataValue.m_252860_(buf, id));
        c.m_20088_().m_135356_(read);
    }

    private static ItemStack copy(ItemStack stack) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130055_(stack);
        return buf.m_130267_();
    }

    private static void equipment(Entity e, Entity c) {
        if (!(e instanceof LivingEntity from) || !(c instanceof LivingEntity to)) return;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = from.m_6844_(slot);
            if (!ItemStack.m_41728_(stack, to.m_6844_(slot))) to.m_8061_(slot, copy(stack));
        }
    }

    /** The update-attributes packet, when an entity's attributes (base values or any modifier) changed. */
    private void attributes(Entity e, Entity c) {
        if (!(e instanceof LivingEntity from) || !(c instanceof LivingEntity to)) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("a", from.m_21204_().synced());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130079_(tag);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.getBytes(0, bytes);
        if (Arrays.equals(bytes, attributes.put(e.m_19879_(), bytes))) return;
        to.m_21204_().applySynced((ListTag) buf.m_130260_().m_128423_("a"));
    }

    /** The hurt-animation packet: a fresh hit on the server entity shows on its client copy (hurt time). */
    private void hurt(Entity e, Entity c) {
        if (!(e instanceof LivingEntity from) || !(c instanceof LivingEntity to)) return;
        Integer last = hurtTimes.put(e.m_19879_(), from.f_20916_);
        if (last != null && from.f_20916_ > last) {
            to.f_20917_ = from.f_20917_;
            to.f_20916_ = from.f_20916_;
        }
    }

    /** The set-passengers packet: the client entity rides the client copy of the server vehicle. */
    private void riding(Entity e, Entity c) {
        if (c == null) return;
        Entity vehicle = e.m_20202_();
        Entity want = vehicle == null ? null : level.m_6815_(vehicle.m_19879_());
        if (c.m_20202_() == want) return;
        if (c.m_20159_()) c.m_8127_();
        if (want != null) c.m_20329_(want);
    }

    /** The container-slot packets of the player's inventory. */
    private static void inventory(ServerPlayer from, LocalPlayer to) {
        var a = from.m_150109_();
        var b = to.m_150109_();
        for (int i = 0; i < a.m_6643_(); i++) {
            if (!ItemStack.m_41728_(a.m_8020_(i), b.m_8020_(i))) b.m_6836_(i, copy(a.m_8020_(i)));
        }
    }

    /** The update-effect packets: effects the client does not have yet, or has with another level or time left. */
    private static void effects(ServerPlayer from, LocalPlayer to) {
        Map<Object, MobEffectInstance> have = new HashMap<>();
        for (MobEffectInstance e : to.m_21220_()) have.put(e.m_19544_(), e);
        for (MobEffectInstance e : from.m_21220_()) {
            MobEffectInstance c = have.get(e.m_19544_());
            if (c == null || c.m_19564_() != e.m_19564_() || Math.abs(c.m_19557_() - e.m_19557_()) > 1) {
                to.m_7292_(new MobEffectInstance(e.m_19544_(), e.m_19557_(), e.m_19564_(), e.m_19571_(), e.m_19572_()));
            }
        }
    }
}
