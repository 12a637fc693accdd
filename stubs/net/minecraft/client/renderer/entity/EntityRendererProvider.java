// Stand-in for the game (Minecraft 1.20.1 / Forge 47), not part of the mod: see stubs/README.md.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ModelManager modelManager;
        private final Font font;

        public Context(EntityRenderDispatcher dispatcher, ModelManager modelManager, Font font) {
            this.entityRenderDispatcher = dispatcher;
            this.modelManager = modelManager;
            this.font = font;
        }

        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }

        public ModelManager m_266367_() { return modelManager; }

        /** A fresh root part for the layer (layers carry no geometry here). */
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(); }

        public Font m_174028_() { return font; }
    }
}
