// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a level: entities arrive from the server under the server's ids and tick
 * here (the local player moves itself); blocks are read from the server level's store.
 */
public class ClientLevel extends Level {
    private final Minecraft f_104565_;

    public ClientLevel(ClientPacketListener connection, ResourceKey<Level> dimension, Level sharedBlocks) {
        super(dimension, true, sharedBlocks);
        this.f_104565_ = Minecraft.m_91087_();
    }

    public void m_104627_(int id, Entity entity) {
        m_104739_(id, entity);
    }

    public void m_104630_(int id, AbstractClientPlayer player) {
        m_104739_(id, player);
    }

    private void m_104739_(int id, Entity entity) {
        Entity old = m_6815_(id);
        if (old != null) m_171642_(id, Entity.RemovalReason.DISCARDED);
        entity.m_20234_(id);
        addEntityToStore(entity);
    }

    public void m_171642_(int id, Entity.RemovalReason reason) {
        Entity entity = m_6815_(id);
        if (entity == null) return;
        entity.m_142687_(reason);
        removeEntityFromStore(entity);
    }

    public Iterable<Entity> m_104735_() {
        return entities();
    }

    /** Every entity not riding another ticks, the local player included; removed ones leave. */
    public void m_104804_() {
        for (Entity e : entities()) {
            if (!e.m_213877_() && !e.m_20159_()) e.m_8119_();
        }
        for (Entity e : entities()) {
            if (e.m_20159_() && !e.m_20202_().m_213877_()) e.m_6083_();
        }
    }

    public void m_104637_(long time) {
        this.gameTime = time;
    }

    public void m_104746_(long time) {
        this.dayTime = time;
    }

    /** Sounds from this client's own player are played here; the server sends everyone else's. */
    @Override
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        if (except == f_104565_.f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
            boolean distanceDelay) {
        f_104565_.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, f_46441_, x, y, z));
    }
}
