// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray to trace through blocks: from, to, and which blocks and fluids stop it. */
public class ClipContext {
    private final Vec3 f_45682_;
    private final Vec3 f_45683_;
    private final ClipContext.Block f_45684_;
    private final ClipContext.Fluid f_45685_;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        f_45682_ = from; f_45683_ = to; f_45684_ = block; f_45685_ = fluid;
    }

    /** getFrom */
    public Vec3 m_45702_() { return f_45682_; }
    /** getTo */
    public Vec3 m_45693_() { return f_45683_; }

    /** Stand-in: whether the ray stops in this block. Outlines and visuals stop at anything not air but a light block
     *  (which has no outline unless held); colliders at solid blocks. */
    boolean stopsAt(net.minecraft.world.level.block.state.BlockState state) {
        boolean block = f_45684_ == Block.COLLIDER ? !state.m_60812_(null, null).m_83281_()
                : !state.m_60795_() && !(state.m_60734_() instanceof net.minecraft.world.level.block.LightBlock) && state.m_60819_().m_76178_();
        boolean fluid = f_45685_ != Fluid.NONE && !state.m_60819_().m_76178_();
        return block || fluid;
    }

    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }

    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}
