// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Something hung on a block face. */
public abstract class HangingEntity extends Entity {
    /** pos: the block it hangs in */
    protected BlockPos f_31698_;
    /** direction: the way it faces */
    protected Direction f_31699_ = Direction.SOUTH;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.f_31698_ = pos;
    }

    /** setDirection: faces the given way, flat against the block behind */
    protected void m_6022_(Direction direction) {
        this.f_31699_ = direction;
        m_146922_(direction.m_122435_());
        m_6034_(f_31698_.m_123341_() + 0.5 - direction.m_122429_() * 0.46875, f_31698_.m_123342_() + 0.5 - m_20206_() / 2.0,
                f_31698_.m_123343_() + 0.5 - direction.m_122431_() * 0.46875);
    }

    /** getDirection */
    @Override
    public Direction m_6350_() { return f_31699_; }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        BlockPos pos = f_31698_ != null ? f_31698_ : m_20183_();
        tag.m_128405_("TileX", pos.m_123341_());
        tag.m_128405_("TileY", pos.m_123342_());
        tag.m_128405_("TileZ", pos.m_123343_());
        tag.m_128344_("Facing", (byte) f_31699_.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_31698_ = new BlockPos(tag.m_128451_("TileX"), tag.m_128451_("TileY"), tag.m_128451_("TileZ"));
        m_6022_(Direction.values()[tag.m_128445_("Facing")]);
    }
}
