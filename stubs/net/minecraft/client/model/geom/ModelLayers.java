// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /**
     * Only four of the game's many layers exist here, and none is added to a set of all layers.
     */
    public static final ModelLayerLocation f_171192_ = m_171293_("iron_golem");
    public static final ModelLayerLocation f_171216_ = m_171293_("wither_skeleton");
    public static final ModelLayerLocation f_171217_ = m_171300_("wither_skeleton");
    public static final ModelLayerLocation f_171218_ = m_171303_("wither_skeleton");

    private static ModelLayerLocation m_171293_(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "main");
    }

    private static ModelLayerLocation m_171300_(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "inner_armor");
    }

    private static ModelLayerLocation m_171303_(String name) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", name), "outer_armor");
    }
}
