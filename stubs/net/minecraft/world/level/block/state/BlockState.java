// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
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
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with values for its properties. States are canonical: one instance per block and
 * value combination, so {@code ==} compares them, as in the game.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    /** Made only by {@link BlockBehaviour#canonical}, which keeps the canonical instances. */
    BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner; this.values = Collections.unmodifiableMap(values);
    }

    /** getBlock */
    public Block m_60734_() { return owner; }
    /** is(Block) */
    public boolean m_60713_(Block block) { return owner == block; }
    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) { return BuiltInRegistries.f_256975_.m_263177_(owner).m_203656_(tag); }
    /** isAir */
    public boolean m_60795_() { return owner.f_60439_.f_60896_; }
    /** getFluidState */
    public FluidState m_60819_() { return owner.m_5888_(this); }
    /** getSoundType */
    public SoundType m_60827_() { return owner.m_49962_(this); }
    /** getLightEmission */
    public int m_60791_() { return owner.f_60439_.f_60886_.applyAsInt(this); }
    /** canOcclude: a full opaque cube */
    public boolean m_60815_() { return owner.f_60439_.f_60895_; }
    /** isRedstoneConductor: a full solid cube */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60815_(); }
    /** isFaceSturdy: a full solid cube holds on every face */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) { return m_60815_(); }
    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.f_60443_ ? Shapes.m_83144_() : Shapes.m_83040_(); }
    /** getDestroySpeed: the block's hardness (-1 unbreakable) */
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.f_60439_.f_60888_; }
    /** requiresCorrectToolForDrops */
    public boolean m_60834_() { return owner.f_60439_.f_60889_; }
    /** getDestroyProgress */
    public float m_60625_(Player player, BlockGetter level, BlockPos pos) { return owner.m_5880_(this, player, level, pos); }
    /** use */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }
    /** entityInside */
    public void m_60682_(Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) { owner.m_7892_(this, level, pos, entity); }
    /** triggerEvent */
    public boolean m_60677_(Level level, BlockPos pos, int id, int param) { return owner.m_8133_(this, level, pos, id, param); }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(v);
    }

    /** setValue: the canonical state with this one value changed */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new java.util.LinkedHashMap<>(values);
        next.put(property, value);
        return owner.canonical(next);
    }

    @Override public String toString() {
        String props = values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(","));
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(owner) + "}" + (props.isEmpty() ? "" : "[" + props + "]");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.m_6940_((T) v); }
}
