package com.velvizo.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the loot-table id off a container block entity. */
@Mixin(RandomizableContainerBlockEntity.class)
public interface LootTableAccessor {
    /**
     * Mixin generates this getter for the field named "lootTable", so the string must match the
     * field name in RandomizableContainerBlockEntity exactly.
     */
    @Accessor("lootTable")
    ResourceLocation velvizo$getLootTable();
}
