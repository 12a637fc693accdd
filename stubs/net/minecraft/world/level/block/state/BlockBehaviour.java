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
import net.minecraft.world.level.BlockGetter;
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
        f_60443_ = properties.f_60884_;
        f_60447_ = properties.f_60885_;
    }

    /** Stand-in: the one state of this block with these property values. */
    protected final BlockState canonical(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(new LinkedHashMap<>(values), v -> new BlockState((Block) this, v));
    }

    /** getFluidState */
    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    /** getSoundType */
    public SoundType m_49962_(BlockState state) { return f_60447_; }

    /**
     * getDestroyProgress: the part of the block one tick of digging breaks: the player's speed
     * against it over its hardness, over 30 (100 without the tool its drops need); 0 if unbreakable
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness == -1.0F) return 0.0F;
        return player.m_36281_(state) / hardness / (player.m_36298_(state) ? 30 : 100);
    }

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
        boolean f_60884_ = true;
        SoundType f_60885_ = SoundType.f_56742_;
        ToIntFunction<BlockState> f_60886_ = s -> 0;
        float f_60888_;
        boolean f_60889_;
        boolean f_60895_ = true;
        boolean f_60896_;

        /** of */
        public static Properties m_284310_() { return new Properties(); }

        /** noCollission */
        public Properties m_60910_() { f_60884_ = false; f_60895_ = false; return this; }
        /** noOcclusion */
        public Properties m_60955_() { f_60895_ = false; return this; }
        /** sound */
        public Properties m_60918_(SoundType sound) { f_60885_ = sound; return this; }
        /** lightLevel */
        public Properties m_60953_(ToIntFunction<BlockState> light) { f_60886_ = light; return this; }
        /** strength: how long the block takes to break (its hardness) */
        public Properties m_60978_(float destroyTime) { f_60888_ = destroyTime; return this; }
        /** requiresCorrectToolForDrops: mined slower and drops nothing without the right tool */
        public Properties m_60999_() { f_60889_ = true; return this; }
        /** air */
        public Properties m_60996_() { f_60896_ = true; return this; }
    }
}
