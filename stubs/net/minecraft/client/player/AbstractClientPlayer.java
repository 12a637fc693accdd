// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player as the client sees it; its game mode is the one the server gave this client. */
public abstract class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, level.m_220360_(), level.m_220361_(), profile);
    }

    private GameType gameMode() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91072_ == null ? GameType.SURVIVAL : mc.f_91072_.m_105295_();
    }

    @Override
    public boolean m_5833_() {
        return gameMode() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode() == GameType.CREATIVE;
    }
}
