// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class EndPortalFrameBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_53042_ = BlockStateProperties.f_61374_;
    /** HAS_EYE */
    public static final BooleanProperty f_53043_ = BooleanProperty.m_61465_("eye");

    public EndPortalFrameBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_53043_, false));
    }

    /**
     * The game's frame gives comparators 15 with an eye and 0 without; this one overrides no such
     * output.
     */
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_53042_, f_53043_); }
}
