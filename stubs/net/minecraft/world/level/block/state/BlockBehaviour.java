// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/** What every block does; the per-state answers read these. */
public abstract class BlockBehaviour {
    protected final boolean f_60443_;
    protected final SoundType f_60447_;
    protected final BlockBehaviour.Properties f_60439_;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        f_60439_ = properties;
        f_60443_ = properties.f_60885_;
        f_60447_ = properties.f_60889_;
    }

    /** Stand-in: the one state of this block with these property values. */
    protected final BlockState canonical(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> new BlockState((Block) this, v));
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    /** getSoundType */
    public SoundType m_49962_(BlockState state) { return f_60447_; }

    /** use: what right-clicking the block does */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** entityInside: an entity's box is in this block */
    public void m_7892_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {}

    /** triggerEvent: a block event (a chest lid) */
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) { return false; }

    /** onRemove: the block at pos was replaced */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}

    public static class Properties {
        boolean f_60885_ = true;
        SoundType f_60889_ = SoundType.f_56742_;
        ToIntFunction<BlockState> f_60884_ = s -> 0;
        boolean f_60895_ = true;
        boolean f_60886_;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** noCollission */
        public Properties m_60910_() { f_60885_ = false; f_60895_ = false; return this; }
        /** noOcclusion */
        public Properties m_60955_() { f_60895_ = false; return this; }
        /** sound */
        public Properties m_60918_(SoundType sound) { f_60889_ = sound; return this; }
        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { f_60884_ = light; return this; }
        /** air */
        public Properties m_60996_() { f_60886_ = true; return this; }
    }
}
