package com.velvizo.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private {@code key} field on every {@link KeyMapping}. */
@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
    /**
     * Mixin generates this getter; the string must match the target field's name.
     */
    @Accessor("key")
    InputConstants.Key velvizo$getBoundKey();
}
