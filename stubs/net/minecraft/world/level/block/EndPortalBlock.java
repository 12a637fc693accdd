// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EndPortalBlock extends BaseEntityBlock {
    public EndPortalBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** newBlockEntity: its block entity only draws the portal, which the stand-in does not, so it has none. */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }
}
