package com.velvizo.compat;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** Attribute modifiers named by an id, as the game's id-keyed modifiers are. */
public final class Attrib {

    private Attrib() {}

    /** A name-based UUID of {@code id}: the same id always gives the same UUID, across saves too. */
    public static UUID uuid(ResourceLocation id) {
        return UUID.nameUUIDFromBytes(id.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A modifier with UUID {@link #uuid(ResourceLocation)} and the id as its name. */
    public static AttributeModifier modifier(ResourceLocation id, double amount, AttributeModifier.Operation op) {
        return new AttributeModifier(uuid(id), id.toString(), amount, op);
    }
}
