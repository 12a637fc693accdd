// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Picks what the crosshair is on and renders frames: entities and block entities to the sink, then the
 * text they drew in the world, the HUD and the screen into the frame image.
 */
public class GameRenderer {
    private static final MultiBufferSource SINK = new MultiBufferSource() {};
    private final Minecraft f_109059_;
    private final ItemInHandRenderer f_109055_;
    private BufferedImage frame;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
        this.f_109055_ = new ItemInHandRenderer(minecraft, minecraft.m_91291_());
    }

    /** The nearest entity or block along the player's view within reach. */
    public void m_109087_(float partialTick) {
        Entity player = f_109059_.f_91074_;
        if (player == null || f_109059_.f_91073_ == null || f_109059_.f_91072_ == null) return;
        double reach = f_109059_.f_91072_.m_105286_();
        Vec3 eye = player.m_20299_(partialTick);
        Vec3 look = player.m_20252_(partialTick);
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        HitResult hit = f_109059_.f_91073_.m_45547_(
                new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
        double best = hit.m_82450_().m_82557_(eye);
        f_109059_.f_91076_ = null;
        AABB area = player.m_20191_().m_82369_(look.m_82490_(reach)).m_82400_(1.0);
        for (Entity e : f_109059_.f_91073_.m_6249_(player, area, e -> !e.m_5833_() && e.m_6087_())) {
            Optional<Vec3> at = e.m_20191_().m_82400_(e.m_6143_()).m_82371_(eye, end);
            if (at.isPresent() && at.get().m_82557_(eye) < best) {
                best = at.get().m_82557_(eye);
                hit = new EntityHitResult(e, at.get());
                f_109059_.f_91076_ = e;
            }
        }
        f_109059_.f_91077_ = hit;
    }

    /**
     * One frame: entities and the block entities near the camera run their renderers and the hands are posed,
     * then the text drawn in the world, the HUD and the open screen paint the frame image.
     */
    public void m_109093_(float partialTick, long nanoTime, boolean renderLevel) {
        int w = f_109059_.m_91268_().m_85443_(), h = f_109059_.m_91268_().m_85444_();
        if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
            frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }
        java.awt.Graphics2D clear = frame.createGraphics();
        clear.setColor(new java.awt.Color(0x6E8CB4));
        clear.fillRect(0, 0, w, h);
        clear.dispose();
        Entity camera = f_109059_.f_91074_;
        Font.WORLD_TEXT.clear();
        ItemRenderer.WORLD_ITEMS.clear();
        if (renderLevel && f_109059_.f_91073_ != null && camera != null) {
            PoseStack pose = new PoseStack();
            for (Entity e : f_109059_.f_91073_.m_104735_()) {
                if (e == camera) continue;
                f_109059_.m_91290_().m_114384_(e, e.m_20185_() - camera.m_20185_(), e.m_20186_() - camera.m_20186_(),
                        e.m_20189_() - camera.m_20189_(), e.m_146908_(), partialTick, pose, SINK, 15728880);
            }
            BlockPos at = camera.m_20183_();
            for (int cx = (at.m_123341_() >> 4) - 4; cx <= (at.m_123341_() >> 4) + 4; cx++) {
                for (int cz = (at.m_123343_() >> 4) - 4; cz <= (at.m_123343_() >> 4) + 4; cz++) {
                    BlockPos corner = new BlockPos(cx << 4, at.m_123342_(), cz << 4);
                    if (!f_109059_.f_91073_.m_46749_(corner)) continue;
                    for (BlockEntity be : f_109059_.f_91073_.m_46745_(corner).m_62954_().values()) {
                        f_109059_.m_167982_().m_112267_(be, partialTick, pose, SINK);
                    }
                }
            }
            f_109055_.m_109314_(partialTick, pose, SINK, f_109059_.f_91074_, 15728880);
        }
        GuiGraphics graphics = new GuiGraphics(f_109059_, frame);
        if (renderLevel && camera != null) worldText(graphics, camera);
        if (f_109059_.f_91073_ != null && camera != null) f_109059_.f_91065_.m_280421_(graphics, partialTick);
        if (f_109059_.f_91080_ != null) {
            int mx = (int) (f_109059_.f_91067_.m_91589_() * graphics.m_280182_() / w);
            int my = (int) (f_109059_.f_91067_.m_91594_() * graphics.m_280206_() / h);
            f_109059_.f_91080_.m_88315_(graphics, mx, my, partialTick);
        }
        f_109059_.frameRendered(partialTick);
    }

    /**
     * The text drawn in the world, flat in GUI size, centred on the screen point where its middle stands as
     * seen from the camera's eye (field of view 70); text that would cover other text goes below it, unless
     * it stands on the very same spot (a second pass of the same name tag).
     */
    private void worldText(GuiGraphics graphics, Entity camera) {
        double yaw = Math.toRadians(camera.m_146908_()), pitch = Math.toRadians(camera.m_146909_());
        Vector3f forward = new Vector3f((float) (-Math.sin(yaw) * Math.cos(pitch)), (float) -Math.sin(pitch),
                (float) (Math.cos(yaw) * Math.cos(pitch)));
        Vector3f right = new Vector3f((float) -Math.cos(yaw), 0, (float) -Math.sin(yaw));
        Vector3f up = right.cross(forward, new Vector3f());
        float eye = camera.m_20192_();
        int w = graphics.m_280182_(), h = graphics.m_280206_();
        double focal = h / 2.0 / Math.tan(Math.toRadians(35.0));
        Font font = f_109059_.f_91062_;
        List<Rectangle> painted = new ArrayList<>();
        for (Font.WorldText t : Font.WORLD_TEXT) {
            int width = font.m_92895_(t.text());
            Vector3f p = t.matrix().transformPosition(new Vector3f(t.x() + width / 2.0F, t.y() + 4.5F, 0)).sub(0, eye, 0);
            float depth = p.dot(forward);
            if (depth < 0.05F) continue;
            Rectangle box = new Rectangle((int) (w / 2.0 + p.dot(right) / depth * focal) - width / 2 - 1,
                    (int) (h / 2.0 - p.dot(up) / depth * focal) - 5, width + 2, 10);
            for (boolean moved = !painted.contains(box); moved; ) {
                moved = false;
                for (Rectangle r : painted) {
                    if (r.intersects(box)) {
                        box.y = r.y + r.height;
                        moved = true;
                    }
                }
            }
            painted.add(box);
            graphics.m_280509_(box.x, box.y, box.x + box.width, box.y + box.height, t.background());
            graphics.m_280056_(font, t.text(), box.x + 1, box.y + 1, t.color(), false);
        }
    }

    /** The last frame rendered (window pixels). */
    public BufferedImage frame() {
        return frame;
    }
}
