// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The game server: its levels by dimension, the player list, game rules, recipes and the tick
 * count. The host adds the levels (forgeGetWorldMap) and calls tickServer 20 times a second on
 * the thread that created the server.
 */
public abstract class MinecraftServer extends ReentrantBlockableEventLoop<TickTask> {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final WorldData worldData;
    private final PlayerList playerList;
    private final GameRules gameRules = new GameRules();
    private final RecipeManager recipeManager = new RecipeManager();
    private final RegistryAccess.Frozen registries = RegistryAccess.m_206165_(BuiltInRegistries.f_257047_);
    private int tickCount;

    protected MinecraftServer(WorldData worldData) {
        super("Server");
        this.worldData = worldData;
        this.playerList = new PlayerList(this);
    }

    @Override protected TickTask m_6681_(Runnable task) { return new TickTask(tickCount, task); }

    /**
     * tickServer: one game tick. ServerTickEvent START, queued tasks, every level, then every
     * player's connection (arrived packets, then the player's own tick), ServerTickEvent END.
     */
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        ++tickCount;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        m_5703_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** tickChildren */
    public void m_5703_(BooleanSupplier hasTimeLeft) {
        m_18699_();
        for (ServerLevel level : new ArrayList<>(levels.values())) level.m_8793_(hasTimeLeft);
        for (ServerPlayer player : new ArrayList<>(playerList.m_11314_())) player.f_8906_.f_9742_.m_129483_();
    }

    /** Forge: the levels by dimension, for adding and removing levels. */
    public Map<ResourceKey<Level>, ServerLevel> forgeGetWorldMap() { return levels; }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel */
    @Nullable public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }

    /** registryAccess */
    public RegistryAccess.Frozen m_206579_() { return registries; }

    /** getWorldData */
    public WorldData m_129910_() { return worldData; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }
}
