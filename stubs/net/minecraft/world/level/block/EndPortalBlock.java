// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EndPortalBlock extends BaseEntityBlock {
    public EndPortalBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** newBlockEntity: its block entity only draws the portal, which the stand-in does not, so it has none. */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }

    /** entityInside: a server entity that neither rides nor is ridden goes to the End, or from the End to the overworld */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(level instanceof ServerLevel server) || entity.m_20159_() || !entity.m_20197_().isEmpty()) return;
        ServerLevel dest = server.m_7654_().m_129880_(level.m_46472_() == Level.f_46430_ ? Level.f_46428_ : Level.f_46430_);
        if (dest != null) entity.m_5489_(dest);
    }
}
