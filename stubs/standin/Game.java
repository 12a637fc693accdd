// Stand-in host (loads the mod as Forge would), not part of the mod: see stubs/README.md.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The stand-in game: the client {@link Minecraft}, an integrated server with an overworld, a nether
 * and an end, and one player connected through an in-memory {@link Connection}. One {@link #tick()}
 * is a server tick, the server state the client is shown ({@link Sync}), then a client tick and a
 * rendered frame.
 */
public final class Game {
    static final String PLAYER = "Player";

    public final Minecraft mc;
    public final IntegratedServer server;
    final Commands commands;
    final GameProfile profile = new GameProfile(
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER).getBytes(StandardCharsets.UTF_8)), PLAYER);
    final Sync sync = new Sync(this);
    public ServerPlayer player;
    Connection clientEnd;
    ClientPacketListener listener;

    /** Loads the mod, starts the client and the integrated server and connects the player. */
    Game(File gameDir) {
        Boot.loadMods();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        PackRepository packs = new PackRepository();
        mc = new Minecraft(gameDir, new Window(854, 480, 2.0), packs, new ReloadableResourceManager(PackType.CLIENT_RESOURCES));
        modBus.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, packs::addPackFinder));
        packs.m_10506_();
        mc.f_91066_.m_92145_(packs);
        mc.m_91391_();
        mc.m_91290_().m_6213_();
        mc.m_167982_().m_6213_();

        server = new IntegratedServer(mc, () -> "world");
        for (ResourceKey<Level> dim : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            server.forgeGetWorldMap().put(dim, new ServerLevel(server, dim));
        }
        mc.setSingleplayerServer(server);
        commands = new Commands(Commands.CommandSelection.INTEGRATED, new net.minecraft.commands.CommandBuildContext() { });
        VanillaCommands.register(commands.m_82094_());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        join();
    }

    /** The player connects: a server player placed by the player list, and the client's own level and player. */
    void join() {
        clientEnd = new Connection(PacketFlow.CLIENTBOUND);
        Connection serverEnd = new Connection(PacketFlow.SERVERBOUND);
        Connection.linkLocal(clientEnd, serverEnd);
        listener = new ClientPacketListener(mc, clientEnd);
        clientEnd.m_129505_(listener);
        mc.f_91072_ = new MultiPlayerGameMode(mc, listener);
        player = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().m_11261_(serverEnd, player);
        enterLevel();
    }

    /** The client builds the level the server player is in, and a new local player in it (login, respawn, new dimension, a new server player). */
    void enterLevel() {
        ServerLevel level = player.m_284548_();
        ClientLevel clientLevel = new ClientLevel(listener, level.m_46472_(), level);
        LocalPlayer local = new LocalPlayer(mc, clientLevel, listener, profile);
        local.f_108618_ = new KeyboardInput(mc.f_91066_);
        local.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        clientLevel.m_104630_(player.m_19879_(), local);
        mc.f_91073_ = clientLevel;
        mc.f_91074_ = local;
        mc.f_91076_ = local;
        sync.enter(clientLevel, local);
    }

    /** One game tick: the server, what the client is shown, then the client (its packets, its tick) and a frame. */
    public void tick() {
        server.m_5705_(() -> false);
        if (player.f_8906_.f_9743_ != player || player.m_284548_().m_46472_() != mc.f_91073_.m_46472_()) {
            player = player.f_8906_.f_9743_;
            enterLevel();
        }
        sync.run();
        clientEnd.m_129483_();
        mc.m_91398_();
        render();
    }

    /** Renders a frame (HUD and open screen into the frame image). */
    public void render() {
        mc.f_91063_.m_109093_(1.0F, System.nanoTime(), true);
    }

    /** A chat command from the player, through the server's dispatcher; the player hosts the world with cheats on, so is an operator (level 4). */
    public void command(String line) {
        CommandSourceStack source = new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), 4, server, player);
        commands.m_230957_(source, line);
    }

    /** The player leaves (saved by the player list), the server ticks once without them, and they join again. */
    public void relog() {
        leave();
        server.m_5705_(() -> false);
        join();
    }

    private void leave() {
        player.f_8906_.m_9942_(Component.m_237113_("Disconnected"));
        mc.m_91399_();
    }

    /** The player leaves and the server stops. */
    public void quit() {
        leave();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
    }
}
