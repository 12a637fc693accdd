// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;

/** Finds a nether portal near a point, or builds one. */
public class PortalForcer {
    private final ServerLevel f_77648_;

    public PortalForcer(ServerLevel level) { f_77648_ = level; }

    /** findPortalAround: the nearest portal within 16 (into the nether) or 128 blocks, as its inside rectangle */
    public Optional<BlockUtil.FoundRectangle> m_192985_(BlockPos target, boolean intoNether, WorldBorder border) {
        int r = intoNether ? 16 : 128;
        BlockPos[] best = {null};
        double[] bestSq = {Double.MAX_VALUE};
        for (int cx = (target.m_123341_() - r) >> 4; cx <= (target.m_123341_() + r) >> 4; cx++) {
            for (int cz = (target.m_123343_() - r) >> 4; cz <= (target.m_123343_() + r) >> 4; cz++) {
                if (!f_77648_.m_46749_(new BlockPos(cx << 4, 0, cz << 4))) continue;
                // Only blocks set since generation are scanned, unlike the game, which finds
                // portals through its point-of-interest records.
                f_77648_.m_6325_(cx, cz).forEachSetBlock((p, state) -> {
                    if (!(state.m_60734_() instanceof NetherPortalBlock) || !border.m_61937_(p)) return;
                    if (Math.abs(p.m_123341_() - target.m_123341_()) > r || Math.abs(p.m_123343_() - target.m_123343_()) > r) return;
                    double d = p.m_123331_(target);
                    if (d < bestSq[0]) { best[0] = p; bestSq[0] = d; }
                });
            }
        }
        return best[0] == null ? Optional.empty() : Optional.of(rectangle(best[0]));
    }

    /** The portal's inside: lowest corner along its axis, width and height. */
    private BlockUtil.FoundRectangle rectangle(BlockPos any) {
        BlockState state = f_77648_.m_8055_(any);
        Direction step = state.m_61143_(NetherPortalBlock.f_54904_) == Direction.Axis.X ? Direction.WEST : Direction.NORTH;
        BlockPos p = any;
        while (isPortal(p.m_7495_())) p = p.m_7495_();
        while (isPortal(p.m_121945_(step))) p = p.m_121945_(step);
        int w = 0, h = 0;
        while (isPortal(p.m_5484_(step.m_122424_(), w))) w++;
        while (isPortal(p.m_6630_(h))) h++;
        return new BlockUtil.FoundRectangle(p, w, h);
    }

    private boolean isPortal(BlockPos p) { return f_77648_.m_8055_(p).m_60734_() instanceof NetherPortalBlock; }

    /** createPortal: an obsidian frame with a 2 x 3 inside standing on the ground at the target */
    public Optional<BlockUtil.FoundRectangle> m_77666_(BlockPos target, Direction.Axis axis) {
        Direction along = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
        // Builds at the column top with no search for open space, unlike the game, which first
        // looks nearby for room to place it.
        int y = Math.max(f_77648_.m_141937_() + 1, Math.min(f_77648_.m_6924_(Heightmap.Types.MOTION_BLOCKING, target.m_123341_(), target.m_123343_()),
                f_77648_.m_151558_() - 6));
        BlockPos base = new BlockPos(target.m_123341_(), y, target.m_123343_());
        BlockState portal = Blocks.f_50142_.m_49966_().m_61124_(NetherPortalBlock.f_54904_, axis);
        for (int i = -1; i <= 2; i++) for (int j = -1; j <= 3; j++) {
            BlockPos p = base.m_5484_(along, i).m_6630_(j);
            boolean rim = i == -1 || i == 2 || j == -1 || j == 3;
            f_77648_.m_7731_(p, rim ? Blocks.f_50080_.m_49966_() : portal, 18);
        }
        return Optional.of(new BlockUtil.FoundRectangle(base, 2, 3));
    }
}
