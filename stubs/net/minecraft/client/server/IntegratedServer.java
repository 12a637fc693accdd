// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.WorldData;

/** The server inside the client, for single-player. */
public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Minecraft minecraft, WorldData worldData) {
        super(worldData);
    }
}
