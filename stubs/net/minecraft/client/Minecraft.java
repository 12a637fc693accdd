// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The client: window, input, screens, HUD, sounds, and the client-side world and player. */
public class Minecraft extends ReentrantBlockableEventLoop<Runnable> {
    private static Minecraft f_90981_;
    public final File f_91069_;
    public final Options f_91066_;
    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_;
    public final KeyboardHandler f_91068_;
    public final Gui f_91065_;
    public final GameRenderer f_91063_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public MultiPlayerGameMode f_91072_;
    public Screen f_91080_;
    public Entity f_91076_;
    public HitResult f_91077_;
    private final Window f_90990_;
    private final SoundManager f_91035_ = new SoundManager();
    private final ItemRenderer f_91037_ = new ItemRenderer();
    private final EntityRenderDispatcher f_91050_;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final PackRepository f_91038_;
    private final ReloadableResourceManager f_91036_;
    private IntegratedServer f_91007_;
    private ServerData f_91012_;
    private Overlay f_91081_;
    private int f_91078_;
    private float partialTick;
    private int frames;
    private long fpsSecond;
    private int fps;

    /** The resource packs (their finders already added) are scanned, the ones chosen in options.txt selected and loaded. */
    public Minecraft(File gameDirectory, Window window, PackRepository packs, ReloadableResourceManager resources) {
        super("Client");
        f_90981_ = this;
        this.f_91069_ = gameDirectory;
        this.f_90990_ = window;
        this.f_91038_ = packs;
        this.f_91036_ = resources;
        this.f_91066_ = new Options(this, gameDirectory);
        this.f_91067_ = new MouseHandler(this);
        this.f_91068_ = new KeyboardHandler(this);
        this.f_91065_ = new ForgeGui(this);
        this.f_91063_ = new GameRenderer(this);
        this.f_91050_ = new EntityRenderDispatcher(this);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);
        packs.m_10506_();
        f_91066_.m_92145_(packs);
        m_91391_();
    }

    public static Minecraft m_91087_() { return f_90981_; }

    /** Closes the open screen (its removed()) and opens the new one sized to the window. */
    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        if (old != null) old.m_7861_();
        f_91080_ = screen;
        if (old != screen) {
            System.out.println("[screen] " + (screen == null ? "closed " + old.getClass().getSimpleName()
                    : screen.getClass().getSimpleName()));
        }
        // A null screen only closes the open one in this stub, while the game opens the title
        // screen instead when no level is loaded.
        if (screen != null) {
            KeyMapping.m_90847_();
            f_91067_.m_91602_();
            screen.m_6575_(this, f_90990_.m_85445_(), f_90990_.m_85446_());
        } else {
            f_91067_.m_91601_();
        }
    }

    public Window m_91268_() { return f_90990_; }

    public SoundManager m_91106_() { return f_91035_; }

    public ItemRenderer m_91291_() { return f_91037_; }

    public EntityRenderDispatcher m_91290_() { return f_91050_; }

    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    public float m_91296_() { return partialTick; }

    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    public Overlay m_91265_() { return f_91081_; }

    public IntegratedServer m_91092_() { return f_91007_; }

    public ServerData m_91089_() { return f_91012_; }

    public ResourceManager m_91098_() { return f_91036_; }

    public PackRepository m_91099_() { return f_91038_; }

    public int m_260875_() { return fps; }

    /** Reloads the resources from the repository's selected packs. */
    public CompletableFuture<Void> m_91391_() {
        // The reload runs at once on the calling thread and the returned future is already
        // complete, unlike the game, which reloads asynchronously behind a loading overlay.
        f_91036_.reload(f_91038_.m_10524_());
        return CompletableFuture.completedFuture(null);
    }

    /** Where the integrated server this client plays on is kept. */
    public void setSingleplayerServer(IntegratedServer server) { this.f_91007_ = server; }

    /** Leaves the world: Forge's LoggingOut while the player and connection still exist, then all client world state goes. */
    public void m_91399_() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91080_ = null;
        f_91074_ = null;
        f_91073_ = null;
        f_91072_ = null;
        f_91076_ = null;
        f_91077_ = null;
        f_91065_.m_93090_().m_93703_();
    }

    /** Escape with no screen open: the pause menu. */
    public void m_91358_(boolean pauseOnly) {
        if (f_91080_ == null) m_91152_(new PauseScreen(!pauseOnly));
    }

    @Override
    protected Runnable m_6681_(Runnable task) {
        return task;
    }

    /** Counts a rendered frame for the FPS figure and remembers its partial tick. */
    public void frameRendered(float partialTick) {
        this.partialTick = partialTick;
        frames++;
        long second = System.currentTimeMillis() / 1000;
        if (second != fpsSecond) {
            fps = frames;
            frames = 0;
            fpsSecond = second;
        }
    }

    /** One client tick: tasks, keys, screen, world and player, sounds; ClientTickEvent START and END around it. */
    public void m_91398_() {
        m_18699_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91078_ > 0) f_91078_--;
        f_91065_.m_193832_(false);
        f_91063_.m_109087_(1.0F);
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        } else if (f_91074_ != null) {
            m_91279_();
        }
        if (f_91073_ != null) f_91073_.m_104804_();
        f_91035_.m_120389_(false);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * Only the inventory, hotbar, attack and use keys are handled in this stub; the game also
     * handles drop, chat, swap hands, perspective and other keys here.
     */
    private void m_91279_() {
        while (f_91066_.f_92092_.m_90859_()) m_91152_(new InventoryScreen(f_91074_));
        for (int i = 0; i < 9; i++) {
            while (f_91066_.f_92056_[i].m_90859_()) f_91074_.m_150109_().f_35977_ = i;
        }
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) f_91072_.m_105277_(f_91074_);
            while (f_91066_.f_92095_.m_90859_()) {}
            while (f_91066_.f_92096_.m_90859_()) {}
        } else {
            while (f_91066_.f_92096_.m_90859_()) m_91277_();
            while (f_91066_.f_92095_.m_90859_()) m_91276_();
        }
        if (f_91066_.f_92095_.m_90857_() && f_91078_ == 0 && !f_91074_.m_6117_()) m_91276_();
        m_91386_(f_91066_.f_92096_.m_90857_());
    }

    /** continueAttack: while attack is held on a block, digging it goes on (the arm swings); otherwise it stops */
    private void m_91386_(boolean held) {
        // No miss cooldown is checked in this stub, unlike the game, which skips continuing the
        // attack while its miss timer runs.
        if (f_91072_ == null || f_91074_.m_6117_()) return;
        if (held && f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK
                && !f_91073_.m_8055_(hit.m_82425_()).m_60795_()) {
            if (f_91072_.m_105283_(hit.m_82425_(), hit.m_82434_())) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        } else {
            f_91072_.m_105276_();
        }
    }

    /** Attack what the crosshair is on: hit an entity, or start breaking a block. */
    private boolean m_91277_() {
        if (f_91077_ == null || f_91072_ == null) return false;
        boolean broke = false;
        if (f_91077_ instanceof EntityHitResult hit) {
            f_91072_.m_105223_(f_91074_, hit.m_82443_());
        } else if (f_91077_ instanceof BlockHitResult hit && f_91077_.m_6662_() == HitResult.Type.BLOCK) {
            broke = f_91072_.m_105269_(hit.m_82425_(), hit.m_82434_());
        } else {
            f_91074_.m_36334_();
        }
        f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return broke;
    }

    /** Use with each hand in turn: on the entity or block under the crosshair, else the item itself. */
    private void m_91276_() {
        if (f_91072_ == null) return;
        f_91078_ = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = f_91074_.m_21120_(hand);
            if (f_91077_ instanceof EntityHitResult hit) {
                // Only interact is tried on an entity here, while the game first tries interactAt
                // with the exact hit position and falls back to interact.
                InteractionResult r = f_91072_.m_105226_(f_91074_, hit.m_82443_(), hand);
                if (r.m_19077_()) {
                    if (r.m_19080_()) f_91074_.m_6674_(hand);
                    return;
                }
            } else if (f_91077_ instanceof BlockHitResult hit && f_91077_.m_6662_() == HitResult.Type.BLOCK) {
                InteractionResult r = f_91072_.m_233732_(f_91074_, hand, hit);
                if (r.m_19077_()) {
                    if (r.m_19080_()) f_91074_.m_6674_(hand);
                    return;
                }
            }
            if (!stack.m_41619_() && f_91072_.m_233721_(f_91074_, hand).m_19077_()) return;
        }
    }
}
