// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.sounds.SoundEvent;

/**
 * The player at this client: moves from its input each tick (movement keys, jump, sneak, sprint)
 * and tells the server where it is.
 */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener f_108617_;
    protected final Minecraft f_108619_;
    public Input f_108618_ = new Input();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
        this.f_108617_ = connection;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_108617_.m_104955_(new ServerboundMovePlayerPacket.PosRot(m_20185_(), m_20186_(), m_20189_(), m_146908_(),
                m_146909_(), m_20096_()));
    }

    /** setSprinting */
    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
    }

    @Override
    public void m_8107_() {
        f_108618_.m_214106_(m_108635_(), 0.3F);
        if (m_6117_()) {
            f_108618_.f_108566_ *= 0.2F;
            f_108618_.f_108567_ *= 0.2F;
        }
        m_20260_(f_108618_.f_108573_);
        if (f_108619_.f_91066_.f_92091_.m_90857_() && f_108618_.m_108577_() && !m_6117_() && !f_108618_.f_108573_) {
            m_6858_(true);
        } else if (!f_108618_.m_108577_() || f_108618_.f_108573_) {
            m_6858_(false);
        }
        this.f_20900_ = f_108618_.f_108566_;
        this.f_20902_ = f_108618_.f_108567_;
        this.f_20899_ = f_108618_.f_108572_;
        super.m_8107_();
    }

    /** This client moves its own player; the server takes the position it is sent. */
    @Override
    public boolean m_6109_() {
        return true;
    }

    public boolean m_108635_() {
        return m_6047_();
    }

    /** Sounds the player makes are heard here at once. */
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        f_108619_.m_91106_().m_120367_(new SimpleSoundInstance(sound, m_5720_(), volume, pitch, m_217043_(),
                m_20185_(), m_20186_(), m_20189_()));
    }
}
